/*
 * Holds a location result: a success flag, a description, coordinates and an address.
 */
package cn.sylenix.campus.entity;

public class Location implements Entity {
    public boolean success;
    public String desc;
    public double lat;
    public double lng;
    public String addr;
}
