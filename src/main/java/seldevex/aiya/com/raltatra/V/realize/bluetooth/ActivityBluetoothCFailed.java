/*
 * Retry screen for a toothbrush whose Bluetooth connection failed. It receives the BrushBean under
 * "device" and listens on EventBus from onCreate onward. Tapping reconnect spins the icon, asks
 * MyBluetoothAdapter for a GATT connection and arms a 10 second Timer. A GattServiceDiscoverMsg on
 * the main thread sets isConnected, records the SN in MyApplication.nativeSN and replaces this
 * screen with the success screen. A timeout instead reaches the handler on the main thread, which
 * stops listening, stops the spin, closes the adapter and shows a toast.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.ypy.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.WaveView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ActivityBluetoothCFailed extends BaseActivity {

    LinearLayout connectfailedreconnect;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    ImageView reconnectimg;
    /**
     * Timer of the latest reconnect attempt; it is cancelled by the next attempt and in onDestroy.
     */
    private Timer timer;
    /**
     * Written on the main thread by the discovery event, read by the timeout task and its handler.
     */
    private boolean isConnected = false;
    private BrushBean device;
    private MyBluetoothAdapter mBluetoothAdapter;

    /**
     * The activity is constructed on the main thread, so this no-argument Handler runs
     * handleMessage there. That moves the timeout's UI work off the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A discovery handled after the timeout task posted this has already moved on.
                    if (isConnected) {
                        break;
                    }
                    // Stopping listening leaves the screen open for another reconnect tap instead
                    // of finishing it.
                    EventBus.getDefault().unregister(ActivityBluetoothCFailed.this);
                    reconnectimg.clearAnimation();
                    mBluetoothAdapter.close();
                    ToastMaker.showShortToast("连接失败");
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_c_failed);
        // The same BrushBean key the list screen puts; its device and SN_number fields are used
        // below.
        device = getIntent().getParcelableExtra("device");
        // Registered from the start, so a discovery event delivered while this screen is shown
        // leads to the success screen even before a reconnect tap.
        EventBus.getDefault().register(this);
        mBluetoothAdapter = MyBluetoothAdapter.getInstance();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    private void initView() {
        reconnectimg = (ImageView) findViewById(R.id.reconnect_img);
        connectfailedreconnect = (LinearLayout) findViewById(R.id.connect_failed_reconnect);
        waveOne = (WaveView) findViewById(R.id.connect_failed_wave_one);
        waveTwo = (WaveView) findViewById(R.id.connect_failed_wave_two);
        waveThree = (WaveView) findViewById(R.id.connect_failed_wave_three);
        connectfailedreconnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == connectfailedreconnect) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_search);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            // One turn of the search animation takes 700 ms, and the linear interpolator keeps the
            // speed constant.
            operatingAnim.setDuration(700);
            reconnectimg.startAnimation(operatingAnim);

            // A timeout stops listening, so a later reconnect listens again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Passes the BluetoothDevice held inside the BrushBean. Success is seen only through
            // the GattServiceDiscoverMsg handler below.
            mBluetoothAdapter.connectionOfGatt(device.device, this);
            // 10秒内未连接成功则视为失败
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; skipping the post once connected avoids a needless
                    // message.
                    if (!isConnected) {
                        handler.sendEmptyMessage(0);
                    }
                }
            };
            // Only the newest attempt's timeout may fire.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // A one-shot delay of 10000 ms: a tap at t=0 with no discovery by t=10 s ends in the
            // failure toast.
            timer.schedule(timerTask, 10000);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which is why views and
     * startActivity can be used here directly.
     */
    public void onEventMainThread(GattServiceDiscoverMsg msg) {
        isConnected = true;
        // The SN is published app-wide only after discovery succeeds.
        MyApplication.nativeSN = device.SN_number;
        reconnectimg.clearAnimation();
        // Unregistering before finish keeps a second discovery event from opening another success
        // screen.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(this, ActivityBluetoothCSuccess.class);
        intent.putExtra("device", device);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any pending timeout so it does not post to a finished activity.
        if (timer != null) {
            timer.cancel();
        }
    }

}
