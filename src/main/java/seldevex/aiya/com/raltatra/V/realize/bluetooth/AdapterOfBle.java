/*
 * List adapter that shows each BrushBean by the last four characters of its SN_number next to a
 * checkbox, with at most one row checked. The checked state is kept per row in states, keyed by
 * position. The checkbox listener and setCurrentItem both clear every entry, set one, and call
 * notifyDataSetChanged. getView then redraws each row from states, sets its check and text colour,
 * and records the checked row in currentItem.
 */
package seldevex.aiya.com.raltatra.V.realize.bluetooth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltatra.baselibrary.bluetooth.bean.BrushBean;

import java.util.HashMap;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

public class AdapterOfBle extends SimpleBaseAdapter<BrushBean> {
	/**
	 * -1 means no row has been drawn as checked yet. It is only updated when getView draws a
	 * checked row, so unchecking a row leaves its old value.
	 */
	private int currentItem=-1;
	/**
	 * Keys are row positions as decimal strings, for example "3". A missing key counts as
	 * unchecked.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public AdapterOfBle(Context c, List<BrushBean> datas) {
		super(c, datas);
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new row is inflated only when there is no old view, and the holder
		// is stored as its tag so the lookups run once.
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_bluetooth_id, null);
			holder.cb = (CheckBox) view.findViewById(R.id.bluetooth_cb);
			holder.id = (TextView) view.findViewById(R.id.bluetooth_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BrushBean bluetooth = datas.get(i);
		final String sn = bluetooth.SN_number;
		if(i == currentItem){
			holder.id.setTextColor(c.getResources().getColor(R.color.blue));
			holder.cb.setChecked(true);
		}
		//获取sn的后四位
		String id=sn.substring(sn.length() - 4, sn.length());
		holder.id.setText(id);
		final ViewHolder finalHolder= holder;
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//实现单选
				for(String key : states.keySet()) {
					states.put(key, false);
				}
				// By the time onClick runs, the checkbox has already toggled. Clicking a checked
				// row stores false and leaves no row checked.
				states.put(String.valueOf(i), finalHolder.cb.isChecked());
				notifyDataSetChanged();
			}
		});

		// A null entry is a row never seen before. It is stored as false so later clicks clear it
		// along with the rest.
		if(states.get(String.valueOf(i)) == null || states.get(String.valueOf(i)) == false){
			states.put(String.valueOf(i), false);
			holder.cb.setChecked(false);
			holder.id.setTextColor(c.getResources().getColor(R.color.huise3));
		}else {
			holder.cb.setChecked(true);
			currentItem = i;
			holder.id.setTextColor(c.getResources().getColor(R.color.blue));
		}
		return view;
	}

	public int getCurrentItem(){
		return currentItem;
	}
	/**
	 * Selects a row from code with the same single-choice clearing as a click. The position need
	 * not be in the map yet.
	 */
	public void setCurrentItem(int position) {
		//实现单选
		for(String key : states.keySet()) {
			states.put(key, false);
		}
		states.put(String.valueOf(position), true);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		CheckBox cb;
		TextView id;
	}
}
