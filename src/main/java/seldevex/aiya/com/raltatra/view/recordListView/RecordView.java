/*
 * Compound row view that inflates layout_record into itself and shows one brushing record: the
 * owner's avatar and name, three y/n option icons, the duration in minutes and seconds, a
 * DurationView wedge and a RatingBar. The constructor binds the child views and then fills the
 * name and avatar from the global signed-in user if there is one. Callers then pass a record with
 * setRecordInfo, and setMe or setFriend to switch the owner's avatar, name and label background.
 * RecordAdapter drives it in that order.
 */
package seldevex.aiya.com.raltatra.view.recordListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bean.response.brush.BrushRecordJsonBean;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class RecordView extends LinearLayout {

    ImageView ivhead;
    TextView tvname;
    ImageView shetaishua;
    ImageView shukoushui;
    ImageView yaxian;
    TextView tvdurationminu;
    TextView tvdurationseco;

    DurationView durationview;
    LinearLayout no_record;
    LinearLayout have_record;

    TextView relation;//关系称谓

    ImageView meorher;//好友 或 我自己；背景

    RatingBar grade;

    ImageLoader mLoader = ImageLoader.getInstance();


    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * initView must run after the inflate, because it looks up children that only exist once
     * layout_record is attached to this view.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_record, this);

        initView();

        if (MyApplication.userInfo != null) {

            // Only the owner's name and avatar are filled here. The record area stays as the
            // layout defines it until a record is set.
            setRecordInfo(MyApplication.userInfo);
        }
    }


    /**
     * Description: 我自己的
     */
    public void setRecordInfo(UserData userData) {

        if (userData != null) {
            // 加载头像
            if (userData.getHeadImg() != null && !"".equals(userData.getHeadImg())) {
                mLoader.displayImage(userData.getHeadImg(), ivhead);
            }
            // An empty name is shown as "User". The avatar is left as it is when the head image
            // URL is null or empty.
            if (!"".equals(userData.getName())) {
                tvname.setText(userData.getName());
            } else {
                tvname.setText("User");
            }
        }
    }

    /**
     * Description: 他人的、自己的
     */
    public void setRecordInfo(BrushRecordJsonBean.DataEntity recordInfo) {
        // A null record shows the no-record panel and hides the details.
        if (recordInfo == null) {
            // 无刷牙记录
            no_record.setVisibility(View.VISIBLE);
            have_record.setVisibility(View.GONE);
        } else {
            // 有刷牙记录
            int minu = Integer.valueOf(recordInfo.getDuration().split("\\.")[0]) / 60;
            int seco = Integer.valueOf(recordInfo.getDuration().split("\\.")[0]) % 60;

            no_record.setVisibility(View.GONE);
            have_record.setVisibility(View.VISIBLE);
            yaxian.setSelected(recordInfo.getYaxian().equals("y"));
            shetaishua.setSelected(recordInfo.getShetai().equals("y"));
            shukoushui.setSelected(recordInfo.getShukou().equals("y"));
            // As in the adapter, the expected time is set before the duration so the wedge is
            // capped against the current expected value.
            durationview.setTime(Long.parseLong(recordInfo.getExpectDuration().split("\\.")[0]));
            durationview.setDuration(Long.parseLong(recordInfo.getDuration().split("\\.")[0]));
            tvdurationminu.setText(minu + "");
            tvdurationseco.setText(seco + "");

            // The expected duration is parsed as a double and truncated, so it may carry a decimal
            // part here. The setTime call above instead splits it on ".".
            double expeD = Double.valueOf(recordInfo.getExpectDuration());
            int d = (int) expeD;

            int d1 = Integer.valueOf(recordInfo.getDuration().split("\\.")[0]);
            // Expected values 0, 1 and 2 are mapped to fixed maxima of 120, 150 and 180. Any other
            // value is used as the maximum directly. For example, an expected value of 180 with a
            // duration of 135 gives max 180 and progress 135.
            if (d == 0) {
                d = 2 * 60;
            } else if (d == 1) {
                d = 3 * 50;
            } else if (d == 2) {
                d = 3 * 60;
            }
            grade.setMax(d);
            grade.setProgress(d1);
        }
    }

    /**
     * The friend's avatar loads through the shared ImageLoader instance. The label background
     * switches to biaoqian_her, and setMe sets biaoqian_me.
     */
    public void setFriend(String headUrl, String name) {
        tvname.setText(name);
        ImageLoader.getInstance().displayImage(headUrl, ivhead);

        meorher.setBackgroundResource(R.mipmap.biaoqian_her);
    }

    public void setMe(String head, String name) {
        mLoader.displayImage(head, ivhead);
        tvname.setText(name);
        meorher.setBackgroundResource(R.mipmap.biaoqian_me);

    }

    public void setRelation(String relation) {
        this.relation.setText(relation);
    }

    /**
     * Hides the avatar and name block. Nothing in this view shows it again.
     */
    public void hideHead() {
        findViewById(R.id.ll_head).setVisibility(View.GONE);
    }


    private void initView() {
        ivhead = (ImageView) findViewById(R.id.iv_head);
        tvname = (TextView) findViewById(R.id.tv_name);
        shetaishua = (ImageView) findViewById(R.id.shetaishua);
        shukoushui = (ImageView) findViewById(R.id.shukoushui);
        yaxian = (ImageView) findViewById(R.id.yaxian);
        tvdurationminu = (TextView) findViewById(R.id.tv_duration_minu);
        tvdurationseco = (TextView) findViewById(R.id.tv_duration_seco);
        durationview = (DurationView) findViewById(R.id.duration_view);
        no_record = (LinearLayout) findViewById(R.id.no_record);
        have_record = (LinearLayout) findViewById(R.id.record_info);
        grade = (RatingBar) findViewById(R.id.record_rating);
        relation = (TextView) findViewById(R.id.relation);
        meorher = (ImageView) findViewById(R.id.me_or_her);
    }
}
