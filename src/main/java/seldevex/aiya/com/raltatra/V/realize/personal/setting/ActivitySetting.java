/*
 * Settings screen whose items open account, feedback, about, city-list and Bluetooth-search
 * screens, check for an update, clear the external cache, or unbind the toothbrush. Item labels
 * and the red dot are set once in initView from MyApplication flags. The cache size is shown on
 * create and after clearing, and the chosen city is reloaded from stored notes on every resume.
 * Unbinding goes through a confirmation dialog built once in initView. While alive, the activity
 * is registered on EventBus and only logs Bluetooth characteristic reads as hex.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterReadMsg;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.DataClearManager;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

import seldevex.aiya.com.raltatra.P.brush.BrushPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSearch;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.ItemView;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * <p>设置界面</p>
 */
public class ActivitySetting extends BaseActivity {
    //设置
    TitleView activitysettingtitle;
    //账号与安全
    ItemView zhanghao;
    //意见反馈
    ItemView fankui;
    //关于我们
    ItemView women;
    //检测更新
    ItemView shengji;
    //缓存清理
    ItemView huancun;
    //解除绑定
    ItemView jiechu;
    /**
     * City item; its right text shows the stored city and is refreshed in onResume.
     */
    ItemView tianqi;
    /**
     * Shown or hidden once in initView according to MyApplication.isShowDot.
     */
    View redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initCache();
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Done on resume so a city chosen in ActivityCityList appears on return; a missing key
            // leaves the previous text, and a failed read or cast is only printed.
            if (NotesUtil.getInstance().get("city") != null) {
                String city = (String) NotesUtil.getInstance().get("city");
                tianqi.setRightText(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCache() {
        try {
            // If the size cannot be read, the error is printed and the previous text stays.
            String cacheSize = DataClearManager.getCacheSize(getExternalCacheDir());
            huancun.setRightText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //账号与安全
            case R.id.zhanghao:
                skipTo(ActivityAccountAndSecurity.class);
                break;
            //意见反馈
            case R.id.fankui:
                skipTo(ActivityAdvice.class);
                break;
            //关于我们
            case R.id.women:
                skipTo(ActivityAboutUs.class);
                break;
            //检测更新
            case R.id.shengji:
                // Passes the current native version to the update check; the presenter is built
                // with a null argument just for this call.
                new BrushPresenter(null).brushUpdate(this, MyApplication.nativeVersion, true);
                break;
            //缓存清理
            case R.id.huancun:
                // Recomputing with initCache afterwards updates the shown size to reflect the
                // deletion.
                DataClearManager.deleteFolderFile(getExternalCacheDir().getPath(), false);
                ToastMaker.showShortToast("清理完成，很干净哦~");
                initCache();
                break;
            case R.id.tianqi:
                skipTo(ActivityCityList.class);
                break;
            //解除绑定
            case R.id.jiechu:
                // When connected, unbinding needs confirmation; otherwise the search screen opens
                // and this one finishes, so Back does not return here.
                if (MyApplication.isConnect) {
                    myConfirmDialog.show();
                } else {
                    skipTo(ActivityBluetoothSearch.class);
                    finish();
                }
                break;
        }
    }

    /**
     * Hex-encodes data[start..end) with two lowercase digits per byte. Example: {0x0A, 0xFF} with
     * start 0 and end 2 gives "0a" + "ff" = "0aff"; end less than or equal to start gives "".
     */
    private String getArea(Byte[] data, int start, int end) {
        String str = "";
        for (int i = 0; i < end - start; i++) {
            String string = Integer.toHexString(data[start + i] & 255);
            if (string.length() == 1) {
                string = "0" + string;
            }
            str += string;
        }
        return str;
    }

    /**
     * 蓝牙连接到设备中后，接收到硬件发送过来的信息
     * <p>
     *
     * @param msg 蓝牙接收到的消息回调
     */
    public void onEventMainThread(GattCharacterReadMsg msg) {

        // Converts the characteristic value to hex and logs it; nothing on screen changes.
        byte[] values = msg.getCharacteristic().getValue();
        String receiveStr = StringUtil.StringsToString(StringUtil.byteToHex(values));
        L.i("tttttt", receiveStr);
    }

    /**
     * <p>跳转界面</p>
     *
     * @param tclass 目标Class
     */
    private void skipTo(Class tclass) {
        // Plain intent with no extras or flags.
        Intent intent = new Intent(this, tclass);
        startActivity(intent);
    }

    private SweetAlertDialog myConfirmDialog;

    private void initView() {
        activitysettingtitle = (TitleView) findViewById(R.id.activity_setting_title);
        zhanghao = (ItemView) findViewById(R.id.zhanghao);
        fankui = (ItemView) findViewById(R.id.fankui);
        women = (ItemView) findViewById(R.id.women);
        shengji = (ItemView) findViewById(R.id.shengji);
        huancun = (ItemView) findViewById(R.id.huancun);
        jiechu = (ItemView) findViewById(R.id.jiechu);
        tianqi = (ItemView) findViewById(R.id.tianqi);
        redDot = findViewById(R.id.s_red_dot);
        if (MyApplication.isShowDot) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        if (MyApplication.isConnect) {
            jiechu.setLeftText("解除绑定");
            jiechu.setLeftTextColor(R.color.light_red);
        } else {
            jiechu.setLeftText("绑定牙刷");
        }
        zhanghao.setLeftImageGone(true);
        fankui.setLeftImageGone(true);
        women.setLeftImageGone(true);
        shengji.setLeftImageGone(true);
        huancun.setLeftImageGone(true);
        jiechu.setLeftImageGone(true);
        tianqi.setLeftImageGone(true);
        setClick(new int[]{R.id.zhanghao, R.id.fankui, R.id.women, R.id.shengji, R.id.huancun, R.id.jiechu, R.id.tianqi});
        // Built once and reused for every unbind tap while this activity lives.
        myConfirmDialog = DialogUtil.getSelect(ActivitySetting.this, "您确定要解除绑定么？", "", "是", "否");
        myConfirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                myConfirmDialog.dismiss();
                // Clears the connection flag and the stored Bluetooth entry, then closes the
                // adapter and Bluetooth, and finally relabels the item as unbound.
                MyApplication.isConnect = false;
                try {
                    NotesUtil.getInstance().put("bluetooth", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBluetoothAdapter.getInstance().close();
                MyBluetoothAdapter.getInstance().closeBluetooth();
                jiechu.setLeftText("绑定牙刷");
                // Restores the label colour that was changed to red while bound.
                jiechu.setLeftTextColor(R.color.huise7);

            }
        });
        myConfirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancelling only dismisses the dialog; no state changes.
                myConfirmDialog.dismiss();
            }
        });
    }


}
