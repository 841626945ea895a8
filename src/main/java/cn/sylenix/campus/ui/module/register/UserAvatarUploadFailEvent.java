/*
 * Marker event with no data, posted when the avatar upload throws.
 */
package cn.sylenix.campus.ui.module.register;

public class UserAvatarUploadFailEvent {

}
