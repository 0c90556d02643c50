/*
 * Loads articles over xUtils GETs, either the full list or one article by id, and reports each to
 * a ResponseListener. Both methods share one Gson and the same two-step parse: a generic envelope
 * first to read the code, then the specific bean from the same text only when that code is 0. Each
 * method uses one message code for success and failure alike, MSG_ESSAYLIST or MSG_ESSAY. The
 * listener therefore tells a failure apart only by null data.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.yabaike.EssayJsonBean;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.ICycModl;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CycModeImp implements ICycModl {

    private Gson mGson = new Gson();
    private ResponseListener mListener;

    public CycModeImp(ResponseListener listener) {
        mListener = listener;
    }

    /**
     * Message codes sent as the listener's first argument: 1 comes with a list, and 2 comes with a
     * single article bean.
     */
    public static final int MSG_ESSAYLIST = 1;
    public static final int MSG_ESSAY = 2;

    @Override
    public void getEssayList() {
        // The list request always sends limit with the value "0". How 0 is interpreted is left to
        // the server.
        x.http().get(ParamsUtil.getInstance().getParams(UrlManager.getInstance().URL_ESSAY_LIST,
                        ParamsUtil.getInstance().getKV("limit", "0")),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ErrorJsonBean jsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                        if (jsonBean.getCode() == 0) {
                            EssayListJsonBean jsonBean1 = mGson.fromJson(result, EssayListJsonBean.class);
                            List<EssayListJsonBean.DataEntity> data = jsonBean1.getData();
                            // data is null when the body has no data field, and the listener
                            // receives it exactly as parsed.
                            mListener.onReceiveResult(MSG_ESSAYLIST, null, data);
                        } else {
                            mListener.onReceiveResult(MSG_ESSAYLIST, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mListener.onReceiveResult(MSG_ESSAYLIST, null, null);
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
    public void getOneEssay(String essayId) {
        // essayId goes into the path unencoded.
        String url = UrlManager.getInstance().API_URL + "yabaike/" + essayId + "";
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean jsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (jsonBean.getCode() == 0) {
                    EssayJsonBean jsonBean1 = mGson.fromJson(result, EssayJsonBean.class);
                    // Unlike the list call, the whole bean goes to the listener rather than its
                    // getData(), so the receiver must unwrap it itself.
                    mListener.onReceiveResult(MSG_ESSAY, null, jsonBean1);
                } else {
                    mListener.onReceiveResult(MSG_ESSAY, null, null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mListener.onReceiveResult(MSG_ESSAY, null, null);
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
