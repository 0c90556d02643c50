/*
 * Binds medal entries to item_medal list rows, reusing each row's child views through a holder.
 * Each row shows whether the medal is earned, progress within the current threshold, the name and
 * an icon. The icon is faded when the medal is not earned. Universal Image Loader loads it from a
 * base URL plus the entry's picture path, and only when MyApplication.userInfo is set.
 */
package seldevex.aiya.com.raltatra.view.jiangzhang;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

/**
 * 奖章适配器
 * */
public class AdapterOfMedal extends SimpleBaseAdapter<MedalJsonBean.DataEntity> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 drops the alpha channel and uses half the memory per pixel of ARGB_8888, and images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public AdapterOfMedal(Context context, List<MedalJsonBean.DataEntity> datas){
        super(context, datas);
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is supplied; recycled views carry their
        // holder in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_medal, null);

            viewHolder = new ViewHolder();
            viewHolder.item_icon = (ImageView) view.findViewById(R.id.item_icon);
            viewHolder.item_count = (TextView) view.findViewById(R.id.item_count);
            viewHolder.item_now = (TextView) view.findViewById(R.id.item_now);
            viewHolder.item_all = (TextView) view.findViewById(R.id.item_all);
            viewHolder.item_name = (TextView) view.findViewById(R.id.item_name);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MedalJsonBean.DataEntity de = datas.get(i);
        // Integer division counts full thresholds reached; count 7 with threshold 5 gives 1, and a
        // threshold of 0 throws ArithmeticException.
        int x = de.getCount() / de.getThreshold();
        // Any positive multiple still shows "x1", and an unearned medal's icon is drawn at 20%
        // opacity.
        if(x>0){
            viewHolder.item_count.setText("x1");
            viewHolder.item_icon.setAlpha(1f);
        }else{
            viewHolder.item_count.setText("x0");
            viewHolder.item_icon.setAlpha(0.2f);
        }
        // The remainder shows progress toward the next threshold; count 7 with threshold 5 reads
        // "2 / 5".
        viewHolder.item_now.setText(datas.get(i).getCount()%datas.get(i).getThreshold()+ "");
        viewHolder.item_all.setText(" / " + datas.get(i).getThreshold());
        viewHolder.item_name.setText(de.getName());
        // The picture path loses its first character before being appended to the base URL.
        String imageUrl = UrlManager.getInstance().API_URL_OTHER + datas.get(i).getReachPic_2().substring(1,datas.get(i).getReachPic_2().length());//  奖章图片路径
        if(MyApplication.userInfo!=null)
            imageLoader.displayImage(imageUrl, viewHolder.item_icon,options);
        return view;
    }

    /**
     * Holds a row's five child views so rebinding avoids repeated findViewById lookups.
     */
    public class ViewHolder{
        public ImageView item_icon;
        public TextView item_name;
        public TextView item_count;
        public TextView item_now;
        public TextView item_all;
    }
}
