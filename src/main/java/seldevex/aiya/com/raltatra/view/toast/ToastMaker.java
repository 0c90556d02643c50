/*
 * Shows short or long toasts through one shared Toast object, moving the call onto the main thread
 * first when it comes from another thread.
 */
package seldevex.aiya.com.raltatra.view.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import seldevex.aiya.com.raltatra.base.MyApplication;

/**
 * 全局提示, 复用同一个 Toast, 在主线程显示
 */
public class ToastMaker {

    /**
     * Created on the first call from the main thread and then reused, with its text and duration
     * replaced for each later message.
     */
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Off the main thread, the same call is posted to the main looper and this call returns
        // without showing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
