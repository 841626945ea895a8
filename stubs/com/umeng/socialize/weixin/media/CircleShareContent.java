// Stand-in for the Umeng social share SDK's CircleShareContent, which no registry serves: WeChat Moments share content,
// keeping what is set on it.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
