/*
 * Shows a month calendar of the user's own brushing records and a summary of the month's
 * statistics. onCreateView runs initView first, which wires the previous and next buttons and
 * writes the month label. It then runs initData, which creates the StatPresenter and requests the
 * current month's records. Each button moves the calendar controller one month, requests records
 * for that month's bounds and relabels. Replies arrive in onReceiveResult: record lists go to the
 * calendar controller, and a RecordStatInfo fills the counters, the average duration and two
 * rating bars.
 */
package seldevex.aiya.com.raltatra.V.realize.zhouyue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.RecordStatInfo;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.Entity;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.StatPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.calendar.CalendarView;

/**
 * 月视图
 */
public class FragmentOfMonth extends Fragment implements ResponseListener {

    CalendarView monthview;
    FrameLayout ivlast, ivnext;
    TextView tvtimemonth, tvtimeweek;
    LinearLayout llweekweek;
    TextView shukoucishu;
    TextView yaxiancishu;
    TextView shetaicishu;
    TextView tvbrushcount;
    TextView tvbrushduration;
    RatingBar stara, starb;
    private StatPresenter mPresenter;
    private View mRoot;
    private SimpleDateFormat formatOfMonth = new SimpleDateFormat("yyyy-MM");
    private List<Entity> mRecordAll = new ArrayList<>();
    /**
     * The list handed to the calendar controller; onReceiveResult replaces it rather than filling
     * it in place.
     */
    private List<SelfEntity> mRecordMe = new ArrayList<>();
    /**
     * Used only for the first request. Later months come from the calendar controller, and the two
     * are not kept in step.
     */
    private MyCalendar mCalendar = new MyCalendar();
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM");


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_month, container, false);
        initView();
        initData();
        return mRoot;
    }

    /**
     * The first request uses MyCalendar's month bounds, and the prev/next buttons those of the
     * controller's calendar. The bounds are sent as seconds: 1700000000000 ms becomes
     * "1700000000".
     */
    private void initData() {
        // Created after initView, but the button listeners read mPresenter only when clicked, by
        // which time it is set.
        mPresenter = new StatPresenter(this);

        if (MyApplication.userInfo != null) {

            long[] month = mCalendar.getMonth();
            String start = String.valueOf(month[0] / 1000);
            String end = String.valueOf(month[1] / 1000);
            mPresenter.getAllRecord(MyApplication.userInfo.getUuid(), start, end);
        }
    }

    private void initView() {

        ivlast = (FrameLayout) mRoot.findViewById(R.id.iv_last);
        tvtimemonth = (TextView) mRoot.findViewById(R.id.tv_time_month);
        tvtimeweek = (TextView) mRoot.findViewById(R.id.tv_time_week);
        ivnext = (FrameLayout) mRoot.findViewById(R.id.iv_next);
        llweekweek = (LinearLayout) mRoot.findViewById(R.id.ll_week_week);
        monthview = (CalendarView) mRoot.findViewById(R.id.month_view);
        yaxiancishu = (TextView) mRoot.findViewById(R.id.yaxian_cishu);
        shukoucishu = (TextView) mRoot.findViewById(R.id.shukou_cishu);
        shetaicishu = (TextView) mRoot.findViewById(R.id.shetai_cishu);
        tvbrushcount = (TextView) mRoot.findViewById(R.id.tv_brush_count);
        tvbrushduration = (TextView) mRoot.findViewById(R.id.tv_brush_duration);
        stara = (RatingBar) mRoot.findViewById(R.id.stara);
        starb = (RatingBar) mRoot.findViewById(R.id.starb);
        // The two bars split the star score in tenths. stara holds 0 to 2 stars as progress 0 to
        // 20, and starb holds the part above 2 as 0 to 30, so 5 stars fill both.
        stara.setMax(20);
        starb.setMax(30);

        ivlast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller moves first, so its currentCalendar gives the bounds of the new
                // month in milliseconds. As in initData, records are asked for only with a user.
                monthview.controller.last();
                long start = monthview.controller.currentCalendar.getMonth()[0] / 1000;
                long end = monthview.controller.currentCalendar.getMonth()[1] / 1000;
                if (MyApplication.userInfo != null)
                    mPresenter.getAllRecord(MyApplication.userInfo.getUuid(), String.valueOf(start),
                            String.valueOf(end));
                changeTime();
            }
        });
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthview.controller.next();
                long start = monthview.controller.currentCalendar.getMonth()[0] / 1000;
                long end = monthview.controller.currentCalendar.getMonth()[1] / 1000;
                if (MyApplication.userInfo != null)
                    mPresenter.getAllRecord(MyApplication.userInfo.getUuid(), String.valueOf(start),
                            String.valueOf(end));
                changeTime();
            }
        });

        // Sets the label once at start from the controller's current month, before any reply
        // arrives.
        changeTime();
    }


    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {

        switch (code) {

            case StatPresenter.MSG_RECORD_OF_ALL://通过uuid获取刷牙记录
                // A path of "null" marks an empty result. mRecordMe is cleared and passed on, so
                // the calendar drops the previous month's records.
                if ("null".equals(path)) {
                    mRecordMe.clear();
                    monthview.controller.setData(mRecordMe);
                } else if (objects != null) {
                    RecordOfAllJsonBean bean = (RecordOfAllJsonBean) objects;
                    // mRecordAll gathers own and friends' records, but only the user's own list
                    // goes to the calendar. mRecordMe becomes an empty list if the response has no
                    // self list.
                    mRecordMe = bean.getData().getSelf() != null ? bean.getData().getSelf() : new ArrayList<SelfEntity>();
                    mRecordAll = new ArrayList<>();
                    if (bean.getData().getSelf() != null)
                        mRecordAll.addAll(bean.getData().getSelf());

                    if (bean.getData().getFriends() != null)
                        mRecordAll.addAll(bean.getData().getFriends());


                    monthview.controller.setData(mRecordMe);
                }
                break;
            case StatPresenter.MSG_STATE_RECORD:
                if (objects != null) {
                    RecordStatInfo info = (RecordStatInfo) objects;

                    yaxiancishu.setText("" + info.yaxian);
                    shukoucishu.setText("" + info.shukoushui);
                    shetaicishu.setText("" + info.shetai);
                    tvbrushcount.setText(info.shuaya + "次");
                    // pingjunshichang is in seconds and is split into minutes and remainder: 135
                    // gives 2分 and 15秒 on two lines.
                    int minu = info.pingjunshichang / 60;
                    int second = info.pingjunshichang % 60;
                    tvbrushduration.setText(minu + "分\n" + second + "秒");


                    double star = info.star;
                    // Both bars are reset first, so a lower score after a higher one leaves no old
                    // progress on starb.
                    stara.setProgress(0);
                    starb.setProgress(0);
                    // For example, 1.5 stars gives stara 15 and starb 0, and 2.5 gives stara 20
                    // and starb 5. The int cast truncates the remaining tenths.
                    if (star <= 2) {
                        stara.setProgress((int) (star * 10));
                    } else {
                        stara.setProgress(20);
                        starb.setProgress((int) ((star - 2) * 10));
                    }

                    L.i("aaaa", star + "");
                }
                break;
        }
    }


    private void changeTime() {
        // The label follows the controller's calendar, not mCalendar, so it tracks the previous
        // and next buttons; mFormat renders it as year-month.
        long month = monthview.controller.currentCalendar.getTimeInMillis();
        tvtimemonth.setText(mFormat.format(month));
    }


}
