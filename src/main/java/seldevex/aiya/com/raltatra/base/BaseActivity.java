/*
 * Common base for screens: it locks portrait orientation, reports resume and pause to Umeng
 * analytics, and keeps each activity in ActivityController between resume and destroy. Subclasses
 * supply onClick and wire views to it with setClick.
 */
package seldevex.aiya.com.raltatra.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    ActivityController mController;
    ArrayList<Activity> mActivityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController = ActivityController.getInstance();
        mActivityList.add(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //不切换屏幕横竖屏
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushed on every resume, so an activity resumed twice sits on the stack twice;
        // Stack.remove(Object) in onDestroy takes out only the first entry.
        mController.add(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.remove(this);
    }
    /**
     * 设置按钮的点击事件
     *
     * @param resIDs 按钮的id，可传入多个
     */
    protected void setClick(int... resIDs) {
        for (int id : resIDs) {
            // An id absent from the current layout makes findViewById return null and this call
            // throw NullPointerException.
            findViewById(id).setOnClickListener(this);
        }
    }
    /**
     * 设置控件的点击事件
     *
     * @param view 控件，可传入多个
     */
    protected void setClick(View... view) {
        for (View v : view) {
            v.setOnClickListener(this);
        }
    }
}
