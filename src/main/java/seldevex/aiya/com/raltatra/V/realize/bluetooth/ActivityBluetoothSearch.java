/*
 * Runs a nine-second Bluetooth LE scan and then opens a result screen. onCreate sets up the
 * rotating scan image and the wave views, registers with EventBus, starts the scan and schedules a
 * TimerTask. While the scan runs, onEventMainThread collects each distinct BrushBean posted on the
 * bus into mDeviceList. When the timer fires, the task unregisters, stops the scan and, holding
 * the activity's lock, either hands the list to ActivityBluetoothList as the "devices" extra or
 * opens ActivityBluetoothSFailed. It then finishes. onDestroy repeats the unregister and stop and
 * cancels the timer, which covers leaving before the timer fires.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.WaveView;

public class ActivityBluetoothSearch extends BaseActivity {
    ImageView activitysearchsaomiao;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;

    private Timer timer;
    private MyBluetoothAdapter mBluetoothAdapter;
    private ArrayList<BrushBean> mDeviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // initData must run before searchDevice, because it creates the list, the adapter and the
        // timer that searchDevice uses and registers for results before the scan starts.
        initData();
        searchDevice();

    }


    private void initView(){
        activitysearchsaomiao = (ImageView) findViewById(R.id.activity_search_saomiao);
        waveOne = (WaveView) findViewById(R.id.activity_search_wave_one);
        waveTwo = (WaveView) findViewById(R.id.activity_search_wave_two);
        waveThree = (WaveView) findViewById(R.id.activity_search_wave_three);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.bluetooth_search);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the scan animation turn at a constant speed instead of
        // easing in and out.
        operatingAnim.setInterpolator(lin);
        activitysearchsaomiao.startAnimation(operatingAnim);
    }

    private void initData() {
        EventBus.getDefault().register(this);
        mDeviceList = new ArrayList<>();
        mBluetoothAdapter = MyBluetoothAdapter.getInstance();
        timer = new Timer();
    }

    private void searchDevice() {
        mBluetoothAdapter.startSearchOfLe();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. Unregistering first stops further
                // devices from being added while the list is handed on.
                EventBus.getDefault().unregister(ActivityBluetoothSearch.this);
                mBluetoothAdapter.stopSearchOfLe();
                // This locks the same monitor as the synchronized onEventMainThread, so the list
                // cannot change while it is being put into the intent.
                synchronized (ActivityBluetoothSearch.this) {
                    // An empty list after the scan means nothing was found, so the failed screen
                    // is shown instead of the list.
                    if(mDeviceList.size() != 0){
                        Intent toBluetoothListActivity = new Intent(ActivityBluetoothSearch.this, ActivityBluetoothList.class);
                        toBluetoothListActivity.putParcelableArrayListExtra("devices", mDeviceList);
                        startActivity(toBluetoothListActivity);
                    }else{
                        Intent intent = new Intent(ActivityBluetoothSearch.this,ActivityBluetoothSFailed.class);
                        startActivity(intent);
                    }
                }
                // The activity finishes whichever screen was opened, so back does not return to a
                // scan that has already stopped.
                finish();
            }
        };
        // The delay is 9000 ms, which is how long the scan runs before the results are judged.
        timer.schedule(task, 9000);
    }

    /**
     * EventBus calls this on the main thread, so mDeviceList is only ever added to from the UI
     * thread; synchronized with the timer task that hands the list on.
     */
    public synchronized void onEventMainThread(BrushBean deviceBean) {
        // contains compares with BrushBean.equals, so a device reported more than once during the
        // scan is listed only once.
        if (!mDeviceList.contains(deviceBean)) {
            mDeviceList.add(deviceBean);
        }
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only the scan image's rotation is cleared on pause. The wave views are left as they are.
        activitysearchsaomiao.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs when the activity is left before the timer fires, so the scan and
        // subscription do not outlive the screen.
        EventBus.getDefault().unregister(this);
        mBluetoothAdapter.stopSearchOfLe();
        if (timer != null) {
            // Cancelling drops the pending task, so it cannot start a new screen after this one is
            // gone.
            timer.cancel();
        }
    }
}
