/*
 * Lists the brushing records of the user and friends for one week and moves a week at a time.
 * mCalendar holds the current week, and the previous and next buttons shift it and call
 * notifyData. notifyData requests that week's records with bounds in seconds and rewrites the week
 * label. The reply in onReceiveResult refills mRecord, the same list the RecordAdapter was built
 * on, and notifies the adapter.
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
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.Entity;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.StatPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.recordListView.RecordAdapter;

/**
 * 周视图
 */
public class FragmentOfWeek extends Fragment implements ResponseListener {


    FrameLayout ivlast, ivnext;
    TextView tvtimeweek;
    ListView lvrecordweek;
    LinearLayout llweek;
    private StatPresenter mPresenter;
    private View mRoot;
    private MyCalendar mCalendar = new MyCalendar();
    private SimpleDateFormat formatOfWeek1 = new SimpleDateFormat("yyyy");
    private SimpleDateFormat formatOfWeek2 = new SimpleDateFormat("MM/dd");

    /**
     * Handed to the adapter at construction, so it is only cleared and refilled, never replaced.
     */
    private List<Entity> mRecord = new ArrayList<>();
    private RecordAdapter mAdapter;

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_week, container, false);
        // Created before initView and notifyData, since notifyData sends the first request through
        // it.
        mPresenter = new StatPresenter(this);
        initView();
        notifyData();
        return mRoot;
    }

    private void initView() {
        ivlast = (FrameLayout) mRoot.findViewById(R.id.iv_last);
        tvtimeweek = (TextView) mRoot.findViewById(R.id.tv_time_week);
        ivnext = (FrameLayout) mRoot.findViewById(R.id.iv_next);
        lvrecordweek = (ListView) mRoot.findViewById(R.id.lv_record_week);
        llweek = (LinearLayout) mRoot.findViewById(R.id.ll_week);

        mAdapter = new RecordAdapter(getActivity(), mRecord);
        lvrecordweek.setAdapter(mAdapter);
        ivlast.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               mCalendar.lastWeek();
                notifyData();
            }
        });
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mCalendar.nextWeek();
                notifyData();
            }
        });
    }

    private void notifyData() {
        if (MyApplication.userInfo != null) {

            long[] week = mCalendar.getWeek();
            mPresenter.getAllRecord(MyApplication.userInfo.getUuid(), String.valueOf(week[0] / 1000),
                    String.valueOf(week[1] / 1000));

            // The year comes from the week's start, followed by start and end as month/day, in the
            // form "yyyy  MM/dd~MM/dd". With no userInfo, neither the request nor the label update
            // happens.
            tvtimeweek.setText(formatOfWeek1.format(week[0]) + "  " + formatOfWeek2.format(week[0]) + "~"
                    + formatOfWeek2.format(week[1]));
            // Redraws with the records already held; the new week's records show only once the
            // reply refills mRecord.
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override public <T> void onReceiveResult(int code, String path, T objects) {

        switch (code) {

            case StatPresenter.MSG_RECORD_OF_ALL://通过uuid获取刷牙记录

                // Cleared on every reply, so the previous week's records never mix with the new
                // ones.
                mRecord.clear();
                if ("null".equals(path)) { //没有记录
                    // With no records, the list gets a single empty SelfEntity, so the adapter
                    // still has one item.
                    mRecord.add(new SelfEntity());
                    mAdapter.notifyDataSetChanged();
                } else {
                    RecordOfAllJsonBean bean = (RecordOfAllJsonBean) objects;
                    // Own records come first, then friends'; either list may be absent from the
                    // reply.
                    if (bean.getData().getSelf() != null)
                        mRecord.addAll(bean.getData().getSelf());
                    if (bean.getData().getFriends() != null)
                        mRecord.addAll(bean.getData().getFriends());
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
