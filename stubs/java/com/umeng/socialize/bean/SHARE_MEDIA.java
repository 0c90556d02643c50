// Stand-in for the old Umeng social SDK (com.umeng.socialize): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
