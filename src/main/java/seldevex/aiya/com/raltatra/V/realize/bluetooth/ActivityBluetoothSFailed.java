/*
 * Shows the screen for a Bluetooth search that found no device, animating three wave views while
 * it is visible. Its one button opens ActivityBluetoothSearch again and finishes this activity.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.WaveView;

public class ActivityBluetoothSFailed extends BaseActivity{
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    Button bluetoothfailedresearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_s_failed);
        initView();
    }
    private void initView(){
        bluetoothfailedresearch = (Button) findViewById(R.id.bluetooth_failed_research);
        waveOne = (WaveView) findViewById(R.id.search_failed_wave_one);
        waveTwo = (WaveView) findViewById(R.id.search_failed_wave_two);
        waveThree = (WaveView) findViewById(R.id.search_failed_wave_three);
        // The listener is the activity itself, so taps arrive in onClick below, which compares the
        // view by identity.
        bluetoothfailedresearch.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The waves are started on every resume, not just once in onCreate, so they run again when
        // the user comes back to this screen.
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }
    @Override
    public void onClick(View v) {
        if(v == bluetoothfailedresearch){
            Intent intent = new Intent(this,ActivityBluetoothSearch.class);
            startActivity(intent);
            // Finishing here keeps this failed screen out of the back stack once the new search
            // starts.
            finish();
        }
    }
}
