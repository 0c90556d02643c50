/*
 * Fetches a user's points, prize list and exchange history over HTTP with xUtils, and posts an
 * exchange request. Each GET builds its URL from UrlManager's API_URL, the uuid and a path
 * segment. On success the body is parsed first as ErrorJsonBean to read its code, and only code 0
 * leads to a second parse into the specific bean. That bean goes to the listener with a MSG_
 * constant. A network error reports -1, -2 or -3 with a null payload, while a non-zero code in the
 * body reports nothing. convert hands its response to the caller's callback instead of the
 * listener.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.request.shangcheng.ConvertBean;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ConverRecordJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.M.interfac.personal.IStoreModl;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StoreModeImp implements IStoreModl {

    /**
     * These codes are the first argument of onReceiveResult, so one listener can tell the three
     * queries apart; their failures use -1, -2 and -3 instead.
     */
    public static final int MSG_GET_SCORE = 1;
    public static final int MSG_GET_PRODUCT = 2;
    public static final int MSG_GET_RECORD = 3;

    private Gson mGson;
    /**
     * Every callback calls this without a null check, so the constructor must receive a non-null
     * listener.
     */
    private ResponseListener mResponse;
    private UrlManager url;

    public StoreModeImp(ResponseListener l) {
        super();
        mGson = new Gson();
        url = UrlManager.getInstance();
        mResponse = l;
    }

    @Override
    public void getUserScore(String uuid) {
        // The uuid goes straight into the path: uuid "abc" gives API_URL + "abc/accessPoint".
        x.http().get(new RequestParams(url.API_URL + uuid + "/accessPoint"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The result code decides whether the second parse runs; with any non-zero code
                // the listener hears neither success nor error.
                ErrorJsonBean error = mGson.fromJson(result, ErrorJsonBean.class);

                if (error.getCode() == 0) {
                    mResponse.onReceiveResult(MSG_GET_SCORE, "", mGson.fromJson(result, ScoreJsonBean.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //"请求积分失败"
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
    public void getProduct(String uuid) {
        x.http().get(new RequestParams(url.API_URL + uuid + "/prizeList"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean error = mGson.fromJson(result, ErrorJsonBean.class);

                if (error.getCode() == 0) {
                    mResponse.onReceiveResult(MSG_GET_PRODUCT, "", mGson.fromJson(result, ProductListJsonBean.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // -2 marks a failed prize-list request, with a null payload.
                mResponse.onReceiveResult(-2, "", null);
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
    public void getConvertRecord(String uuid) {
        // limit=0 is written into the URL and also passed as a key-value pair through ParamsUtil.
        x.http().get(
                ParamsUtil.getInstance().getParams(UrlManager.getInstance().API_URL + uuid + "/exchangeHistory?limit=0",
                        ParamsUtil.getInstance().getKV("limit", "0")), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ErrorJsonBean error = mGson.fromJson(result, ErrorJsonBean.class);
                        if (error.getCode() == 0) {

                            mResponse.onReceiveResult(MSG_GET_RECORD, "", mGson.fromJson(result, ConverRecordJsonBean.class));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // -3 marks a failed exchange-history request, with a null payload.
                        mResponse.onReceiveResult(-3, "", null);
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
    public void convert(ConvertBean bean, String uuid, Callback.CommonCallback callBack) {
        // ParamsUtil builds the POST body from the bean and its class; mResponse is not involved.
        RequestParams params = ParamsUtil.getInstance().getParams(url.API_URL + uuid + "/forExchange", bean, ConvertBean.class);
        x.http().post(params, callBack);
    }
 
}
