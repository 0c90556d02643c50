/*
 * Shows one family member's profile, medals and day-by-day brushing records or, when opened with
 * isAdd, an add panel in place of the records. The member arrives as a FriendsJsonBean.DataEntity
 * parcel under "friend", and its guest id keys every RecordPresenter request. Results come back
 * asynchronously through onReceiveResult, which dispatches on the message code to setUserInfo,
 * setMedal, setRecord or finish. mCalendar holds the day being viewed: getRecord shifts it and
 * requests that day, and setRecord labels the list with it.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.Entity;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;
import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.RecordPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.CircleImageView;
import seldevex.aiya.com.raltatra.view.recordListView.RecordAdapterOfFrend;

public class ActivityDetailed extends BaseActivity implements ResponseListener {

    CircleImageView dhead;
    TextView dname;
    TextView dscore;
    LinearLayout horizontalmedal;
    ImageView dlast;
    TextView dtime;
    ImageView dnext;
    LinearLayout detailbrushtime;
    ListView drecord;
    Button detailadd;
    LinearLayout detailbrushtianjia;

    /**
     * Day being viewed. It starts wherever MyCalendar's constructor puts it, and the arrows shift
     * it one day at a time.
     */
    MyCalendar mCalendar = new MyCalendar();
    private FriendsJsonBean.DataEntity friend;
    private ImageLoader mLoader = ImageLoader.getInstance();
    private List<Entity> mRecordList = new ArrayList<Entity>();
    /**
     * Built with this activity as listener, so every request's result lands in onReceiveResult.
     */
    private RecordPresenter mPresenter = new RecordPresenter(this);
    /**
     * Label of two-digit month and day with their unit characters.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日");
    private boolean isAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        initView();
        Parcelable p = getIntent().getParcelableExtra("friend");
        friend = (FriendsJsonBean.DataEntity) p;
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        // Normal mode loads the current day (offset 0). Add mode hides the day navigator while
        // keeping its space (INVISIBLE) and shows the add panel.
        if (!isAdd) {
            getRecord(0);
        } else {
            detailbrushtime.setVisibility(View.INVISIBLE);
            detailbrushtianjia.setVisibility(View.VISIBLE);
        }
        // Profile and medals are requested in both modes, but only when the application holds user
        // info.
        if (MyApplication.userInfo != null) {
            mPresenter.getUser(friend.getGuest());
            mPresenter.getMedal(friend.getGuest());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_add:
                // Sends the add request with the relation chosen on the add screen; the screen
                // closes when MSG_POST_ADD arrives.
                mPresenter.add(friend.getGuest(), friend.getRelationship());
                break;
            case R.id.d_last:
                // -1 steps back one day and 1 steps forward; each step triggers a new request.
                getRecord(-1);
                break;
            case R.id.d_next:
                getRecord(1);
                break;
        }
    }

    private void initView() {
        dhead = (CircleImageView) findViewById(R.id.d_head);
        dname = (TextView) findViewById(R.id.d_name);
        dscore = (TextView) findViewById(R.id.d_score);
        horizontalmedal = (LinearLayout) findViewById(R.id.horizontal_medal);
        dlast = (ImageView) findViewById(R.id.d_last);
        dtime = (TextView) findViewById(R.id.d_time);
        dnext = (ImageView) findViewById(R.id.d_next);
        detailbrushtime = (LinearLayout) findViewById(R.id.detail_brush_time);
        drecord = (ListView) findViewById(R.id.d_record);
        detailadd = (Button) findViewById(R.id.detail_add);
        detailbrushtianjia = (LinearLayout) findViewById(R.id.detail_brush_tianjia);

        detailadd.setOnClickListener(this);
        dlast.setOnClickListener(this);
        dnext.setOnClickListener(this);
    }

    public void setUserInfo(UserBaseInfo info) {
        // Each field is updated only when present, so a result lacking a field leaves the value
        // already shown.
        if (info.head != null) {
            mLoader.displayImage(info.head, dhead);
        }
        if (info.name != null) {
            dname.setText(info.name);
        }
        if (info.score != null) {
            dscore.setText(info.score + "积分");
        }
    }

    /**
     * Appends one inflated view per medal to the horizontal strip; the strip is not cleared first.
     */
    public void setMedal(List<MedalJsonBean.DataEntity> list) {
        for (MedalJsonBean.DataEntity entity : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_medal, horizontalmedal, false);
            ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
            TextView cont = (TextView) view.findViewById(R.id.item_count);
            TextView now = (TextView) view.findViewById(R.id.item_now);
            TextView all = (TextView) view.findViewById(R.id.item_all);
            // Completed rounds by integer division. Count 7 with threshold 3 gives 2, shown as ×2
            // with 7 % 3 = 1 of /3 toward the next. Count 2 gives 0, so no multiplier is shown and
            // the icon is dimmed to 20%.
            int i = entity.getCount() / entity.getThreshold();
            // The icon path is relative and is appended to the API_URL_OTHER base.
            ImageLoader.getInstance().displayImage(UrlManager.getInstance().API_URL_OTHER + entity.getReachPic_2(), icon);
            if (i == 0) {
                cont.setText("");
                icon.setAlpha(((float) 0.2));
            } else {
                cont.setText("×" + i);
                icon.setAlpha(((float) 1));
            }
            now.setText((entity.getCount() % entity.getThreshold()) + "");
            all.setText("/" + entity.getThreshold());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 50 px right margin spaces the medals apart.
            params.setMargins(0, 0, 50, 0);
            view.setLayoutParams(params);
            horizontalmedal.addView(view);
        }
    }

    public void setRecord(RecordOfAllJsonBean mBean) {
        // Missing data or a missing self list leaves the previous list and date label untouched.
        if (mBean.getData() == null)
            return;
        if (mBean.getData().getSelf() == null )
            return;

        // An empty day gets one blank SelfEntity, so the list still has a row to render.
        if (mBean.getData().getSelf().size() == 0){
            mBean.getData().getSelf().add(new SelfEntity());
        }

        // A new adapter each call replaces the previous day's rows.
        RecordAdapterOfFrend adapterOfAll = new RecordAdapterOfFrend(this, mBean.getData().getSelf());
        drecord.setAdapter(adapterOfAll);
        adapterOfAll.notifyDataSetChanged();
        // The label reads mCalendar, which getRecord moved before sending the request.
        dtime.setText(mFormat.format(mCalendar.getTimeInMillis()));
    }

    private void getRecord(int i) {
        // The calendar moves before the request, so the requested day and the later label match.
        // Both getDayOfHour values are integer-divided by 1000 and sent as strings, e.g. 1500
        // becomes "1".
        mCalendar.add(Calendar.DAY_OF_YEAR, i);
        long[] hour = mCalendar.getDayOfHour();
        mPresenter.getRecordAll(friend.getGuest(), String.valueOf(hour[0]/1000), String.valueOf(hour[1]/1000));
    }

    @Override
    public <T> void onReceiveResult(int controller, String result, T objects) {
        switch (controller) {
            // GET_USER and GET_SCORE both carry a UserBaseInfo and share setUserInfo.
            case RecordPresenter.MSG_GET_USER:
                setUserInfo((UserBaseInfo) objects);
                break;
            case RecordPresenter.MSG_GET_SCORE:
                setUserInfo((UserBaseInfo) objects);
                break;
            case RecordPresenter.MSG_NA_DAO_JIANG_ZHANG:
                setMedal((List<MedalJsonBean.DataEntity>) objects);
                break;
            case RecordPresenter.MSG_GET_RECORD_ALL:
                // A null payload keeps the current list.
                if (objects==null)
                    return;
                setRecord((RecordOfAllJsonBean) objects);
                break;
            case RecordPresenter.MSG_POST_ADD:
                // ActivityAdd finished itself when opening this screen, so closing here returns
                // past it.
                finish();
                break;
        }
    }
}
