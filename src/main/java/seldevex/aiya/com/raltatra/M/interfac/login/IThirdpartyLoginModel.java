/*
 * Declares third-party login setup, and an OAuth request on a SHARE_MEDIA platform that reports to
 * a UMAuthListener. Also declares submitting a user's source, id, name and icon URL.
 */
package seldevex.aiya.com.raltatra.M.interfac.login;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface IThirdpartyLoginModel {

    void submitUserInfo(String from, String id, String name, String iconurl);
    void oauth(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener umAuthListener);

    void initLogin();
}
