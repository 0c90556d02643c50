/*
 * Runs the birth-date step of registration. It receives the RegisterBean under "registerUser" and
 * shows a year/month/day wheel picker set to the current date. It starts three wave animations on
 * every resume. The title bar's right action stores the chosen date in the bean as yyyy-MM-dd and
 * forwards the bean to ActivitySetLifehabit through skipToNext. onClick is empty, so the title
 * listener is the only way forward.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltatra.baselibrary.bean.response.RegisterBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.ISetSex;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.WaveView;
import seldevex.aiya.com.raltatra.view.pickerview.TimePopupWindow;
import seldevex.aiya.com.raltatra.view.pickerview.lib.ScreenInfo;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelTime;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;

public class ActivitySetBurntime extends BaseActivity implements ISetSex {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_borntime);

        initView();
        // The bean is read after initView, but the title listener set there only uses it when
        // clicked, by which time it is assigned.
        registerBean = getIntent().getParcelableExtra("registerUser");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The waves are started in onResume, so they run again each time the screen returns to the
        // foreground.
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    @Override
    public void skipToNext() {
        Intent intent = new Intent(this, ActivitySetLifehabit.class);
        intent.putExtra("registerUser", registerBean);
        startActivity(intent);
        finish();
    }

    /**
     * Nothing is routed here, because the forward action is attached directly to the TitleView in
     * initView.
     */
    @Override
    public void onClick(View view) {

    }

    private View activitysetborntimetimepickers;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    private TitleView title;
    private WheelTime wheelTime;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;
    private RegisterBean registerBean;


    /**
     * 初始化布局
     */
    private void initView() {

        activitysetborntimetimepickers = findViewById(R.id.activity_set_borntime_timepickers);
        waveOne = (WaveView) findViewById(R.id.activity_set_borntime_wave_one);
        waveTwo = (WaveView) findViewById(R.id.activity_set_borntime_wave_two);
        waveThree = (WaveView) findViewById(R.id.activity_set_borntime_wave_three);
        yearView = (WheelView) activitysetborntimetimepickers.findViewById(R.id.year);
        monthView = (WheelView) activitysetborntimetimepickers.findViewById(R.id.month);
        dayView = (WheelView) activitysetborntimetimepickers.findViewById(R.id.day);
        title = (TitleView) findViewById(R.id.activity_set_borntime_title);

        //时间选择
        ScreenInfo screenInfo = new ScreenInfo(ActivitySetBurntime.this);
        // The picker is limited to year, month and day. screenheight is set before setPicker so
        // the wheels are sized for this screen.
        wheelTime = new WheelTime(activitysetborntimetimepickers, TimePopupWindow.Type.YEAR_MONTH_DAY);
        wheelTime.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero (January is 0). It is passed on as is, together with the
        // hour and minute, which this picker type does not show.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelTime.setPicker(year, month, day, hours, minute);
        // Cyclic wheels wrap from the last value back to the first.
        wheelTime.setCyclic(true);
        yearView.setVisibleItems(5);
        monthView.setVisibleItems(5);
        dayView.setVisibleItems(5);

        title.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsing and then reformatting with the same pattern normalises the picker text,
                // so "2000-1-5" becomes "2000-01-05". On a ParseException the bean keeps no birth
                // date, but skipToNext still runs.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    registerBean.setBorntime(sdf.format(sdf.parse(wheelTime.getTime())).toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                skipToNext();
            }
        });

    }


}
