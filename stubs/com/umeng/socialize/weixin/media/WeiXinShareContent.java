// Stand-in for the Umeng social share SDK's WeiXinShareContent, which no registry serves: WeChat share content,
// keeping what is set on it.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
