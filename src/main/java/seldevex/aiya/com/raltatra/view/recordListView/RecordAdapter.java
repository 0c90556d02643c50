/*
 * Feeds a list of record entities to a ListView, inflating a new row for each position. Rows with
 * a start time copy the entity into a BrushRecordJsonBean.DataEntity and hand it to the row's
 * RecordView. Rows without one use a placeholder layout. When isDistinguish is set, the signed-in
 * user's own records are laid out on the opposite side from everyone else's. The global
 * MyApplication.userInfo must be set before rows can be built.
 */
package seldevex.aiya.com.raltatra.view.recordListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.BrushRecordJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.Entity;

import java.text.SimpleDateFormat;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class RecordAdapter extends BaseAdapter {

    private Context mContext;
    public List<Entity> mList;
    private LayoutInflater mInflater;

    /**
     * Start times come in seconds and are shown as minute-resolution date and time text.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private boolean isDistinguish = true;//是否区分开Me,Other的记录


    public RecordAdapter(Context ctx, List<Entity> list) {

        mList = list;
        mInflater = LayoutInflater.from(ctx);
        mContext = ctx;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no signed-in user, getView returns null instead of a row, because the Me/Other
        // comparison below needs the user's uuid.
        View view = null;
        if (MyApplication.userInfo == null)
            return view;
        Entity ent = mList.get(position);
        // A null or empty start time marks a slot with no record. That slot gets the
        // item_record_null layout instead.
        if (ent.getStartTime() != null && !"".equals(ent.getStartTime())) {

            // A fresh row is inflated on every call; convertView is never reused.
            view = mInflater.inflate(R.layout.item_record, parent, false);

            Holder holder = new Holder();
            holder.time = (TextView) view.findViewById(R.id.record_time);
            holder.left = view.findViewById(R.id.ll_left);
            holder.left_left = view.findViewById(R.id.ll_left_left);
            holder.right = view.findViewById(R.id.ll_right);
            holder.right_right = view.findViewById(R.id.ll_right_right);
            holder.record = (RecordView) view.findViewById(R.id.record);
            holder.recordInfo = new BrushRecordJsonBean.DataEntity();

            // entity => BrushRecordJsonBean for RecorderView
            holder.time.setText(format.format(Long.parseLong(ent.getStartTime()) * 1000));
            holder.recordInfo.set_id(ent.get_id());
            holder.recordInfo.setAchievePercent(ent.getAchievePercent());
            // The duration is turned into a string here. RecordView later splits it on "." and
            // keeps only the integer part.
            holder.recordInfo.setDuration("" + ent.getDuration());
            holder.recordInfo.setExpectDuration(ent.getExpectDuration());
            holder.recordInfo.setShetai(ent.getShetai());
            holder.recordInfo.setShukou(ent.getShukou());
            holder.recordInfo.setYaxian(ent.getYaxian());
            holder.recordInfo.setStarNum(ent.getStarNum());
            holder.recordInfo.setStartTime(ent.getStartTime());
            holder.recordInfo.setUser_id(ent.getUser_id());

            // The full copy has to be in place before this call, because RecordView reads the
            // duration, expected duration and y/n flags from it right away.
            holder.record.setRecordInfo(holder.recordInfo);

            // In mixed mode all four side views are hidden and the record owner's head is removed,
            // so rows look the same whoever owns them.
            if (!isDistinguish) {
                holder.left.setVisibility(View.INVISIBLE);
                holder.right.setVisibility(View.INVISIBLE);
                holder.left_left.setVisibility(View.INVISIBLE);
                holder.right_right.setVisibility(View.INVISIBLE);
                holder.record.setFriend(ent.getHeadimageurl(), ent.getNickname());
                holder.record.hideHead();

            } else {

                // The row's owner is compared with the signed-in user's uuid. A match shows the
                // right-hand side with the user's own avatar and the label "ME". Any other owner
                // shows the left-hand side with the friend's avatar and relationship.
                if (mList.get(position).getUser_id().equals(MyApplication.userInfo.getUuid())) {
                    holder.left.setVisibility(View.INVISIBLE);
                    holder.right.setVisibility(View.VISIBLE);
                    holder.record.setMe(MyApplication.userInfo.getHeadImg(), MyApplication.userInfo.getName());
                    holder.record.setRelation("ME");

                } else {

                    holder.left.setVisibility(View.VISIBLE);
                    holder.right.setVisibility(View.INVISIBLE);
                    holder.record.setFriend(ent.getHeadimageurl(), ent.getNickname());
                    holder.record.setRelation(ent.getRelationship());

                }
            }
        } else {
            view = mInflater.inflate(R.layout.item_record_null, parent, false);
        }
        return view;
    }

    /**
     * This only takes effect on rows built afterwards, so the caller must refresh the list to
     * restyle rows already on screen.
     */
    public void setDistinguish(boolean isDistinguish) {
        this.isDistinguish = isDistinguish;
    }


    /**
     * Groups the child views found in a freshly inflated row, together with the DataEntity built
     * for its RecordView.
     */
    class Holder {

        public TextView time;
        public RecordView record;
        public View left;
        public View left_left;
        public View right;
        public View right_right;

        public BrushRecordJsonBean.DataEntity recordInfo;
    }
}
