// Stand-in for the Umeng social share SDK's SHARE_MEDIA, which no registry serves, with just the
// targets this app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QZONE,
    QQ
}
