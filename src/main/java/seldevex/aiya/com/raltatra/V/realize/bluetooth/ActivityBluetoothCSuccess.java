/*
 * Confirmation screen shown after a toothbrush connects. onCreate reads the BrushBean under
 * "device", sets MyApplication.isConnect, shows the last four characters of its SN and saves the
 * SN through NotesUtil under "bluetooth". The brush button opens ActivityBrush and the home button
 * just closes the screen; both finish this activity.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityBrush;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.WaveView;

public class ActivityBluetoothCSuccess extends BaseActivity {

    Button connectsuccessbrush;
    Button connectsuccesshome;
    TextView successid;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    private BrushBean device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_c_success);

        device = getIntent().getParcelableExtra("device");
        // Set at creation, before any view is built, so the flag holds no matter which button the
        // user taps.
        MyApplication.isConnect = true;
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 开始刷牙
            case R.id.connect_success_brush:
                // Finishing here keeps this screen out of the back stack behind the brushing
                // screen.
                Intent intent = new Intent(this, ActivityBrush.class);
                startActivity(intent);
                finish();
                break;
            // 返回首页
            case R.id.connect_success_home:
                finish();
                break;
        }
    }


    private void initView() {
        connectsuccessbrush = (Button) findViewById(R.id.connect_success_brush);
        connectsuccesshome = (Button) findViewById(R.id.connect_success_home);
        successid = (TextView) findViewById(R.id.success_id);
        waveOne = (WaveView) findViewById(R.id.connect_success_wave_one);
        waveTwo = (WaveView) findViewById(R.id.connect_success_wave_two);
        waveThree = (WaveView) findViewById(R.id.connect_success_wave_three);
        setClick(new int[] {R.id.connect_success_brush, R.id.connect_success_home});
        String sn = device.SN_number;
        // Shows the SN's last four characters: "AB12345678" gives "5678". The SN must be at least
        // four characters long.
        successid.setText("牙刷ID后四位为：" + sn.substring(sn.length() - 4, sn.length()));
        // A failure to persist the SN is only logged, so the screen still appears.
        try {
            NotesUtil.getInstance().put("bluetooth", sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
