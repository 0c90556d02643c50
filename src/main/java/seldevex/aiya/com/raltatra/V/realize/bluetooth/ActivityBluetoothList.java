/*
 * Lets the user pick one scanned toothbrush from the list passed in as "devices" and connect to
 * it. Tapping a row stores its index in AdapterOfBle. The connect button shows a waiting dialog,
 * starts a GATT connection for that BrushBean, sets MyApplication.nativeSN and arms a 10 second
 * Timer. A GattServiceDiscoverMsg on the main thread posts the device address to the server and
 * opens the success screen. A timeout clears nativeSN and, through the main-thread handler, closes
 * the adapter and opens the failure screen with the same BrushBean. isConnected and isCancelled
 * keep both endings from running.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.WaveView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityBluetoothList extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView bluetoothlist;
    Button bluetoothlistresearch;
    Button bluetoothlistconnect;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    /**
     * Holds the selected row; getCurrentItem returns -1 while nothing is chosen.
     */
    private AdapterOfBle mAdapter;
    private MyBluetoothAdapter mBluetoothAdapter;
    private SweetAlertDialog mWaitingDialog;
    private Timer timer;
    /**
     * Indexed by the same positions as the adapter, so getCurrentItem picks the BrushBean to
     * connect to.
     */
    private ArrayList<BrushBean> mDeviceList;
    /**
     * Set by the discovery event on the main thread, read by the timeout task and its handler.
     */
    private boolean isConnected = false;
    /**
     * Set only by the timeout path, so a discovery event handled after it is ignored.
     */
    private boolean isCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        // This list is shared with the adapter and read again on both outcomes.
        mDeviceList = getIntent().getParcelableArrayListExtra("devices");
        mBluetoothAdapter = MyBluetoothAdapter.getInstance();
        EventBus.getDefault().register(this);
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
        bluetoothlist = (ListView) findViewById(R.id.bluetooth_list);
        bluetoothlistresearch = (Button) findViewById(R.id.bluetooth_list_research);
        bluetoothlistconnect = (Button) findViewById(R.id.bluetooth_list_connect);
        waveOne = (WaveView) findViewById(R.id.bluetooth_list_wave_one);
        waveTwo = (WaveView) findViewById(R.id.bluetooth_list_wave_two);
        waveThree = (WaveView) findViewById(R.id.bluetooth_list_wave_three);
        // One dialog built up front; it is shown on connect and cancelled by whichever outcome
        // comes first.
        mWaitingDialog = DialogUtil.getWaiting(this, "正在连接");
        setClick(new int[]{R.id.bluetooth_list_research, R.id.bluetooth_list_connect});
        mAdapter = new AdapterOfBle(this, mDeviceList);
        bluetoothlist.setAdapter(mAdapter);
        bluetoothlist.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 刷牙设备搜索
            case R.id.bluetooth_list_research:
                // Going back to search finishes this list, so the search screen is not stacked on
                // top of it.
                Intent intent = new Intent(this, ActivityBluetoothSearch.class);
                startActivity(intent);
                finish();
                break;
            // 去连接
            case R.id.bluetooth_list_connect:
                // -1 means no row has been tapped yet, and no connection is attempted in that
                // case.
                if (mAdapter.getCurrentItem() == -1) {
                    ToastMaker.showShortToast("您还未选择牙刷ID哦~");
                } else {
                    mWaitingDialog.show();
                    BluetoothDevice device = mDeviceList.get(mAdapter.getCurrentItem()).device;
                    mBluetoothAdapter.connectionOfGatt(device, this);
                    // Set before the connection is known; the timeout clears it to "" if discovery
                    // never arrives.
                    MyApplication.nativeSN = mDeviceList.get(mAdapter.getCurrentItem()).SN_number;
                    // 10秒内未连接成功则跳转到连接失败页
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (!isConnected) {
                                handler.sendEmptyMessage(0);
                                // Runs on the Timer thread, before the handler makes its own
                                // isConnected check.
                                MyApplication.nativeSN = "";
                            }
                        }
                    };
                    // Only the newest attempt's timeout may fire.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // A one-shot delay of 10000 ms; each connect tap replaces the previous timer.
                    timer.schedule(timerTask, 10000);
                }
                break;
        }
    }

    /**
     * A no-argument Handler created with the activity on the main thread, so its timeout work and
     * the event handler never run at the same time.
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
                    EventBus.getDefault().unregister(ActivityBluetoothList.this);
                    if (mWaitingDialog != null) {
                        mWaitingDialog.cancel();
                    }
                    // Closes this attempt before handing the same BrushBean to the failure screen,
                    // which starts its own connection when the user reconnects.
                    mBluetoothAdapter.close();
                    isCancelled = true;
                    Intent intent = new Intent(ActivityBluetoothList.this, ActivityBluetoothCFailed.class);
                    // The selection is still set here, because a connect tap requires one.
                    intent.putExtra("device", mDeviceList.get(mAdapter.getCurrentItem()));
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    public void onEventMainThread(GattServiceDiscoverMsg msg) {
        // Guards against a discovery delivered after the timeout path has already chosen the
        // failure screen.
        if (!isCancelled) {
            isConnected = true;
            if (mWaitingDialog != null) {
                mWaitingDialog.cancel();
            }
            // The gatt's device address identifies the brush in the upload URL.
            upBrushID(msg.getGatt().getDevice().getAddress());
            EventBus.getDefault().unregister(this);
            Intent intent = new Intent(this, ActivityBluetoothCSuccess.class);
            intent.putExtra("device", mDeviceList.get(mAdapter.getCurrentItem()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 上传牙刷ID
     *
     * @param brushID
     */
    private void upBrushID(String brushID) {
        UrlManager url = UrlManager.getInstance();
        // The URL is API_URL, then the user's uuid, then "/brushDevice/" and the address; for uuid
        // u1 it ends in "u1/brushDevice/AA:BB:CC:DD:EE:FF". No body parameters are sent.
        RequestParams params = new RequestParams(url.API_URL + MyApplication.userInfo.getUuid() + "/brushDevice/" + brushID);
        // Every callback is empty, so nothing waits on the upload and its outcome never changes
        // navigation.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Records the tapped position, which the connect button reads.
        mAdapter.setCurrentItem(i);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery and any pending timeout once the screen is gone, whichever path
        // ended it.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }
}
