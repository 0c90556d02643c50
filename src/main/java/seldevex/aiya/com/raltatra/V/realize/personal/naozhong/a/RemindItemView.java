/*
 * One row of the reminder list: the RemindInfo's time, up to four type icons, its repeat days, and
 * an on/off switch. setRemind stores the reminder and runs initView, which binds the views, wires
 * the switch and fills the row. The switch listener writes the new state straight into the stored
 * RemindInfo and restyles the row through setSelected.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.swich.SwitchButton;

public class RemindItemView extends LinearLayout {
	private Context mContext;
	TextView time;
	TextView days;
	LinearLayout lltype;
	SwitchButton sbswitch;
	private RemindInfo mRemind;
	/**
	 * Only inflates the layout. The child views are looked up when setRemind calls initView, so
	 * setSelected needs that call first.
	 */
	public RemindItemView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.item_remind,this);
	}

	private void initView() {
		time = ((TextView) findViewById(R.id.time));
		lltype = ((LinearLayout) findViewById(R.id.ll_type));
		days = ((TextView) findViewById(R.id.days));
		sbswitch = ((SwitchButton) findViewById(R.id.sb_switch));
		sbswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSelected(isChecked);
				mRemind.setIsOpen(isChecked);
			}
		});

		// With a null reminder, only the views are bound and the switch listener is set.
		if (mRemind != null){
			setTime();
			setType();
			setDays();
			setSelected(mRemind.isOpen());
		}
	}

	public void setRemind(RemindInfo remind) {
		mRemind = remind;
		initView();
	}
	/**
	 * The day field holds dash-separated codes. For example, "1-3-5-" splits to 1, 3, 5, because
	 * split drops the trailing empty piece, and gives the Monday, Wednesday and Friday labels,
	 * each followed by two spaces. Code 8 replaces the whole text with the every-day label and
	 * stops.
	 */
	private void setDays() {
		String[] split = mRemind.getDay().split("-");
		String d = "";
		for (String s :	split) {
			d += (int2Week(s) + "  ");
			if (s.equals("8")){
				d = "每天";
				break;
			}
		}
		days.setText(d);
	}

	private List<View> mTypeList = new ArrayList<>();
	/**
	 * Adds one 80x80 px icon per type name, with a 30 px right margin. It stops at the first empty
	 * piece, or once lltype already holds four children; that cap counts lltype's children, not
	 * mTypeList.
	 */
	private void setType() {
		mTypeList.clear();
		String[] split = mRemind.getType().split("-");
		for (String s :	split) {
			if ("".equals(s)) break;
			if (lltype.getChildCount() >= 4) break;
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(getTypeImage(s));
			LinearLayout.LayoutParams params = new LayoutParams(80, 80);
			params.setMargins(0,0,30,0);
			iv.setLayoutParams(params);
			lltype.addView(iv);
			mTypeList.add(iv);
		}
	}

	/**
	 * The time field is epoch milliseconds stored as a string, shown as 24-hour HH:mm in the
	 * default time zone. A non-numeric value throws NumberFormatException.
	 */
	private void setTime() {
		SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
		String t = mFormat.format(new Date(Long.parseLong(mRemind.getTime())));
		time.setText(t);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		for (View v : mTypeList){v.setSelected(selected);}
		if (selected){
			time.setTextColor(Color.parseColor("#333333"));
			days.setTextColor(Color.parseColor("#666666"));
			setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			time.setTextColor(Color.parseColor("#999999"));
			days.setTextColor(Color.parseColor("#999999"));
			setBackgroundColor(Color.parseColor("#f6f6f6"));
		}
		sbswitch.setChecked(selected);
	}

	/**
	 * Codes 1 to 7 map to the Monday-to-Sunday labels and 8 to the every-day label; any other
	 * string gives an empty string.
	 */
	private String int2Week(String s){
		String week = "";
		switch (s){
			case "1":
				week = "周一";
				break;
			case "2":
				week = "周二";
				break;
			case "3":
				week = "周三";
				break;
			case "4":
				week = "周四";
				break;
			case "5":
				week = "周五";
				break;
			case "6":
				week = "周六";
				break;
			case "7":
				week = "周日";
				break;
			case "8":
				week = "每天";
				break;
		}
		return week;
	}

	/**
	 * Any name outside the five listed ones, including custom names, falls back to the custom
	 * icon.
	 */
	private int getTypeImage(String s){
		int id = R.drawable.zidingyi;
		switch (s){
			case "刷牙提醒":
				id = R.drawable.shuaya;
				break;
			case "餐后漱口":
				id = R.drawable.shukoushui;
				break;
			case "美白牙贴":
				id = R.drawable.yatie;
				break;
			case "使用牙线":
				id = R.drawable.yaxian;
				break;
			case "使用舌苔刷":
				id = R.drawable.shetaishua;
				break;
		}
		return id;
  }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				L.i("D",event.getX()+"");
				break;
			case MotionEvent.ACTION_UP:
				L.i("U",event.getX()+"");
				break;
			case MotionEvent.ACTION_MOVE:
				L.i("M",event.getX()+"");
				break;
		}
		return false;
	}
}
