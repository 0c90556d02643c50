/*
 * Fetches a user's medal data over HTTP and hands it to a ResponseListener, always from an xUtils
 * callback rather than on return. One shared Gson parses the body twice: first as a generic
 * envelope to read its code, then, only when that code is 0, as the full medal bean. The listener
 * gets 1 with the bean's data on success. It gets -1 with null data both for a nonzero code and
 * for a transport error, so callers can't tell those two apart. A cancel produces no call.
 */
package seldevex.aiya.com.raltatra.M.realize.medal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.request.jiangzhang.CreateMedalBean;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.medal.IMedalModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MedalModelImp implements IMedalModel {

    private ResponseListener mListener;
    private Gson mGson = new Gson();
    public static final int MSG_NA_DAO_JIANG_ZHANG = 1;
    public static final int MSG_MEI_NA_DAO_JIANG_ZHANG = -1;

    public MedalModelImp(ResponseListener listener) {
        mListener = listener;
    }

    @Override
    public void getMedal(String uuid) {
        String url = UrlManager.getInstance().API_URL + uuid + "/medal";
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean jsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (jsonBean.getCode() == 0) {
                    // Every "Pic@" in the raw text, whether in a key or a value, becomes "Pic_"
                    // before the second parse. The envelope parse above ran on the unchanged text.
                    result = result.replaceAll("Pic@", "Pic_");
                    MedalJsonBean jsonBean1 = mGson.fromJson(result, MedalJsonBean.class);
                    mListener.onReceiveResult(MSG_NA_DAO_JIANG_ZHANG, null, jsonBean1.getData());
                } else {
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

    @Override
    public void createMedal(String uuid, CreateMedalBean medalBean) {

    }

}
