/*
 * Registration step where the user taps one of two avatars to choose a gender. onClick writes a
 * fixed gender label into the RegisterBean received as the "registerUser" extra. It then moves
 * straight on to ActivitySetBurntime with the same bean. The three wave views start animating on
 * every resume.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltatra.baselibrary.bean.response.RegisterBean;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.ISetSex;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.CircleImageView;
import seldevex.aiya.com.raltatra.view.WaveView;

public class ActivitySetSex extends BaseActivity implements ISetSex{

    private RegisterBean registerBean;
    
    CircleImageView activitysetsexboy;
	CircleImageView activitysetsexgirl;
	WaveView waveOne;
	WaveView waveTwo;
	WaveView waveThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        initView();
        // Read after initView; the avatar clicks that use the bean can only arrive after onCreate
        // returns.
        this.registerBean = (RegisterBean)getIntent().getParcelableExtra("registerUser");
    }

    @Override
    protected void onResume() {
        super.onResume();
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    @Override
    public void skipToNext() {
        Intent intent = new Intent(this, ActivitySetBurntime.class);
        intent.putExtra("registerUser", this.registerBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each avatar sets its own label and advances at once, so there is no separate confirm
        // step; any other id is ignored.
        switch (view.getId()) {
            case R.id.activity_set_sex_boy:
                this.registerBean.setGender("男");
                skipToNext();
                break;
            case R.id.activity_set_sex_girl:
                this.registerBean.setGender("女");
                skipToNext();
                break;
        }
    }

    private void initView() {
        activitysetsexboy = (CircleImageView) findViewById(R.id.activity_set_sex_boy);
		activitysetsexgirl = (CircleImageView) findViewById(R.id.activity_set_sex_girl);
		waveOne = (WaveView) findViewById(R.id.activity_set_sex_wave_one);
		waveTwo = (WaveView) findViewById(R.id.activity_set_sex_wave_two);
		waveThree = (WaveView) findViewById(R.id.activity_set_sex_wave_three);
        // The ids listed here are the two that onClick switches on.
        setClick(new int[]{
                R.id.activity_set_sex_boy,
                R.id.activity_set_sex_girl,
        });
    }
}
