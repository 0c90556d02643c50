/*
 * Sends user feedback as a POST and tells a ResponseListener whether the request went through.
 * Along with the text it sends the platform name and the app and system versions read from
 * MyApplication.context. Both MyApplication.userInfo and context must be set before submitAdvice
 * runs, because they are read on the calling thread while the reply arrives later in an xUtils
 * callback.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.SystemUtil;

import java.util.Collections;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAdviceModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;
import org.xutils.x;

public class AdviceModelImp implements IAdviceModel {

    private ResponseListener responseListener;

    public AdviceModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void submitAdvice(String advice, String contact) {
        SystemUtil.SystemInfo systemInfo = SystemUtil.getAppInfo(MyApplication.context);
        String url = UrlManager.getInstance().API_URL+ MyApplication.userInfo.getUuid()+"/feedback";
        x.http().post(ParamsUtil.getInstance().getParams(url,ParamsUtil.getInstance().getKV("feedback",advice),
                ParamsUtil.getInstance().getKV("platform","android"),
                ParamsUtil.getInstance().getKV("appversion",systemInfo.appVersion),
                ParamsUtil.getInstance().getKV("sysversion",systemInfo.sysVersion),
                ParamsUtil.getInstance().getKV("otherinfo",new Gson().toJson(Collections.singletonMap("contact",contact)))
                ), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is reported as 0 whatever the body holds, because the server's code is
                // never read here. The 1 below means only a transport error.
                responseListener.onReceiveResult(0,null,null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                responseListener.onReceiveResult(1,null,null);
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
