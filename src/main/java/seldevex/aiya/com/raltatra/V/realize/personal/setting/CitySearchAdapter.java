/*
 * Backs a city search list. It keeps its own copy of the CityInfo entries and builds a fresh
 * ItemSearchCity row for each position, highlighting the current keyword in that entry's qu text.
 * setData replaces both the entries and the keyword, then refreshes the list.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltatra.baselibrary.bean.nativ.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends BaseAdapter {
    /**
     * Own copy, so later changes to the caller's list do not show until setData is called.
     */
    private List<CityInfo> mCitys = new ArrayList<>();
    private Context mContext;
    private String mKeyword = "";
    public CitySearchAdapter(List<CityInfo> list, Context context) {
        mCitys.addAll(list);
        mContext = context;
    }
    @Override
    public int getCount() {
        return mCitys.size();
    }
    @Override
    public Object getItem(int position) {
        return mCitys.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        ItemSearchCity view = new ItemSearchCity(mContext);
        view.setKeyword(mKeyword, mCitys.get(position).getQu());
        return view;
    }
    public void setData(List<CityInfo> list, String keyword) {
        // An empty result gets one placeholder entry carrying the not-found message, so the list
        // shows a single row; the entry is added to the caller's list itself.
        if (list.size() <= 0) {
            CityInfo info = new CityInfo();
            info.setQu("抱歉，未搜索到该城市");
            list.add(info);
        }
        mCitys.clear();
        mCitys.addAll(list);
        mKeyword = keyword;
        notifyDataSetChanged();
    }
}
