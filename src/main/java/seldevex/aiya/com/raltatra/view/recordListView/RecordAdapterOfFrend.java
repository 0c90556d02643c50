/*
 * Shows one list row per SelfEntity for a friend's record list, inflating a fresh layout each
 * time. A null start time selects an empty placeholder row. Otherwise the row is filled with the
 * start time as hours and minutes, a star rating, the duration split into minutes and seconds,
 * three y/n selected icons and a DurationView wedge. Only the first row shows the gouzi marker.
 */
package seldevex.aiya.com.raltatra.view.recordListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.List;

import seldevex.aiya.com.raltatra.R;

public class RecordAdapterOfFrend extends BaseAdapter {


    private Context mContext;
    private List<SelfEntity> mRecordList;

    /**
     * One calendar and formatter are shared by every getView call and reset for each row.
     */
    private MyCalendar mCalendar = new MyCalendar();
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

    public RecordAdapterOfFrend(Context context, List<SelfEntity> recordList) {
        mContext = context;
        mRecordList = recordList;
    }

    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mRecordList.get(position).getStartTime() == null) {
            // Rows are inflated without a parent and never reuse convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_frend_record_null, null, false);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_frend_record, null, false);

            View gouzi = convertView.findViewById(R.id.gouzi);
            TextView shijian = (TextView) convertView.findViewById(R.id.shijian);
            RatingBar dengji = (RatingBar) convertView.findViewById(R.id.dengji);
            ImageView rshetaishua = (ImageView) convertView.findViewById(R.id.r_shetaishua);
            ImageView rshukoushui = (ImageView) convertView.findViewById(R.id.r_shukoushui);
            ImageView ryaxian = (ImageView) convertView.findViewById(R.id.r_yaxian);
            TextView fenzhong = (TextView) convertView.findViewById(R.id.fenzhong);
            TextView miaoshu = (TextView) convertView.findViewById(R.id.miaoshu);
            DurationView yajunban = (DurationView) convertView.findViewById(R.id.yajunban);

            SelfEntity bean = mRecordList.get(position);
            // The start time is stored in seconds, so it is scaled to milliseconds before
            // formatting as HH:mm.
            mCalendar.setTimeInMillis(Long.parseLong(bean.getStartTime()) * 1000);
            shijian.setText(mFormat.format(mCalendar.getTimeInMillis()));
            // The rating scales whatever progress the inflated layout starts with by starNum/5.
            // For example, a starting progress of 10 with starNum 3 gives 6.
            dengji.setProgress((int) (dengji.getProgress() * (bean.getStarNum() / 5.0)));
            // The duration is in seconds. For example, 125 shows "2" here and "5" in the next
            // field.
            fenzhong.setText(bean.getDuration() / 60 + "");
            miaoshu.setText(bean.getDuration() % 60 + "");
            // Each flag is compared with "y", so any other value, such as "n", leaves the icon
            // unselected.
            rshetaishua.setSelected(bean.getShetai().equals("y") ? true : false);
            ryaxian.setSelected(bean.getYaxian().equals("y") ? true : false);
            rshukoushui.setSelected(bean.getShukou().equals("y") ? true : false);
            // The expected time goes in before the duration so that DurationView caps the duration
            // against this row's expected value. The other order would clamp it against the value
            // left from before.
            yajunban.setTime(Integer.valueOf(bean.getExpectDuration()));
            yajunban.setDuration(Integer.valueOf(bean.getDuration()));

            // Each row sets the marker's visibility explicitly, showing it only on the first
            // position.
            if (position == 0)
                gouzi.setVisibility(View.VISIBLE);
            else
                gouzi.setVisibility(View.GONE);
        }

        return convertView;

    }
}
