/*
 * Renders a goods list in two row layouts: the first tag entries of datas become activity rows
 * with a struck-through original price and a buy button, and every later entry becomes a plain
 * row, the first of which also shows a head section. getItemViewType splits rows on tag. getView
 * binds each row through a view holder kept in the row's tag, and inflates a layout only when no
 * recycled row is given. The buy button opens ShopDetailActivity with the goods' detail url and
 * title, and notify moves the split point and redraws the list.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youzan.sdk.model.goods.GoodsDetailModel;

import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

public class AdapterOfShop extends SimpleBaseAdapter<GoodsDetailModel> {

    /**
     * View type codes must stay within 0 to getViewTypeCount() - 1, which is 0 and 1 here.
     */
    private static final int TYPE_ACTIVITY = 0;
    private static final int TYPE_ALL = 1;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * mBigOptions serves activity rows and mLitOptions plain rows; they differ only in the large
     * or small placeholder shown when the url is empty or the load fails, and RGB_565 keeps two
     * bytes per pixel.
     */
    private DisplayImageOptions mBigOptions;
    private DisplayImageOptions mLitOptions;
    /**
     * Count of activity entries at the head of datas, so also the index of the first plain row;
     * e.g. tag 3 makes positions 0 to 2 activity rows and position 3 the plain row with the head
     * visible.
     */
    private int tag;

    public AdapterOfShop(Context c, List<GoodsDetailModel> datas, int tag) {
        super(c, datas);
        this.tag = tag;
        mBigOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片质量
                .cacheInMemory(true)//设置是否缓存到内存
                .showImageOnFail(R.mipmap.shop_zhanweitu_da)
                .showImageForEmptyUri(R.mipmap.shop_zhanweitu_da)
                .build();
        mLitOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片质量
                .cacheInMemory(true)//设置是否缓存到内存
                .showImageOnFail(R.mipmap.shop_zhanweitu_xiao)
                .showImageForEmptyUri(R.mipmap.shop_zhanweitu_xiao)
                .build();
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView keeps a separate recycle pool per layout, so a convertView
        // handed back for a type was built by the same branch and its tag casts to the matching
        // holder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < tag ? TYPE_ACTIVITY : TYPE_ALL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        GoodsDetailModel entity = datas.get(position);
        switch (type) {
            case TYPE_ACTIVITY://当是活动商品的时候
                ViewHoldActivity activity;
                if (convertView == null) {
                    activity = new ViewHoldActivity();
                    convertView = layoutInflater.inflate(R.layout.item_activity, viewGroup, false);
                    activity.title = (TextView) convertView.findViewById(R.id.item_activity_title);
                    activity.old = (TextView) convertView.findViewById(R.id.item_activity_old);
                    activity.buy = (Button) convertView.findViewById(R.id.item_activity_buy);
                    activity.now = (TextView) convertView.findViewById(R.id.item_activity_new);
                    activity.img = (ImageView) convertView.findViewById(R.id.item_activity_img);
                    activity.title.setText(entity.getTitle());
                    activity.old.setText(entity.getOriginPrice() + "元");
                    activity.old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
                    // Removes every ".00", so "19.00" shows as "19" while "19.50" is kept as it
                    // is.
                    activity.now.setText(entity.getPrice().replace(".00", ""));
                    mImageLoader.displayImage(entity.getPicUrl(), activity.img, mBigOptions);
                    // The listener reads datas at click time with the position captured for this
                    // bind; rebinding replaces the listener, so a recycled row opens the goods it
                    // now shows, not the one it showed before.
                    activity.buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(c, ShopDetailActivity.class);
                            intent.putExtra("url", datas.get(position).getDetailUrl());
                            intent.putExtra("title", datas.get(position).getTitle());
                            c.startActivity(intent);
                        }
                    });
                    convertView.setTag(activity);
                } else {
                    // Recycled row: every field is set again because the holder still shows the
                    // previous position's goods.
                    activity = (ViewHoldActivity) convertView.getTag();
                    activity.title.setText(entity.getTitle());
                    activity.old.setText(entity.getOriginPrice() + "元");
                    activity.old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
                    activity.now.setText(entity.getPrice().replace(".00", ""));
                    mImageLoader.displayImage(entity.getPicUrl(), activity.img, mBigOptions);
                    activity.buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(c, ShopDetailActivity.class);
                            intent.putExtra("url", datas.get(position).getDetailUrl());
                            intent.putExtra("title", datas.get(position).getTitle());
                            c.startActivity(intent);
                        }
                    });
                }
                break;

            case TYPE_ALL://当是全部商品的时候
                ViewHoldAll all;
                if (convertView == null) {
                    all = new ViewHoldAll();
                    convertView = layoutInflater.inflate(R.layout.item_all, viewGroup, false);
                    all.title = (TextView) convertView.findViewById(R.id.item_all_title);
                    all.now = (TextView) convertView.findViewById(R.id.item_all_price);
                    all.head = (LinearLayout) convertView.findViewById(R.id.item_all_head);
                    all.img = (ImageView) convertView.findViewById(R.id.item_all_img);
                    all.now.setText(entity.getPrice() + "元");
                    all.title.setText(entity.getTitle());
                    mImageLoader.displayImage(entity.getPicUrl(), all.img, mLitOptions);
                    // Only the row at index tag shows the head section, and every other plain row
                    // hides it.
                    if (position == tag) {
                        all.head.setVisibility(View.VISIBLE);
                    } else {
                        all.head.setVisibility(View.GONE);
                    }
                    convertView.setTag(all);
                } else {
                    all = (ViewHoldAll) convertView.getTag();
                    mImageLoader.displayImage(entity.getPicUrl(), all.img, mLitOptions);
                    all.now.setText(entity.getPrice() + "元");
                    all.title.setText(entity.getTitle());
                    // A recycled row may have been the head row before, so visibility has to be
                    // reset both ways here or a second head would appear further down.
                    if (position == tag) {
                        if (all.head != null) {
                            all.head.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (all.head != null) {
                            all.head.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Sets a new split point after the caller puts a different number of activity entries at the
     * front of datas, then redraws so row types and the head follow it.
     */
    public void notify(int size) {
        tag = size;
        notifyDataSetChanged();
    }

    /**
     * Holder kept in an activity row's tag so rebinding skips findViewById.
     */
    private static class ViewHoldActivity {//活动商品的views

        private TextView title;
        private TextView old;
        private Button buy;
        private TextView now;
        private ImageView img;
    }

    private static class ViewHoldAll {//全部商品的views
        private ImageView img;
        private TextView title;
        private TextView now;
        private LinearLayout head;
    }

}
