/*
 * Sets up the libraries the app uses when the process starts and holds app-wide state in static
 * fields. onCreate stores the application context first, because the registrations that follow
 * take it, then records whether Bluetooth is already on, installs a crash handler and starts the
 * Youzan SDK. valueStation is a shared map that screens use to hand objects to each other by key.
 */
package seldevex.aiya.com.raltatra.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.youzan.sdk.YouzanSDK;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Global state of the app and the start-up of the libraries it uses.
 */
public class MyApplication extends Application {
    /**
     * Application context, set at the start of onCreate; it stays null until then.
     */
    public static Context context;
    public static UserData userInfo;
    public static boolean isConnect = false;
    public static boolean isShowDot = false;
    // Bluetooth was already on when the app started.
    public static boolean bluetoothOpen = false;
    public static String nativeSN = "";
    public static String nativeVersion = "";
    /**
     * Shared key-to-object map; ActivityFangan, for example, reads and removes its "wode" entry
     * here.
     */
    public static Map<String, Object> valueStation = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        NotesUtil.register(context);
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        MyBluetoothAdapter.register(context);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, which then count as
        // Bluetooth off.
        bluetoothOpen = adapter != null && adapter.isEnabled();
        // The existing default handler is passed to MyUncaughtExceptionHandler when it replaces it
        // as the default.
        Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler.getInstance(this,
                Thread.getDefaultUncaughtExceptionHandler()));
        YouzanSDK.init(this, "YOUR_YOUZAN_UA");
    }
}
