/*
 * Binds family entries into one of three row layouts chosen by the entry's state: 0 for a friend,
 * 1 for an invite sent, 2 for an invite received. getView stores the state as a string tag on each
 * row, and multiView reads that tag to pick the binder for the row's layout. Received-invite rows
 * carry ignore and add buttons that call the presenter, change datas locally, and pass the whole
 * list to the IFamilyView through initList so the screen can redraw. Image loading goes through
 * the shared ImageLoader with one set of display options built in the constructor.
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

import seldevex.aiya.com.raltatra.P.personal.FamilyPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IFamilyView;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;
import seldevex.aiya.com.raltatra.view.CircleImageView;

public class AdapterOfFamily extends SimpleBaseAdapter<FriendsJsonBean.DataEntity> implements IDifViewAdapter{

    /**
     * Scratch field overwritten on every bind; the button handlers do not use it and read datas by
     * position instead.
     */
    private FriendsJsonBean.DataEntity friend;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private FamilyPresenter familyPresenter;
    private IFamilyView iFamilyView;

    public AdapterOfFamily(Context c, List<FriendsJsonBean.DataEntity> _datas,FamilyPresenter familyPresenter, IFamilyView iFamilyView) {
        super(c, _datas);
        this.familyPresenter = familyPresenter;
        this.iFamilyView = iFamilyView;
        // RGB_565 stores two bytes per pixel instead of four, halving the memory each cached
        // avatar takes.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.man)          //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.man)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.man)       //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * A recycled view is reused only when its tag matches the row's state string. A state other
     * than 0, 1 or 2 makes inflateDifView return null, and setTag then throws NullPointerException.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflateDifView(datas.get(position).getState()+"", parent);
            convertView.setTag(datas.get(position).getState()+"");
        } else  if (!convertView.getTag().equals(datas.get(position).getState()+"")) {
            convertView = inflateDifView(datas.get(position).getState()+"", parent);
            convertView.setTag(datas.get(position).getState()+"");
        }
        convertView = multiView(convertView,position);
        return convertView;
    }

    /**
     * type is the state as text; the layout is inflated against parent with attachToRoot false, so
     * it gets the list's layout params without being added to it.
     */
    @Override
    public View inflateDifView(String type, ViewGroup parent) {
        View view = null;
        if (type.equals("0")) {       //  朋友
            view = layoutInflater.inflate(R.layout.item_friend, parent, false);
        } else if (type.equals("1")) {    //  我邀请您
            view = layoutInflater.inflate(R.layout.item_to, parent, false);
        } else if (type.equals("2")) {  //  邀请您
            view = layoutInflater.inflate(R.layout.item_from, parent, false);
        }
        return view;
    }

    /**
     * Reads the tag set in getView, so it must run after the tag is assigned; a tag other than
     * "0", "1" or "2" leaves the row unbound.
     */
    @Override
    public View multiView(View viewShow,int position) {
        if (viewShow.getTag().equals("0")) {
            initFriend(viewShow, position);
        } else if (viewShow.getTag().equals("1")) {
            initTo(viewShow, position);
        } else if (viewShow.getTag().equals("2")) {
            initFrom(viewShow, position);
        }
        return viewShow;
    }

    /**
     * position is fixed when the row is bound, and both handlers use it to index datas at click
     * time.
     */
    private void initFrom(View viewShow, final int position) {
        CircleImageView head = (CircleImageView) viewShow.findViewById(R.id.from_head);
        TextView name = (TextView) viewShow.findViewById(R.id.from_name);
        TextView relation = (TextView) viewShow.findViewById(R.id.from_relation);
        Button hulue = (Button) viewShow.findViewById(R.id.from_hulue);
        Button tianjia = (Button) viewShow.findViewById(R.id.from_tianjia);
        friend = datas.get(position);
        imageLoader.displayImage(friend.getHeadimageurl(), head, options);
        name.setText(friend.getNickname());
        relation.setText(friend.getRelationship());
        hulue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore: tells the presenter, removes the entry and hands the shorter list to the
                // view. With three entries, ignoring position 1 leaves two, and the entry that was
                // at 2 moves to 1.
                familyPresenter.hulue(datas.get(position).getGuest());
                datas.remove(position);
                iFamilyView.initList(datas);
            }
        });
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add: tells the presenter and sets the entry's state to 0 in place; on the next
                // bind its tag "2" no longer matches "0", so getView inflates item_friend for it.
                familyPresenter.tianjia(datas.get(position).getGuest());
                FriendsJsonBean.DataEntity _friend = datas.get(position);
                _friend.setState(0);
                datas.set(position,_friend);
                iFamilyView.initList(datas);
            }
        });
    }

    /**
     * Invite-sent rows have no buttons; only avatar, nickname and relationship are bound.
     */
    private void initTo(View view, int position) {
        CircleImageView head = (CircleImageView) view.findViewById(R.id.to_head);
        TextView name = (TextView) view.findViewById(R.id.to_name);
        TextView relation = (TextView) view.findViewById(R.id.to_relation);
        friend = datas.get(position);
        imageLoader.displayImage(friend.getHeadimageurl(), head, options);
        name.setText(friend.getNickname());
        relation.setText(friend.getRelationship());
    }

    private void initFriend(View view, int position) {
        CircleImageView head = (CircleImageView) view.findViewById(R.id.friend_head);
        TextView name = (TextView) view.findViewById(R.id.friend_name);
        TextView relation = (TextView) view.findViewById(R.id.friend_relation);
        friend = datas.get(position);
        imageLoader.displayImage(friend.getHeadimageurl(), head, options);
        name.setText(friend.getNickname());
        relation.setText(friend.getRelationship());
    }
}
