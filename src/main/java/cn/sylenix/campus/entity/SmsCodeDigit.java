/*
 * Carries one boxed Integer digit, which stays null when absent.
 */
package cn.sylenix.campus.entity;

public class SmsCodeDigit implements Entity{
    public Integer digit;
}
