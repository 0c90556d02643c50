/*
 * Fetches and submits a user's care schemes and scheme progress over xUtils HTTP, reporting
 * results to a ResponseListener keyed by MSG_ codes. Every URL is API_URL, then the uuid, then a
 * path. Replies are first parsed as ErrorJsonBean to read their code. getSchemeOfName and
 * putScheme both POST a schemename to commitUserScheme and differ only in what they report. It
 * also maps scheme names to three product icon resources and maps icons back to labels; that table
 * is built lazily on the first lookup.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.brush.SchemeRateJsonBean;
import com.raltatra.baselibrary.bean.response.meibai.SchemeJsonBean;
import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.R;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchemePresenter {

    public static final int MSG_GET_SCHEME = 0;
    public static final int MSG_GET_SCHEME_LIST = 1;
    public static final int MSG_GET_PROGRESS = 2;
    public static final int MSG_PUT_SCHEME = 5;
    private Gson mGson = new Gson();
    private ResponseListener mListener;
    /**
     * Built on first use in getSchemePro; keys must match the scheme name exactly.
     */
    private Map<String, Integer[]> schemePro;
    private List<SchemeListJsonBean.DataEntity> mScheme;

    public SchemePresenter(ResponseListener listener) {
        mListener = listener;
    }

    //用户名获取方案
    public void getSchemeOfName(String uuid, String name) {
        ParamsUtil paramsUtil = ParamsUtil.getInstance();
        HttpManager httpManager = x.http();
        String url = UrlManager.getInstance().API_URL + uuid + "/commitUserScheme";
        // The name is the only parameter of this POST.
        RequestParams requestParams = paramsUtil.getParams(url, paramsUtil.getKV("schemename", name));
        httpManager.post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (errorJsonBean.getCode() == 0) {
                    SchemeJsonBean jsonBean = mGson.fromJson(result, SchemeJsonBean.class);
                    // Code 0 delivers the whole SchemeJsonBean; other codes send no message.
                    mListener.onReceiveResult(MSG_GET_SCHEME, "", jsonBean);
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

    //获取方案列表
    public void getSchemeList(String uuid) {
        HttpManager httpManager = x.http();
        String url = UrlManager.getInstance().API_URL + uuid + "/allShchemes";
        RequestParams requestParams = new RequestParams(url);
        httpManager.get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (errorJsonBean.getCode() == 0) {
                    SchemeListJsonBean jsonBean = mGson.fromJson(result, SchemeListJsonBean.class);
                    mListener.onReceiveResult(MSG_GET_SCHEME_LIST, "", jsonBean.getData());
                } else if (errorJsonBean.getCode() == -2) {
                    mListener.onReceiveResult(MSG_GET_SCHEME_LIST, "", null);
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

    public void putScheme(String uuid, SchemeJsonBean bean) {
        ParamsUtil paramsUtil = ParamsUtil.getInstance();
        HttpManager httpManager = x.http();
        String url = UrlManager.getInstance().API_URL + uuid + "/commitUserScheme";
        // Only the scheme name is taken from the bean.
        RequestParams params = paramsUtil.getParams(url, paramsUtil.getKV("schemename", bean.getSchemename()));
        httpManager.post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Reported on any HTTP success, without reading the reply code.
                mListener.onReceiveResult(MSG_PUT_SCHEME, "", null);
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

    //获取方案进度
    public void getSchemeProgress(String uuid) {
        HttpManager httpManager = x.http();
        String url = UrlManager.getInstance().API_URL + uuid + "/schemeschedule";
        RequestParams requestParams = new RequestParams(url);
        httpManager.get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (errorJsonBean.getCode() == 0) {
                    SchemeRateJsonBean bean = mGson.fromJson(result, SchemeRateJsonBean.class);
                    mListener.onReceiveResult(MSG_GET_PROGRESS, "", bean);
                } else {
                    // Any non-zero code is reported as null progress under the same message.
                    mListener.onReceiveResult(MSG_GET_PROGRESS, "", null);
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

    //更新方案进度
    public void putProgress(String uuid) {
        String url = UrlManager.getInstance().API_URL + uuid + "/schemeschedule";
        RequestParams params = new RequestParams(url);
        // A PUT with no parameters; the reply code is parsed but the listener is never called.
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if (errorJsonBean.getCode() == 0) {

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
     * Returns the three icon ids for an exact scheme name, e.g. the orthodontic scheme gives the
     * yashua, sukoushui and yaxian icons; an unknown name returns null.
     */
    public Integer[] getSchemePro(String schemename) {
        if (schemePro == null) {
            schemePro = new HashMap<>();
            schemePro.put("七天美白方案", new Integer[]{R.mipmap.yashua, R.mipmap.sukoushui, R.mipmap.yatie});
            schemePro.put("正畸方案", new Integer[]{R.mipmap.yashua, R.mipmap.sukoushui, R.mipmap.yaxian});
            schemePro.put("二十一天强化美白", new Integer[]{R.mipmap.yashua, R.mipmap.sukoushui, R.mipmap.yatie});
            schemePro.put("种植牙方案", new Integer[]{R.mipmap.yashua, R.mipmap.sukoushui, R.mipmap.yagao});
            schemePro.put("二十一天止血方案", new Integer[]{R.mipmap.yashua, R.mipmap.sukoushui, R.mipmap.yagao});
            schemePro.put("十四天清新口气", new Integer[]{R.mipmap.yashua, R.mipmap.yaxian, R.mipmap.qingjieshui});
        }
        return schemePro.get(schemename);
    }

    /**
     * Reverse lookup from an icon id to its display label, using the same icon set as
     * getSchemePro; any other id returns the empty string.
     */
    public String getProName(int pro) {
        String name = "";
        switch (pro) {
            case R.mipmap.qingjieshui:
                name = "云南白药喷雾";
                break;
            case R.mipmap.sukoushui:
                name = "漱口水";
                break;
            case R.mipmap.yagao:
                name = "云南白药牙膏";
                break;
            case R.mipmap.yashua:
                name = "OraCleen牙刷";
                break;
            case R.mipmap.yatie:
                name = "美白牙贴";
                break;
            case R.mipmap.yaxian:
                name = "牙线";
                break;
        }
        return name;
    }
}
