/*
 * Adapts an essay list to ItemOfCyclope rows. setData copies the given entries into the adapter's
 * own list. getView reuses a recycled row or builds one with rounded-corner image options, then
 * binds the essay and replays the row's animation on every bind, recycled rows included.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.yabaike;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterOfCyclope extends BaseAdapter {

    private Context mContext;
    private List<EssayListJsonBean.DataEntity> mEssayList = new ArrayList<>();
    private DisplayImageOptions mOptions;

    public AdapterOfCyclope(Context context) {
        mContext = context;
    }

    /**
     * Clears then copies, so later adds or removes on the caller's list don't reach the rows; the
     * caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<EssayListJsonBean.DataEntity> essayList) {
        mEssayList.clear();
        mEssayList.addAll(essayList);
    }

    @Override
    public int getCount() {
        return mEssayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEssayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Options are built only when a new row is created and kept in mOptions; corners are
            // rounded with radius 10.
            mOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new RoundedBitmapDisplayer(10))
                    .build();
            // Rows are created in code, not inflated; a recycled convertView is always an
            // ItemOfCyclope since that is the only view this adapter returns.
            convertView = new ItemOfCyclope(mContext, mOptions);
        }
        ((ItemOfCyclope) convertView).setEssay(mEssayList.get(position));
        ((ItemOfCyclope) convertView).startAnim();
        return convertView;
    }
}
