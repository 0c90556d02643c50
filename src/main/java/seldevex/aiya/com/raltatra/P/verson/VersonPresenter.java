/*
 * Fetches the server's version record and compares version strings with the installed app's
 * versionName. getServiceVerson sends an asynchronous xUtils GET, parses the reply with Gson into
 * a VersonBean and hands it to the ResponseListener under GET_VERSON. On error it reports FAILED
 * with no data. checkVerson reads the installed versionName from PackageManager and tells whether
 * the given server string is newer.
 */
package seldevex.aiya.com.raltatra.P.verson;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.verson.VersonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersonPresenter {

    private Context context;
    private ResponseListener responseListener;
    /**
     * Shared UrlManager instance; only its URL_VERSON is read here.
     */
    private UrlManager mUrl = UrlManager.getInstance();

    /**
     * Result codes passed as the first argument of onReceiveResult, so one listener can tell
     * success from failure.
     */
    public static final int GET_VERSON = 0;
    public static final int FAILED = -1;

    public VersonPresenter(ResponseListener responseListener, Context context) {
        this.responseListener = responseListener;
        this.context = context;
    }

    /**
     * Asks PackageManager for this app's own package with flags 0, which is enough to read
     * versionName.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    public void getServiceVerson() {
        RequestParams params = new RequestParams(mUrl.URL_VERSON);
        // Asynchronous call: the listener is invoked later from these callbacks, not before this
        // method returns.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                VersonBean versonBean = gson.fromJson(s, VersonBean.class);
                // The second argument is null here; the parsed bean travels as the third.
                responseListener.onReceiveResult(GET_VERSON, null, versonBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Both the exception and the flag are ignored, so any failure reports FAILED with
                // no payload.
                responseListener.onReceiveResult(FAILED, null, null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Compares the dotted parts as numbers from the left, a missing part counting as 0 and only a
     * part's leading digits counting: installed "2.2.10" against server "2.3.0" returns true,
     * against "2.2.9" false.
     */
    public boolean checkVerson(String verson) {
        String[] installed = getVersionName().split("\\."), server = verson.split("\\.");
        for (int i = 0; i < Math.max(installed.length, server.length); i++) {
            // Removing everything from the first non-digit keeps the leading digits, so "10rc1"
            // gives 10. The "0" prefix turns an empty or digitless part into 0 instead of a parse
            // failure.
            long a = i < installed.length ? Long.parseLong("0" + installed[i].replaceAll("\\D.*", "")) : 0;
            long b = i < server.length ? Long.parseLong("0" + server[i].replaceAll("\\D.*", "")) : 0;
            // The first unequal part decides, and later parts are never looked at.
            if (a != b) return a < b;
        }
        // Equal versions, including "1.0" against "1.0.0", do not count as newer.
        return false;
    }
}
