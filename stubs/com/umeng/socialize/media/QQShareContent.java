// Stand-in for the Umeng social share SDK's QQShareContent, which no registry serves: QQ share content,
// keeping what is set on it.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
