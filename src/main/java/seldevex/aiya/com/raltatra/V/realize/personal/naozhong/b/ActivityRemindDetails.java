/*
 * Screen for adding or editing one reminder. onCreate reads the "remind" extra. If it is absent, a
 * new RemindInfo starts with the every-day option selected; if present, edit mode begins and
 * initInfo restores the type and day selections. saveRemind gathers the selected types and day
 * codes into dash-terminated strings. It turns the wheel's hour and minute into the next future
 * occurrence and switches the reminder on. It then hands it to the presenter's add or update and
 * finishes with result code 111. The code relies on the list order of mDayViewList giving the day
 * codes (index + 1), on the grid's first six children being TypeItemViews with child 5 as the
 * custom slot, and on zidingyi holding the custom name.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.b;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.RemindPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IRemindView;
import seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a.EditDialog;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.pickerview.TimePopupWindow;
import seldevex.aiya.com.raltatra.view.pickerview.lib.ScreenInfo;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelTime;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;

public class ActivityRemindDetails extends BaseActivity implements IRemindView {
	TitleView title;
	GridLayout remindmenu;
	TextView w1;
	TextView w2;
	TextView w3;
	TextView w4;
	TextView w5;
	TextView w6;
	TextView w7;
	TextView w8;
	Button btnsave;
	private WheelTime mWheelTime;
	private RemindPresenter mPresenter;
	private RemindInfo mRemind;
	/**
	 * Chooses updateRemind over addRemind in saveRemind.
	 */
	private boolean isEdit;
	private List<TextView> mDayViewList = new ArrayList<>();
	/**
	 * The custom type name. saveRemind writes it in place of the custom option's fixed type.
	 */
	private String zidingyi = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_remind);
		initView();
		mPresenter = new RemindPresenter(this,this);
		RemindInfo remind = getIntent().getParcelableExtra("remind");
		if (remind == null){
			isEdit = false;
			mRemind = new RemindInfo();
			title.setTitle("添 加");
			// New reminders start as every day by toggling w8, code 8, on.
			changeDayView(w8);
		}else{
			isEdit = true;
			mRemind = remind;
			title.setTitle("编 辑");
		}
		initInfo();
	}

	private void initInfo() {
		if (isEdit){
			// Each stored name that matches an option's type selects that option. A name matching
			// none is treated as custom: child 5 is selected, its label replaced and the name kept
			// in zidingyi. An empty type field splits into one empty piece, which takes the custom
			// path.
			for (String s : mRemind.getType().split("-")){
				boolean isCustom = true;
				for (int i =0;i<6;i++){
					TypeItemView view = ((TypeItemView) remindmenu.getChildAt(i));
					if (view.type.equals(s)){
						view.setSelected(true);isCustom = false;
					}
				}
				if (isCustom){
					TypeItemView view = ((TypeItemView) remindmenu.getChildAt(5));
					view.setSelected(true);
					view.setTypeName(s);
					zidingyi = s;
				}
			}

			// changeDayView toggles, so each code flips its view. Codes 1 to 7 reach w1 to w7 and
			// any other code reaches w8; a repeated code would flip the view back off.
			for (String s : mRemind.getDay().split("-")){
				setDaySelect(s);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// setClick registered only the eight day views and the save button, so every id other than
		// btn_save is a day view.
		int i = v.getId();
		switch (i){
			case R.id.btn_save:
				saveRemind();
				break;
			default:
				changeDayView(((TextView) v));
				break;
		}
	}

	private void saveRemind() {
		// Selected options are taken in grid order, each followed by "-". For example, the first
		// option plus the custom option named "x" gives "<first type>-x-".
		String types = "";
		for (int i = 0;i<6;i++){
			TypeItemView view = ((TypeItemView) remindmenu.getChildAt(i));
			if (view.isSelected()){
				if (view.isZidingyi()){
					types += (zidingyi + "-");
				}else{
					types += (view.type + "-");
				}
			}
		}

		String daystr= "";
		// Index i stores day i + 1, so w8 stores 8. For example, w1 and w3 selected give "1-3-".
		for (int i = 0; i<mDayViewList.size();i++){
			int day = i + 1;
			TextView view = mDayViewList.get(i);
			if (view.isSelected()){
				daystr += (day + "-");
			}
		}
		mRemind.setDay(daystr);
		mRemind.setType(types);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = sdf.parse(mWheelTime.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Keeps the picked time but moves it onto today's day of year, and onto tomorrow if that
		// is earlier than now. For example, at 20:00 picking 07:30 gives tomorrow 07:30. The
		// parsed time has zero seconds, so picking the current minute at 20:00:30 gives 20:00:00,
		// which is earlier and also lands on tomorrow.
		MyCalendar mc = new MyCalendar();
		int dayOfYear = mc.get(Calendar.DAY_OF_YEAR); //今天是本年的第day天
		long timeInMillis = mc.getTimeInMillis();
		mc.setTime(date);
		mc.set(Calendar.DAY_OF_YEAR, dayOfYear); //把这个时间设置在本年的day天
		long timeInMillis1 = mc.getTimeInMillis();
		//如果timeInMillis1小于timeInMillis，说明今天的设置时间已经过去了，所以设置在明天
		if(timeInMillis1 < timeInMillis) {
			mc.set(Calendar.DAY_OF_YEAR,dayOfYear+1); //设置在明天
		}
		mRemind.setTime(String.valueOf(mc.getTimeInMillis()));
		// Saving always switches the reminder on, even when editing one that was off.
		mRemind.setIsOpen(true);

		if (isEdit){
			mPresenter.updateRemind(mRemind);
		}else{
			mPresenter.addRemind(mRemind);
		}
		setResult(111);
		finish();
	}

	private void initView() {
		title = ((TitleView) findViewById(R.id.title_add_remind));
		remindmenu = ((GridLayout) findViewById(R.id.remind_menu));
		w1 = ((TextView) findViewById(R.id.w_1));
		w2 = ((TextView) findViewById(R.id.w_2));
		w3 = ((TextView) findViewById(R.id.w_3));
		w4 = ((TextView) findViewById(R.id.w_4));
		w5 = ((TextView) findViewById(R.id.w_5));
		w6 = ((TextView) findViewById(R.id.w_6));
		w7 = ((TextView) findViewById(R.id.w_7));
		w8 = ((TextView) findViewById(R.id.w_8));
		btnsave = ((Button) findViewById(R.id.btn_save));
		setClick(new View[]{w1,w2,w3,w4,w5,w6,w7,w8,btnsave});
		mDayViewList.add(w1);
		mDayViewList.add(w2);
		mDayViewList.add(w3);
		mDayViewList.add(w4);
		mDayViewList.add(w5);
		mDayViewList.add(w6);
		mDayViewList.add(w7);
		mDayViewList.add(w8);
		// Non-custom options toggle on tap. A selected custom option is deselected. An unselected
		// one opens EditDialog, where a non-empty name replaces child 5's label and zidingyi.
		// Saving there selects the option even when the entry was empty, keeping the previous
		// name. Closing the dialog without saving leaves it unselected.
		for (int i =0;i<6;i++){
			remindmenu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final TypeItemView tv = ((TypeItemView) v);
					if (tv.isZidingyi()){
						if (tv.isSelected()){
							tv.setSelected(false);
						}else{
							new EditDialog(ActivityRemindDetails.this, new EditDialog.OnSave() {
								@Override
								public void onsave(String content) {
									if (content.length() > 0){
										TypeItemView view = ((TypeItemView) remindmenu.getChildAt(5));
										view.setTypeName(content);
										zidingyi = content;
									}
									tv.setSelected(!v.isSelected());
								}
							}).show();
						}
					}else{
						tv.setSelected(!v.isSelected());
					}
				}
			});
		}

		View timepickerview = findViewById(R.id.remind_time);
		WheelView hoursWheelView = (WheelView) timepickerview.findViewById(R.id.hour);
		WheelView minsWheelView = (WheelView) timepickerview.findViewById(R.id.min);

		ScreenInfo screenInfo = new ScreenInfo(ActivityRemindDetails.this);
		// The hour and minute wheels start at the current time, wrap around, and show five rows.
		// getTime later supplies the string parsed in saveRemind.
		mWheelTime = new WheelTime(timepickerview, TimePopupWindow.Type.HOURS_MINS);
		mWheelTime.screenheight = screenInfo.getHeight();
		MyCalendar c = new MyCalendar();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		int hours = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		mWheelTime.setPicker(year, month, day, hours, minute);
		mWheelTime.setCyclic(true);
		hoursWheelView.setVisibleItems(5);
		minsWheelView.setVisibleItems(5);
	}

	/**
	 * Toggles a day and picks the style from its old state: a selected day turns grey on a hollow
	 * background, an unselected one turns white text on a filled background.
	 */
	private void changeDayView(TextView view) {
		if (view.isSelected()){
			view.setTextColor(Color.parseColor("#999999"));
			view.setBackgroundResource(R.drawable.shape_kuise_yuan_kongxin);
		}else {
			view.setTextColor(Color.parseColor("#ffffff"));
			view.setBackgroundResource(R.drawable.shape_lanse_yuan_shixin);
		}
		view.setSelected(!view.isSelected());
	}


	/**
	 * Any string other than 1 to 7, including an empty one, toggles w8.
	 */
	public void setDaySelect(String s) {
		switch (s){
			case "1":
				changeDayView(w1);
				break;
			case "2":
				changeDayView(w2);
				break;
			case "3":
				changeDayView(w3);
				break;
			case "4":
				changeDayView(w4);
				break;
			case "5":
				changeDayView(w5);
				break;
			case "6":
				changeDayView(w6);
				break;
			case "7":
				changeDayView(w7);
				break;
			default:
				changeDayView(w8);
				break;
		}
	}

	/**
	 * This screen shows no list, so the presenter's list callback is ignored.
	 */
	@Override
	public void setRemindList(List<RemindInfo> remindList) {

	}
}
