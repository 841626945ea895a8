/*
 * Marker interface with no members, implemented by the data classes here.
 */
package cn.sylenix.campus.entity;

public interface Entity {}
