// Stand-in for the old Umeng social SDK (com.umeng.socialize): signs in one fixed local account
// per platform and answers on the main thread. See SocializeListeners for the delivered keys.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * The Umeng SDK hands off to the platform's app or web login, but here onComplete always
     * follows with fixed values and no user step.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final Bundle value = new Bundle();
        value.putString("uid", uid(platform));
        value.putString("access_token", "local-token-" + platform.name().toLowerCase());
        value.putString("expires_in", "7776000");
        if (platform == SHARE_MEDIA.WEIXIN) {
            value.putString("openid", uid(platform));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> info = new HashMap<>();
        switch (platform) {
            case QQ:
                info.put("uid", uid(platform));
                info.put("screen_name", "QQ本地用户");
                info.put("profile_image_url", "https://example.com/avatar/qq.png");
                break;
            case WEIXIN:
                info.put("openid", uid(platform));
                info.put("nickname", "微信本地用户");
                info.put("headimgurl", "https://example.com/avatar/weixin.png");
                break;
            case SINA:
                info.put("uid", uid(platform));
                info.put("screen_name", "微博本地用户");
                info.put("profile_image_url", "https://example.com/avatar/sina.png");
                break;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(200, info);
            }
        });
    }

    private static String uid(SHARE_MEDIA platform) {
        return "local-" + platform.name().toLowerCase() + "-0001";
    }
}
