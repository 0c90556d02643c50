/*
 * Hosts the main screen, where a bottom tab bar switches between three fragments declared in the
 * layout by showing one and hiding the others. It also listens on EventBus for Bluetooth string
 * messages and opens the brushing screen when one signals a start. A second EventBus handler
 * receives red-dot updates that toggle a badge. Back must be pressed twice within two seconds to
 * quit, which tears down Bluetooth and ends the process. Shared flags in MyApplication carry the
 * red-dot and connection state across these paths.
 */
package seldevex.aiya.com.raltatra.base;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltatra.baselibrary.bean.nativ.RedDotBean;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityBrush;

public class ActivityHome extends FragmentActivity implements View.OnClickListener {


    LinearLayout llhuli, llhome;
    RelativeLayout llperson;
    ImageView tabhuli, tabhome, tabperson;
    private FragmentManager mManager;
    /**
     * Screen size in pixels, filled in onCreate and readable statically by other classes.
     */
    public static int width;
    public static int height;

    private Fragment mFragmentOfWhitening;
    private Fragment mFragmentOfHome;
    private Fragment mFragmentOfPersonal;
    LinearLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        width = point.x;
        height = point.y;
        initView();
        mManager = getSupportFragmentManager();
        // Fragments come from the layout rather than being created here; showWhat hides all three,
        // so every one of them must be found.
        mFragmentOfWhitening = mManager.findFragmentById(R.id.fragment_whiting);
        mFragmentOfHome = mManager.findFragmentById(R.id.fragment_home_new);
        mFragmentOfPersonal = mManager.findFragmentById(R.id.fragment_person);
        redDot = findViewById(R.id.red_dot);
        showWhat(mFragmentOfHome);
        setSelect(tabhome);
        // Registered with the controller only here, so ActivityController.removeAll also finishes
        // this activity.
        ActivityController.getInstance().add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (MyBluetoothAdapter.getInstance().isEnabled()) {
            MyBluetoothAdapter.getInstance().getBattery();
        }
        // The badge follows the shared MyApplication.isShowDot flag, which the red-dot event
        // handler also writes.
        if (MyApplication.isShowDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tabhuli = (ImageView) findViewById(R.id.tab_huli);
        llhuli = (LinearLayout) findViewById(R.id.ll_huli);

        tabhome = (ImageView) findViewById(R.id.tab_home);
        llhome = (LinearLayout) findViewById(R.id.ll_home);

        tabperson = (ImageView) findViewById(R.id.tab_person);
        llperson = (RelativeLayout) findViewById(R.id.ll_person);


        tab = (LinearLayout) findViewById(R.id.tab);
        llhuli.setOnClickListener(this);
        llhome.setOnClickListener(this);
        llperson.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_huli:
                setSelect(tabhuli);
                showWhat(mFragmentOfWhitening);
                break;
            case R.id.ll_home:
                setSelect(tabhome);
                showWhat(mFragmentOfHome);
                break;
            case R.id.ll_person:
                setSelect(tabperson);
                showWhat(mFragmentOfPersonal);
                break;
        }
    }

    /**
     * Clears the selected state of all three tab icons before marking one, so exactly one tab
     * looks active.
     */
    private void setSelect(View view) {
        tabhuli.setSelected(false);
        tabhome.setSelected(false);
        tabperson.setSelected(false);
        view.setSelected(true);
    }

    /**
     * Hides all three fragments in one transaction and then shows the chosen one; the final show
     * wins even though the target was hidden earlier in the same transaction.
     */
    void showWhat(Fragment fragment) {
        mManager
                .beginTransaction()
                .hide(mFragmentOfWhitening)
                .hide(mFragmentOfHome)
                .hide(mFragmentOfPersonal)
                .show(fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so every instance shares the two-press window; a Timer thread resets it 2000 ms
     * after the first press.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();

        }
        return false;

    }

    /**
     * Example: a back press at t=0 arms the flag and shows a toast; a second press at t=1.5 s
     * takes the exit branch, while one at t=2.5 s just arms it again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            // When Bluetooth is marked open, only a disconnect is issued; otherwise the adapter is
            // closed, Bluetooth is switched off and the connection flag is cleared.
            MobclickAgent.onKillProcess(this);
            if (MyApplication.bluetoothOpen) {
                MyBluetoothAdapter.getInstance().disconnect();
            } else {
                if (MyApplication.bluetoothOpen) {
                    MyBluetoothAdapter.getInstance().disconnect();
                } else {
                    MyBluetoothAdapter.getInstance().close();
                    MyBluetoothAdapter.getInstance().closeBluetooth();
                }
                MyApplication.isConnect = false;
            }
            finish();
            System.exit(0);
        }
    }


    public void onEventMainThread(GattOfStringMsg msg) {
        String s = msg.getMsg();
        // Messages shorter than four characters are ignored so substring(0, 4) cannot throw.
        if (s.length() < 4) {
            return;
        }
        String msgStr = s.substring(0, 4);
        // Only the first four characters are matched; for example, "B610…" contains both "B6" and
        // "10" and leads to skipToBrush.
        if (msgStr.contains("B6")) {
            try {
                if (msgStr.contains("10")) {//开始刷牙
                    Object brushStart = NotesUtil.getInstance().get("BrushStart");
                    // A missing or false BrushStart note permits opening the brushing screen; a
                    // non-Boolean value throws ClassCastException, which the catch only prints.
                    if (brushStart == null || !(boolean) brushStart) {
                        skipToBrush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    View redDot;

    public void onEventMainThread(RedDotBean msg) {
        MyApplication.isShowDot = msg.isShow;

        if (MyApplication.isShowDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Set when ActivityBrush is launched and cleared when its result returns, so repeated start
     * messages open it only once.
     */
    boolean brushING = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code that skipToBrush uses; the result is also forwarded to the home
        // fragment.
        if (requestCode == 111) {
            brushING = false;
            mFragmentOfHome.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void skipToBrush() {
        if (!brushING) {
            Intent intent = new Intent(this, ActivityBrush.class);
            startActivityForResult(intent, 111);
            brushING = true;
        }
    }


}
