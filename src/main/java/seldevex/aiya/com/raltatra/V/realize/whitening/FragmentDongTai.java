/*
 * Runs a home dashboard that shows the user's points, the brush battery, the days left on the
 * brush head and a wave ball for the time since the last brushing. onResume sends requests through
 * several presenters and models. Each reply comes back through onReceiveResult under its message
 * code, and the first user-info reply then triggers the product request, so the point view gets
 * the current score. Battery readings arrive over EventBus as Bluetooth text messages. After that,
 * a Tick callback asks for the battery again every tenth tick.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.Goods;
import com.raltatra.baselibrary.bean.response.UserInfoDetail;
import com.raltatra.baselibrary.bean.response.huanshuatou.BrushHeadJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.Tick;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.M.realize.personal.ReloadModeImp;
import seldevex.aiya.com.raltatra.M.realize.personal.StoreModeImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.home.BrushTimePresenter;
import seldevex.aiya.com.raltatra.P.personal.UserPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.personal.huanshuatou.ActivityReload;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.CircleWaveView;
import seldevex.aiya.com.raltatra.view.PointView;

public class FragmentDongTai extends Fragment implements ResponseListener, View.OnClickListener, Tick.OnTickListener {
    private View mRoot;
    private TextView score;
    private TextView battery;
    private TextView brushHead;

    private BrushTimePresenter timeModel;


    private FrameLayout ballBg;
    private TextView welcomeTv, ballTv;
    private CircleWaveView circleWaveView;
    private int mBorderColor = Color.parseColor("#44FFFFFF");//边框线颜色
    private int mBorderWidth = 5;//边框线宽度

    private RelativeLayout brushRl;
    private MyBluetoothAdapter myBluetoothAdapter;
    private boolean isGetBattery = false;
    private StoreModeImp mGoodsModel;
    private UserPresenter userModel;

    private ReloadModeImp reloadModel;
    private PointView pointView;
    private int point = 0;
    private boolean isFirst = true;
    private String[] welcome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_dongtai, container, false);
        welcome = getResources().getStringArray(R.array.welcome);
        EventBus.getDefault().register(this);

        initView();
        return mRoot;
    }

    /**
     * Undoes the EventBus registration made in onCreateView and stops tick polling, so no
     * Bluetooth message or tick reaches a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Tick.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The battery is requested only once per fragment instance, because isGetBattery never
        // resets. The else branch also runs after an earlier request, so the label reads "--"
        // until the next battery message updates it.
        if (MyApplication.isConnect && !isGetBattery)
            getBrushBattery();
        else
            battery.setText("--");

        userModel = new UserPresenter(this);
        userModel.getUserInfo();

        reloadModel = new ReloadModeImp(this);
        if (MyApplication.userInfo.getUuid() != null)
            reloadModel.getReloadDate(MyApplication.userInfo.getUuid());

        timeModel = new BrushTimePresenter(this, getActivity());
        timeModel.getInterval();
        mGoodsModel = new StoreModeImp(this);

    }

    /**
     * Sets the flag before sending the request. The reply comes back later as a GattOfStringMsg,
     * which onEventMainThread handles.
     */
    public void getBrushBattery() {
        isGetBattery = true;
        myBluetoothAdapter = MyBluetoothAdapter.getInstance();
        myBluetoothAdapter.getBattery();
    }

    private void initView() {
        score = (TextView) mRoot.findViewById(R.id.score_tv);
        battery = (TextView) mRoot.findViewById(R.id.battery_tv);
        brushHead = (TextView) mRoot.findViewById(R.id.brush_tv);

        brushRl = (RelativeLayout) mRoot.findViewById(R.id.brush_rl);
        pointView = (PointView) mRoot.findViewById(R.id.point_view);

        brushRl.setOnClickListener(this);
    }

    /**
     * Builds the wave ball from the minutes since the last brushing. It chooses a greeting, a time
     * label, and a background and wave colours by hour band, then sets the water level and starts
     * an endless wave animation. For example, 90 minutes gives hour 1, the label "1小时30分" and the
     * first band.
     */
    private void initBallView(int min) {
        ballBg = (FrameLayout) mRoot.findViewById(R.id.ball_fl);
        ballTv = (TextView) mRoot.findViewById(R.id.ball_tv);
        welcomeTv = (TextView) mRoot.findViewById(R.id.welcome_tv);
        int hour = min / 60;
        try {
            // The first-run greeting wins, and its flag is cleared at once, so it shows only once.
            // Later calls choose by hour band, and a negative hour leaves the text unchanged. A
            // null user name makes replace throw, and the catch absorbs it.
            if (NotesUtil.getInstance().getIsFirst()) {
                welcomeTv.setText(welcome[0].replace("A", MyApplication.userInfo.getName()));
                NotesUtil.getInstance().setIsFirst(false);
            } else if (hour >= 0 && hour < 24) {
                welcomeTv.setText(welcome[1].replace("A", MyApplication.userInfo.getName()));
            } else if (hour >= 24 && hour < 48) {
                welcomeTv.setText(welcome[2]);
            } else if (hour >= 48) {
                welcomeTv.setText(welcome[3].replace("A", MyApplication.userInfo.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Under a day, the label shows hours and minutes. From 24 hours on it shows whole days
        // only, so 3000 minutes gives hour 50 and "2天".
        if (hour < 24) {
            ballTv.setText(hour + "小时" + min % 60 + "分");
        } else {
            int day = hour / 24;
            ballTv.setText(day + "天");
        }


        circleWaveView = (CircleWaveView) mRoot.findViewById(R.id.circle_wave_view);
        // Each of the four hour bands (0–6, 6–12, 12–18, and 18 or more) gets its own background
        // and wave colour pair. A negative hour leaves both untouched.
        if (hour >= 0 && hour < 6) {
            //不同时间换不同背景
            ballBg.setBackground(getResources().getDrawable(R.mipmap.brush_ball_first));
            circleWaveView.setWaveColor(Color.parseColor("#44c1ed"), Color.parseColor("#08aee7"));
        } else if (hour >= 6 && hour < 12) {
            ballBg.setBackground(getResources().getDrawable(R.mipmap.brush_ball_second));
            circleWaveView.setWaveColor(Color.parseColor("#53c3e5"), Color.parseColor("#1ea9cc"));
        } else if (hour >= 12 && hour < 18) {
            ballBg.setBackground(getResources().getDrawable(R.mipmap.brush_ball_third));
            circleWaveView.setWaveColor(Color.parseColor("#44fec87d"), Color.parseColor("#44f28b00"));
        } else if (hour >= 18) {
            ballBg.setBackground(getResources().getDrawable(R.mipmap.brush_ball_fourth));
            circleWaveView.setWaveColor(Color.parseColor("#44ffdfc8"), Color.parseColor("#44ff7f21"));
        }
        circleWaveView.setBorder(mBorderWidth, mBorderColor);
        circleWaveView.setShapeType(CircleWaveView.ShapeType.CIRCLE);
        circleWaveView.setAmplitudeRatio(0.02f);
        // The water level uses whole hours over 24, so it rises in steps of 1/24 and reaches 1.0
        // at 24 hours. For example, 90 minutes gives 1/24, about 0.042, and 50 hours gives about
        // 2.08.
        circleWaveView.setWaterLevelRatio((float) (min / 60) / 24.0f);
        circleWaveView.setShowWave(true);

        // ObjectAnimator drives the view's waveShiftRatio setter from 0 to 1 every 8 seconds. It
        // repeats forever, and the linear interpolator keeps the wave moving at a constant speed.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(circleWaveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(8000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        waveShiftAnim.start();
    }


    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        switch (code) {
            case BrushTimePresenter.MSG_LAST_TIME:
                long[] resultTime = (long[]) objects;
                // The second array element divided by 60 gives whole minutes, so 5400 gives 90.
                int minute = (int) resultTime[1] / 60;
                initBallView(minute);
                break;
            case ReloadModeImp.MSG_GET_RELOAD:
                BrushHeadJsonBean brushInfo = ((BrushHeadJsonBean) objects);
                if (brushInfo != null) {
                    MyCalendar old = new MyCalendar();
                    MyCalendar now = new MyCalendar();
                    // A missing renew time shows 0 days and leaves the method outright, not just
                    // the switch.
                    if (brushInfo.getData().getRenew_time() == null) {
                        brushHead.setText(0 + "天");
                        return;
                    }
                    // The renew time is a string of seconds, scaled here to milliseconds. Both
                    // instants are cut to whole seconds before subtracting, and the difference is
                    // floored to whole days.
                    Double aDouble = Double.valueOf(brushInfo.getData().getRenew_time());
                    old.setTimeInMillis((long) (aDouble * 1000));
                    long seconds = now.getTimeInMillis() / 1000 - old.getTimeInMillis() / 1000;
                    int day = (int) (seconds / 60 / 60 / 24);
                    // Days left count down from 30. A renewal 12 days ago shows "18天", and after
                    // 30 days the value goes negative.
                    brushHead.setText(30 - day + "天");
                }
                break;
            case UserPresenter.MSG_USER_INFO:
                UserInfoDetail user = (UserInfoDetail) objects;
                if (user != null) {
                    score.setText(user.getData().getPoint() + "分");
                    point = user.getData().getPoint();
                    // Products are fetched only after the first user-info reply in this instance,
                    // so point already holds the score when MSG_GET_PRODUCT arrives. Later replies
                    // only refresh the score.
                    if (isFirst) {
                        mGoodsModel.getProduct(MyApplication.userInfo.getUuid());
                        isFirst = false;
                    }
                }
                break;
            case StoreModeImp.MSG_GET_PRODUCT:
                ProductListJsonBean products = (ProductListJsonBean) objects;
                List<Goods> datas = new ArrayList<>();
                // Each product becomes a Goods. Its prize money is parsed as an integer, which
                // throws NumberFormatException on non-numeric text, and its image URL is the API
                // base followed by the image path.
                for (ProductListJsonBean.DataEntity d : products.getData()) {
                    Goods g = new Goods();
                    g.setPoint(Integer.valueOf(d.getPrizeMoney()));
                    g.setUrl(UrlManager.getInstance().API_URL_OTHER + d.getPrizeImage());
                    datas.add(g);
                }
                pointView.startAni(point);
                pointView.setGoods(datas, point);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted GattOfStringMsg, so it may touch
     * views directly. Each message registers the fragment with Tick, which starts the periodic
     * battery polling once Bluetooth data arrives.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(GattOfStringMsg msg) {
        Tick.getInstance().register(this, this);
        String s = msg.getMsg();

        // Only the first four characters are checked, and shorter messages are ignored. If they
        // contain "B3", the last two are parsed as a hex percentage capped at 100. For example,
        // "B35A" gives 90 and shows "90%", while "B3FF" gives 255 and shows "100%". Non-hex
        // characters make parseInt throw.
        if (s.length() >= 4) {
            String msgStr = s.substring(0, 4);
            if (msgStr.contains("B3")) {
                msgStr = msgStr.substring(2, 4);
                if (Integer.parseInt(msgStr, 16) <= 100)
                    battery.setText(Integer.parseInt(msgStr, 16) + "%");
                else
                    battery.setText("100%");
            }
        }
    }


    /**
     * Counts ticks since the last battery request.
     */
    int interval = 0;

    @Override
    public void onClick(View v) {
        if (v == brushRl) {
            Intent intent = new Intent(getActivity(), ActivityReload.class);
            startActivity(intent);
        }
    }

    @Override
    public void onTick() {
        interval++;
        // Every tenth tick sends a battery request, which is skipped while the adapter is not
        // enabled. The counter resets either way.
        if (interval >= 10) {
            if (MyBluetoothAdapter.getInstance().isEnabled()) {
                MyBluetoothAdapter.getInstance().getBattery();
            }
            interval = 0;
        }
    }
}
