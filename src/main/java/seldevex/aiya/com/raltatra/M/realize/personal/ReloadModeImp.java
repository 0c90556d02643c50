/*
 * Reads and renews a per-user brushHead date over HTTP. It reports to a ResponseListener only when
 * the server answers with code 0. Reading uses a GET and passes the parsed BrushHeadJsonBean with
 * MSG_GET_RELOAD. Renewing uses a POST whose time value sits in the URL path and reports
 * MSG_SET_RELOAD along with the uuid. A nonzero code, a transport error or a cancel produces no
 * callback at all, so a caller waiting on either message may never receive it.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.huanshuatou.BrushHeadJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.personal.IReloadModl;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReloadModeImp implements IReloadModl {

    private ResponseListener mListener;
    private Gson mGson = new Gson();

    public static final int MSG_GET_RELOAD = 201;
    public static final int MSG_SET_RELOAD = 202;

    public ReloadModeImp(ResponseListener listener) {
        mListener = listener;
    }

    @Override
    public void getReloadDate(String uuid) {
        String url = UrlManager.getInstance().API_URL + uuid + "/brushHead";
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean jsonBean1 = mGson.fromJson(result, ErrorJsonBean.class);
                if (jsonBean1.getCode() == 0) {
                    BrushHeadJsonBean jsonBean = mGson.fromJson(result, BrushHeadJsonBean.class);
                    mListener.onReceiveResult(MSG_GET_RELOAD, null, jsonBean);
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

    @Override
    public void setReloadDate(final String uuid, String time) {
        // time is appended raw, so a slash or space in it changes the path. For time "20" the path
        // ends in /brushHead/renewTime/20.
        String url = UrlManager.getInstance().API_URL + uuid + "/brushHead/renewTime/" + time;
        x.http().post(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean jsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (jsonBean.getCode() == 0) {
                    mListener.onReceiveResult(MSG_SET_RELOAD, uuid, null);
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
