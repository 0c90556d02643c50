/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize). Nothing leaves the app: each platform
 * has one fixed local account, and every callback after onStart arrives on the main thread.
 *
 * UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
 * mController.doOauthVerify(Context, SHARE_MEDIA, UMAuthListener)
 *   onStart(platform) at once, then onComplete(Bundle value, platform). Never onError/onCancel.
 *   Bundle: "uid", "access_token", "expires_in"; WEIXIN also "openid" (= uid).
 * mController.getPlatformInfo(Context, SHARE_MEDIA, UMDataListener)
 *   onStart() at once, then onComplete(200, Map<String, Object> info):
 *   QQ:     "uid", "screen_name", "profile_image_url"
 *   SINA:   "uid", "screen_name", "profile_image_url"
 *   WEIXIN: "openid", "nickname", "headimgurl"
 *   uid/openid is "local-qq-0001", "local-weixin-0001" or "local-sina-0001".
 * mController.getConfig().getSsoHandler(requestCode) is always null (no SSO activity).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
