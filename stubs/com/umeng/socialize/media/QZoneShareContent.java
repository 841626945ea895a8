// Stand-in for the Umeng social share SDK's QZoneShareContent, which no registry serves: QZone share content,
// keeping what is set on it.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
