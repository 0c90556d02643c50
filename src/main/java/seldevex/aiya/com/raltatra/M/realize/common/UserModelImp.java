/*
 * Fetches a user's profile and point score with two independent xUtils GET requests and reports
 * each reply to the ResponseListener given at construction. Both callbacks fill one shared
 * UserBaseInfo, so the listener gets MSG_GET_USER once head and name are set and MSG_GET_SCORE
 * once score is set. Because both requests are started together, these two results can arrive in
 * either order. Each reply is first parsed as an ErrorJsonBean, and only a code of 0 leads to a
 * success callback.
 */
package seldevex.aiya.com.raltatra.M.realize.common;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.UserInfoJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.common.IUserInfoModl;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserModelImp implements IUserInfoModl {
    /**
     * Message codes passed as the first argument of onReceiveResult; MSG_GET_USER is 0 and
     * MSG_GET_SCORE is 1.
     */
    public static final int MSG_GET_USER = 0;
    public static final int MSG_GET_SCORE = MSG_GET_USER + 1;
    private ResponseListener mResponse;
    private Gson mGson = new Gson();

    public UserModelImp(ResponseListener response) {
        mResponse = response;
    }

    @Override
    public void getBaseUserInfo(String uid) {
        // Shared by both callbacks, so whichever reply arrives second also carries the fields the
        // first one set.
        final UserBaseInfo userInfo = new UserBaseInfo();
        final UrlManager urlManager = UrlManager.getInstance();
        // Profile request: the URL is API_URL, then the uid, then /userProfile.
        x.http().get(new RequestParams(urlManager.API_URL + uid + "/userProfile"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Parses the reply once as ErrorJsonBean only to read its code before the
                        // full typed parse.
                        ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                        if (errorJsonBean.getCode() == 0) {
                            UserInfoJsonBean userInfoJsonBean = mGson.fromJson(result, UserInfoJsonBean.class);
                            userInfo.head = userInfoJsonBean.getData().getHeadimageurl();
                            userInfo.name = userInfoJsonBean.getData().getNickname();
                            mResponse.onReceiveResult(MSG_GET_USER, "", userInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
        // The score request starts right away rather than after the profile reply, so the two run
        // side by side.
        x.http().get(new RequestParams(urlManager.API_URL + uid + "/accessPoint"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                        if (errorJsonBean.getCode() == 0) {
                            ScoreJsonBean scoreJsonBean = mGson.fromJson(result, ScoreJsonBean.class);
                            // Stores the numeric point total as text, e.g. 120 becomes "120".
                            userInfo.score = String.valueOf(scoreJsonBean.getData().getUserPoint());
                            mResponse.onReceiveResult(MSG_GET_SCORE, "", userInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed score request reports -1 with a null payload instead of the
                        // user info.
                        mResponse.onReceiveResult(-1, "", null);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    @Override
    public void getUserRecord(final String uid, String startId, final String endId) {

    }
}
