/*
 * Fetches a user's profile, score, medals and full brushing record, and sends friend requests, all
 * over the xUtils HTTP client. Each result goes to a single ResponseListener, tagged with a MSG_
 * constant. Every method builds its URL from UrlManager's API_URL, the uuid and a path, then
 * starts an asynchronous request. In onSuccess the body is first parsed as ErrorJsonBean, and only
 * a code 0 reply is parsed again into the specific bean. Requests run independently, so results
 * can reach the listener in any order. Callbacks that are left empty send the listener no message
 * at all.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.UserInfoDetail;
import com.raltatra.baselibrary.bean.response.UserInfoJsonBean;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.HashMap;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecordPresenter{

    /**
     * Shared by every callback below; each reply body is parsed twice, once for its code and once
     * into the target bean.
     */
    private Gson mGson = new Gson();
    /**
     * Receives every result; set only in the constructor, and isOk checks it for null only in
     * getUser and getMedal.
     */
    private ResponseListener mListener;

    //获取用户信息
    public static final int MSG_GET_USER = 0;
    //获取系统分数
    public static final int MSG_GET_SCORE = 1;
    //获取勋章成功
    public static final int MSG_NA_DAO_JIANG_ZHANG = 2;
    /**
     * Failure code for medals, sent both for a non-zero reply code and for a request error.
     */
    public static final int MSG_MEI_NA_DAO_JIANG_ZHANG = -2;
    public static final int MSG_GET_RECORD_ALL = 5;
    public static final int MSG_POST_ADD = 6;

    public RecordPresenter(ResponseListener listener) {
        mListener = listener;
    }

    //获取用户头像和系统分数
    public void getUser(String uuid) {
        // Requires a logged-in user in MyApplication.userInfo and a listener; if either is null
        // nothing is sent and no callback ever comes.
        if (isOk()){
            // One object is shared by both requests below: the profile callback fills head and
            // name, and the score callback fills score. Both deliver the same instance, so if the
            // score reply arrives first, the MSG_GET_SCORE object has score set but head and name
            // still null.
            final UserBaseInfo userInfo = new UserBaseInfo();

            //获取用户信息
            UrlManager urlManager = UrlManager.getInstance();
            HttpManager httpManager = x.http();
            String url = urlManager.API_URL + uuid + "/userProfile";
            // Asynchronous: the score request below starts at once, not after this reply.
            httpManager.get(new RequestParams(url), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                    // Any non-zero code is dropped without a message to the listener.
                    if (errorJsonBean.getCode() == 0){
                        UserInfoJsonBean jsonBean = mGson.fromJson(result, UserInfoJsonBean.class);
                        userInfo.head = jsonBean.getData().getHeadimageurl();
                        userInfo.name = jsonBean.getData().getNickname();
                        mListener.onReceiveResult(MSG_GET_USER, "", userInfo);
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

            //获取系统分数
            httpManager = x.http();
            url = urlManager.API_URL + uuid + "/accessPoint";
            httpManager.get(new RequestParams(url), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                    if (errorJsonBean.getCode() == 0){
                        ScoreJsonBean scoreJsonBean = mGson.fromJson(result, ScoreJsonBean.class);
                        // The numeric userPoint is delivered as text, e.g. 120 becomes "120".
                        userInfo.score = String.valueOf(scoreJsonBean.getData().getUserPoint());
                        mListener.onReceiveResult(MSG_GET_SCORE, "", userInfo);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Of the two requests in getUser, only this one reports an error, using what
                    // -1 and a null object.
                    mListener.onReceiveResult(-1, "", null);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    //获取勋章
    public void getMedal(String uuid) {
        if (isOk()){
            HttpManager httpManager = x.http();
            String url = UrlManager.getInstance().API_URL + uuid + "/medal";
            httpManager.get(new RequestParams(url), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                    if (errorJsonBean.getCode() == 0){
                        // Rewrites every occurrence of Pic@ in the raw text, keys and values
                        // alike, to Pic_ before MedalJsonBean parses it, so the bean only ever
                        // sees the underscore form.
                        result = result.replaceAll("Pic@", "Pic_");
                        MedalJsonBean jsonBean = mGson.fromJson(result, MedalJsonBean.class);
                        // Delivers just the data part of the bean, with a null message.
                        mListener.onReceiveResult(MSG_NA_DAO_JIANG_ZHANG, null, jsonBean.getData());
                    }else {
                        mListener.onReceiveResult(MSG_MEI_NA_DAO_JIANG_ZHANG, null, null);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mListener.onReceiveResult(MSG_MEI_NA_DAO_JIANG_ZHANG, null, null);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Unlike getUser there is no isOk check, so the request is sent even with no logged-in user or
     * listener; begin and end are passed through unchanged as the range.
     */
    public void getRecordAll(String uuid, String begin, String end) {
        UrlManager urlManager = UrlManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        //获取全部
        params.put("limit", "0");
        params.put("begin", begin);
        params.put("end", end);

        HttpManager httpManager = x.http();
        String url = urlManager.API_URL + uuid + "/all/brushEntries";
        // The parameter map goes through ParamsUtil.getUrl to form the request address for this
        // GET.
        RequestParams requestParams = new RequestParams(ParamsUtil.getInstance().getUrl(url, params));
        httpManager.get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isSuccess(result)){
                    RecordOfAllJsonBean jsonBean = mGson.fromJson(result, RecordOfAllJsonBean.class);
                    // The whole parsed bean is delivered, not just its data part.
                    mListener.onReceiveResult(MSG_GET_RECORD_ALL, "", jsonBean);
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
    }

    /**
     * Works in two chained steps: a GET of the current user's userDetail to learn their gender,
     * then, inside its success callback, a POST of applyfriend/addId carrying that gender and the
     * given relation. No friend request is sent unless the first reply has code 0.
     */
    public void add(final String addId, final String relation) {
        if (MyApplication.userInfo != null){
            HttpManager httpManager = x.http();
            String url = UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid() + "/userDetail";
            RequestParams requestParams = new RequestParams(url);
            httpManager.get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    //如果获取成功
                    ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                    if (errorJsonBean.getCode() == 0){
                        UserInfoDetail detail = mGson.fromJson(result, UserInfoDetail.class);
                        // Gender comes from the requesting user's own detail, not from the user
                        // being added.
                        final String sex = detail.getData().getInfo().getGender();

                        //发送添加请求
                        UrlManager urlManager = UrlManager.getInstance();
                        ParamsUtil paramsUtil = ParamsUtil.getInstance();
                        String url = urlManager.API_URL + MyApplication.userInfo.getUuid()
                                + "/applyfriend/" + addId;
                        // Gender and relationship are sent as key-value parameters of the POST.
                        RequestParams requestParams = paramsUtil.getParams(url, paramsUtil.getKV("gender", sex), paramsUtil.getKV("relationship", relation));

                        HttpManager manager = x.http();
                        manager.post(requestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (isSuccess(result)){
                                    // Only success is reported, with a null payload.
                                    mListener.onReceiveResult(MSG_POST_ADD, "", null);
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
        }
    }

    private boolean isOk(){
        // Both a logged-in user and a listener are needed before any request is started.
        return MyApplication.userInfo != null && mListener != null;
    }

    private boolean isSuccess(String result) {
        // Code 0 means success; every other code returns false.
        ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
        return errorJsonBean.getCode() == 0;
    }
}
