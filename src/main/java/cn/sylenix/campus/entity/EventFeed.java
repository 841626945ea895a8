package cn.sylenix.campus.entity;

/**
 * The event part of a feed; the app reads no field of it.
 */
public class EventFeed implements Entity {
}
