/*
 * Sign-in runs through oauth, then AuthListener.onComplete, then getPlatformInfo, then
 * submitUserInfo and finally the server POST. The caller hands oauth the public listener for its
 * platform; all three are separate AuthListener instances. On success the account is stored in
 * MyApplication.userInfo. The platform identity is saved in NotesUtil with AutoLogin set. Each
 * failing step ends the flow with a code to the listener, and the next step is never called.
 */
package seldevex.aiya.com.raltatra.M.realize.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bean.response.LoginJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import seldevex.aiya.com.raltatra.M.interfac.login.IThirdpartyLoginModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Sign-in with QQ, WeChat, Sina (Umeng) or Facebook: the platform profile is submitted to the
 * server, which signs the account up or in. Codes: 0 signed in, 1 network error or failed
 * authorization, 2 authorization cancelled, 3 rejected by the server.
 */
public class ThirdpartyLoginModel implements IThirdpartyLoginModel {
    /**
     * Used by getPlatformInfo; oauth takes its own context argument instead.
     */
    private Activity context;
    private UMSocialService mController;
    private ResponseListener responseListener;

    /**
     * All three behave the same; the platform passed to each callback decides which profile keys
     * are read.
     */
    public SocializeListeners.UMAuthListener listenerOfQQ = new AuthListener();
    public SocializeListeners.UMAuthListener listenerOfWeixin = new AuthListener();
    public SocializeListeners.UMAuthListener listenerOfSina = new AuthListener();

    public ThirdpartyLoginModel(Activity context, UMSocialService mController, ResponseListener responseListener) {
        this.context = context;
        this.mController = mController;
        this.responseListener = responseListener;
        initLogin();
    }

    /**
     * Called once from the constructor, and it does nothing.
     */
    @Override
    public void initLogin() {
    }

    @Override
    public void oauth(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener umAuthListener) {
        mController.doOauthVerify(context, platform, umAuthListener);
    }

    @Override
    public void submitUserInfo(final String from, final String id, final String name, final String iconurl) {
        // The URL puts the lower-case platform name between API_URL and the endpoint path, for
        // example "qq" for SHARE_MEDIA.QQ. The Bean becomes the request body.
        x.http().post(ParamsUtil.getInstance().getParams(
                UrlManager.getInstance().API_URL + from + UrlManager.URL_POST_THIRDPARTY,
                new Bean(from, id, name, iconurl), Bean.class), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginJsonBean loginJsonBean = new Gson().fromJson(result, LoginJsonBean.class);
                // Any non-zero code reports 3 and leaves the stored user unchanged.
                if (loginJsonBean.getCode() != 0) {
                    responseListener.onReceiveResult(3, null, null);
                    return;
                }
                // An empty password marks a third-party account.
                MyApplication.userInfo = new UserData(null, null, "", loginJsonBean.getData().getUid(),
                        name, iconurl, null, loginJsonBean.getData().getSyncdata(), "");
                // Storage failures are only logged; the sign-in still reports 0 below.
                try {
                    NotesUtil.getInstance().put("AutoLogin", true);
                    //第三方登陆
                    NotesUtil.getInstance().put("loginTag", "0");
                    // from, id, name and headimgurl are exactly the four arguments of
                    // submitUserInfo.
                    NotesUtil.getInstance().put("from", from);
                    NotesUtil.getInstance().put("id", id);
                    NotesUtil.getInstance().put("name", name);
                    NotesUtil.getInstance().put("headimgurl", iconurl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                responseListener.onReceiveResult(0, null, null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors share code 1 with failed authorization and failed profile
                // fetches.
                responseListener.onReceiveResult(1, null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * After authorization, fetches the platform profile and submits it.
     */
    private class AuthListener implements SocializeListeners.UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(Bundle value, final SHARE_MEDIA platform) {
            // The uid comes from the authorization result, not from the profile fetched next.
            final String id = value.getString("uid");
            mController.getPlatformInfo(context, platform, new SocializeListeners.UMDataListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int status, Map<String, Object> info) {
                    // A non-200 status or missing profile data ends the flow with 1, and nothing
                    // is submitted.
                    if (status != 200 || info == null) {
                        responseListener.onReceiveResult(1, null, null);
                        return;
                    }
                    // WeChat profiles are read with nickname and headimgurl; every other platform
                    // uses screen_name and profile_image_url. A missing key yields a null name or
                    // icon in the request.
                    boolean weixin = platform == SHARE_MEDIA.WEIXIN;
                    submitUserInfo(platform.name().toLowerCase(), id,
                            (String) info.get(weixin ? "nickname" : "screen_name"),
                            (String) info.get(weixin ? "headimgurl" : "profile_image_url"));
                }
            });
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
            // Authorization failure reports 1, the same code as a network error.
            responseListener.onReceiveResult(1, null, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Reported as 2 so a cancel can be told apart from a failure.
            responseListener.onReceiveResult(2, null, null);
        }
    }

    /**
     * Request body of thirdparty/signupin.
     */
    public static class Bean {
        private String from;
        private String id;
        private String nickname;
        private String headimageurl;

        public Bean(String from, String id, String nickname, String headimageurl) {
            this.from = from;
            this.id = id;
            this.nickname = nickname;
            this.headimageurl = headimageurl;
        }
    }
}
