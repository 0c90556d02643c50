/*
 * Base for list adapters that hold the caller's list directly. getCount and getItem read that list
 * and the item id is the row position, so a subclass only supplies getView. Editing the shared
 * list followed by notifyDataSetChanged refreshes the list, and refreshDatas swaps in another
 * list.
 */
package seldevex.aiya.com.raltatra.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类, 直接持有调用方的 list
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context c;
    protected LayoutInflater layoutInflater;
    protected List<T> datas;

    public SimpleBaseAdapter(Context c, List<T> datas) {
        this.c = c;
        // The list is stored by reference, so the caller's later edits show after
        // notifyDataSetChanged.
        this.datas = datas;
        layoutInflater = LayoutInflater.from(c);
    }

    /**
     * From here on the adapter reads the new list, so edits to the previous list no longer show.
     */
    public void refreshDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids of their own; the id is the position.
        return i;
    }
}
