/*
 * Feeds the friends screen's list and relies on ListView's view-type recycling: getItemViewType
 * returns each entry's state, so a recycled row is only offered back for an entry of the same
 * state, and the holder in its tag can be cast without a check. A new row inflates one of three
 * layouts and caches its child views in a holder; a reused row rebinds avatar, nickname and
 * relationship through that holder. Received-invite rows also get ignore and add buttons whose
 * handlers call FamilyModelImp with the row's guest and leave datas unchanged.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;

import java.util.List;

import seldevex.aiya.com.raltatra.M.realize.personal.FamilyModelImp;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;
import seldevex.aiya.com.raltatra.view.CircleImageView;

public class AdapterOfFriends extends SimpleBaseAdapter<FriendsJsonBean.DataEntity> {

    /**
     * The three type constants equal the state values that getItemViewType returns, which is what
     * lets the switches in getView match on state.
     */
    private static final int TYPE_TO = 1;
    private static final int TYPE_FROM = 2;
    private static final int TYPE_FRIEND = 0;
    private FriendsJsonBean.DataEntity mFriend;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.man)          //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.man)  //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.man)       //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private FamilyModelImp familyModelImp;

    public AdapterOfFriends(Context c, List<FriendsJsonBean.DataEntity> _datas, FamilyModelImp familyModelImp) {
        super(c, _datas);
        this.familyModelImp = familyModelImp;
    }

    /**
     * ListView requires every getItemViewType value to lie in 0 to getViewTypeCount() - 1, so
     * entries must have state 0, 1 or 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The state is used directly as the view type: 0 friend, 1 invite sent, 2 invite received.
        return datas.get(position).getState();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Field shared across calls and overwritten on each bind; only the local copy below is
        // captured by listeners.
        mFriend = datas.get(position);
        // the row's own entry, so the buttons act on this row rather than the last one bound
        final FriendsJsonBean.DataEntity rowFriend = mFriend;
        // No row to reuse: inflate the layout for this type, look up its views once and keep them
        // in a holder set as the tag.
        if (null == convertView) {
            switch (type) {
                case TYPE_FRIEND:   //  朋友
                    final ViewHoldFriend viewHoldFriend = new ViewHoldFriend();
                    convertView = layoutInflater.inflate(R.layout.item_friend, parent, false);
                    viewHoldFriend.head = (CircleImageView) convertView.findViewById(R.id.friend_head);
                    viewHoldFriend.name = (TextView) convertView.findViewById(R.id.friend_name);
                    viewHoldFriend.relation = (TextView) convertView.findViewById(R.id.friend_relation);
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldFriend.head, options);
                    viewHoldFriend.name.setText(mFriend.getNickname());
                    viewHoldFriend.relation.setText(mFriend.getRelationship());
                    convertView.setTag(viewHoldFriend);
                    break;
                case TYPE_TO:   //  我邀请您
                    final ViewHoldTo viewHoldTo = new ViewHoldTo();
                    convertView = layoutInflater.inflate(R.layout.item_to, parent, false);
                    viewHoldTo.head = (CircleImageView) convertView.findViewById(R.id.to_head);
                    viewHoldTo.name = (TextView) convertView.findViewById(R.id.to_name);
                    viewHoldTo.relation = (TextView) convertView.findViewById(R.id.to_relation);
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldTo.head, options);
                    viewHoldTo.name.setText(mFriend.getNickname());
                    viewHoldTo.relation.setText(mFriend.getRelationship());
                    convertView.setTag(viewHoldTo);
                    break;
                case TYPE_FROM:   //  邀请您
                    final ViewHoldFrom viewHoldFrom = new ViewHoldFrom();
                    convertView = layoutInflater.inflate(R.layout.item_from, parent, false);
                    viewHoldFrom.head = (CircleImageView) convertView.findViewById(R.id.from_head);
                    viewHoldFrom.name = (TextView) convertView.findViewById(R.id.from_name);
                    viewHoldFrom.relation = (TextView) convertView.findViewById(R.id.from_relation);
                    viewHoldFrom.hulue = (Button) convertView.findViewById(R.id.from_hulue);
                    viewHoldFrom.tianjia = (Button) convertView.findViewById(R.id.from_tianjia);
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldFrom.head, options);
                    viewHoldFrom.name.setText(mFriend.getNickname());
                    viewHoldFrom.relation.setText(mFriend.getRelationship());
                    viewHoldFrom.hulue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            familyModelImp.hulue(rowFriend.getGuest());
                        }
                    });
                    viewHoldFrom.tianjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            familyModelImp.tianjia(rowFriend.getGuest());
                        }
                    });
                    convertView.setTag(viewHoldFrom);
                    break;
            }
        } else {
            // Reuse path: ListView only passes back a row of the same type, so the tag holds the
            // matching holder class.
            switch (type) {
                case TYPE_FRIEND:   //  朋友
                    final ViewHoldFriend viewHoldFriend = (ViewHoldFriend) convertView.getTag();
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldFriend.head, options);
                    viewHoldFriend.name.setText(mFriend.getNickname());
                    viewHoldFriend.relation.setText(mFriend.getRelationship());
                    break;
                case TYPE_TO:   //  我邀请您
                    final ViewHoldTo viewHoldTo = (ViewHoldTo) convertView.getTag();
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldTo.head, options);
                    viewHoldTo.name.setText(mFriend.getNickname());
                    viewHoldTo.relation.setText(mFriend.getRelationship());
                    break;
                case TYPE_FROM:   //  邀请您
                    final ViewHoldFrom viewHoldFrom = (ViewHoldFrom) convertView.getTag();
                    imageLoader.displayImage(mFriend.getHeadimageurl(), viewHoldFrom.head, options);
                    viewHoldFrom.name.setText(mFriend.getNickname());
                    viewHoldFrom.relation.setText(mFriend.getRelationship());
                    // Listeners are set again on every reuse, replacing those of the entry the row
                    // showed before, so a recycled button acts on the current row's guest.
                    viewHoldFrom.hulue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            familyModelImp.hulue(rowFriend.getGuest());
                        }
                    });
                    viewHoldFrom.tianjia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            familyModelImp.tianjia(rowFriend.getGuest());
                        }
                    });
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holder for received-invite rows, the only holder that keeps buttons.
     */
    private static class ViewHoldFrom {
        private CircleImageView head;
        private TextView name;
        private TextView relation;
        private Button hulue;
        private Button tianjia;
    }

    /**
     * Holder for invite-sent rows; its layout has no buttons.
     */
    private static class ViewHoldTo {
        private CircleImageView head;
        private TextView name;
        private TextView relation;

    }

    /**
     * Holder for friend rows, with the same fields as the invite-sent holder but bound to the
     * friend layout's ids.
     */
    private static class ViewHoldFriend {
        private CircleImageView head;
        private TextView name;
        private TextView relation;
    }
}
