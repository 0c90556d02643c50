/*
 * Last-chance crash handler that shuts down Bluetooth, reports the throwable to Umeng, and
 * prepends the stack trace with a timestamp to errorMsg.txt in the app's external cache directory.
 * It then passes the crash to the previous handler and exits. One instance is kept per process,
 * built from the first Application and default handler passed to getInstance.
 */
package seldevex.aiya.com.raltatra.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Calendar;

@SuppressLint("SdCardPath")
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Bluetooth is released first, before reporting and logging.
        if (MyApplication.bluetoothOpen) {
            MyBluetoothAdapter.getInstance().disconnect();
        } else {
            MyBluetoothAdapter.getInstance().close();
            MyBluetoothAdapter.getInstance().closeBluetooth();
        }
        MyApplication.isConnect = false;
        MobclickAgent.reportError(con, ex);
        ex.printStackTrace();
        String error = con.getExternalCacheDir().getAbsolutePath();
        // 保存错误信息到文本存储到文本并将其保存到指定目录
        try {
            File f = new File(error);
            if (!f.exists()) f.mkdirs();
            File f1 = new File(error, ERROR_FILE_NAME);
            StringBuffer line = new StringBuffer("");
            // The old log is read in full before PrintStream truncates the file, then appended
            // after the new entry, so the newest crash comes first.
            if (f1.exists()) {
                FileInputStream in = new FileInputStream(f1);
                byte[] b = new byte[in.available()];
                in.read(b);
                in.close();
                line.append(new String(b));
            }

            PrintStream out = new PrintStream(f1);
            ex.printStackTrace(out);
            out.flush();
            out.append("----JAVA SYSTEM INFO END----\n----OTHER INFO ----\n" + "ERROR HAPPEND TIME: "
                    + Calendar.getInstance().getTime().toLocaleString() + "\n"
                    + "SYSTEM.CURRENTTIMEMILLIS:" + System.currentTimeMillis());

            out.append("\n---------------------------------------------\n" + "---------------------------------------------\n" + "---------------------------------------------\n" +"---------------------------------------------\n");

            if (line.toString() != "null") out.append(line.toString());
            out.flush();
            out.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 如果注册了系统默认的回调，则继续调用该回调
        if (systemHandler != null) {
            // The saved default handler runs first so the platform's normal crash handling still
            // happens; exit(1) then ends the process if that handler returns.
            systemHandler.uncaughtException(thread, ex);
        }
        System.exit(1);
    }


    // 错误文件名
    private static final String ERROR_FILE_NAME = "errorMsg" + ".txt";
    // 系统默认的异常处理器（用来在自定义的处理类不能处理的情况下，调用系统默认的，结束应用程序）
    private Thread.UncaughtExceptionHandler systemHandler;
    private Context con;
    private static MyUncaughtExceptionHandler instance;


    private MyUncaughtExceptionHandler(Application con, Thread.UncaughtExceptionHandler systemHandler) {
        this.con = con;
        this.systemHandler = systemHandler;
    }

    /**
     * Arguments after the first call are ignored; the first Application and handler stay in use.
     */
    public static MyUncaughtExceptionHandler getInstance(Application con, Thread.UncaughtExceptionHandler systemHandler) {
        if (instance == null) {
            instance = new MyUncaughtExceptionHandler(con, systemHandler);
        }
        return instance;
    }
    public String getFilePath() {
        // Builds the same path the crash log is written to.
        return this.con.getExternalCacheDir().getAbsolutePath() + "/" + ERROR_FILE_NAME;
    }
}
