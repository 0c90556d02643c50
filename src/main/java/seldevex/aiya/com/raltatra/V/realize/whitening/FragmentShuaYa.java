/*
 * Drives a brushing home screen: a ring view counting down a 12-hour cycle, a duration label, and
 * a fan-out menu of three care items. The time presenter's interval result comes back through
 * onReceiveResult into setScrubView. That sets the ring, the countdown text and the mCanBrush
 * gate, which skipToBrush checks before opening the brushing activity after a tap or a Bluetooth
 * message. Care items are recorded in NotesUtil as "millis:type" strings. isOk, isUp and
 * setButtons read them to allow a new record only after 120 minutes, and upNurse writes them and
 * sends the record through the brush presenter. Menu animations are built once in initAnim and
 * toggled by isShow.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.request.brush.CreateNurseBean;
import com.raltatra.baselibrary.bean.response.brush.BrushModeJsonBean;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.brush.BrushPresenter;
import seldevex.aiya.com.raltatra.P.home.BrushTimePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityBrush;
import seldevex.aiya.com.raltatra.view.brush.DurationSetDialog;
import seldevex.aiya.com.raltatra.view.brush.ScrubView;

public class FragmentShuaYa extends Fragment implements View.OnClickListener, DurationSetDialog.OnOk, ResponseListener {
	private View mRoot;
	ObjectAnimator animatorOut1 = null;
	ObjectAnimator animatorOut2 = null;
	ObjectAnimator animatorOut3 = null;
	Animation outRotate = null;
	ObjectAnimator animatorIn1 = null;
	ObjectAnimator animatorIn2 = null;
	ObjectAnimator animatorIn3 = null;
	Animation inRotate = null;
	/**
	 * True while the three care items are fanned out; both the add and back clicks flip it, so it
	 * must stay in step with whichever animator set ran last.
	 */
	private boolean isShow = false;
	ImageView add;
	ImageView addshetaishua;
	ImageView addshukoushui;
	ImageView addyaxian;
	Button setduration;
	ScrubView scrubView;
	TextView timeDis;
	View stage,back;
	private DurationSetDialog mDurationDialog;

	/**
	 * Gate for skipToBrush; set by setScrubView from the interval result and cleared when the
	 * brushing activity returns without code "0".
	 */
	private boolean mCanBrush = false;
	private BrushTimePresenter mTimePresenter;
	private BrushPresenter mBrushPresenter;
	private SweetAlertDialog messageDialog;
	private NotesUtil mNotes;
	/**
	 * Holds the three care item views in a fixed order so closing with the add button can loop
	 * over them; each view's tag is the key its record is stored under.
	 */
	private List<View> mHuliList = new ArrayList<>();
	private BrushModeJsonBean mModeBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.fragment_shuaya,container,false);
		// Registered here and unregistered in onDestroyView, so Bluetooth messages reach
		// onEventMainThread only while the view exists.
		EventBus.getDefault().register(this);
		initView();
		initData();
		return mRoot;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		mTimePresenter = new BrushTimePresenter(this,getActivity());
		mBrushPresenter = new BrushPresenter(this);
		// Asks for the next allowed brushing time; the presenter was given this fragment as its
		// listener, and the answer is handled in onReceiveResult as MSG_NEXT_TIME.
		mTimePresenter.getInterval();

			try {
				mNotes = NotesUtil.getInstance();
			}catch (Exception e){
				e.printStackTrace();
			}

	}

	private void initView() {
		scrubView = (ScrubView) mRoot.findViewById(R.id.scrubView);
		setduration = (Button) mRoot.findViewById(R.id.set_duration);
		addshetaishua = (ImageView) mRoot.findViewById(R.id.add_shetaishua);
		addshukoushui = (ImageView) mRoot.findViewById(R.id.add_shukoushui);
		addyaxian = (ImageView) mRoot.findViewById(R.id.add_yaxian);
		timeDis = (TextView) mRoot.findViewById(R.id.timedis);
		add = (ImageView) mRoot.findViewById(R.id.add);
		stage = mRoot.findViewById(R.id.stage);
		back = mRoot.findViewById(R.id.back);
		mHuliList.add(addshetaishua);
		mHuliList.add(addshukoushui);
		mHuliList.add(addyaxian);

		// Tags double as NotesUtil keys and as the type part of each stored record, and getType
		// maps them back to these views.
		addshetaishua.setTag("shetaishua");
		addshukoushui.setTag("shukoushui");
		addyaxian.setTag("yaxian");

		// Both must run after the views are found, since they use setduration and the three item
		// views.
		initTime();
		initAnim();

		setduration.setOnClickListener(this);
		add.setOnClickListener(this);
		scrubView.setOnClickListener(this);
		addshetaishua.setOnClickListener(this);
		addshukoushui.setOnClickListener(this);
		addyaxian.setOnClickListener(this);
		back.setOnClickListener(this);
		mDurationDialog = new DurationSetDialog(getActivity());
		mDurationDialog.setOnOk(this);

		// Shown from onActivityResult when the brushing activity returns code "0"; its button only
		// dismisses it.
		messageDialog = DialogUtil.getMessage(getActivity(), "您的目标未达成哦~", "", new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				messageDialog.dismiss();
			}
		});

	}

	private void initTime() {
		try {
			// The stored duration is a minute count held as a string: "2.5" gives 150 seconds,
			// shown as 2 minutes 30 seconds, while "3" shows just 3 minutes. With nothing stored
			// the label defaults to 3 minutes, and a parse error leaves the label as it was.
			Object duration = NotesUtil.getInstance().get("duration");
			if (duration == null){
				setduration.setText("3分钟");
			}else {
				double v = Double.valueOf((String) duration);
				int s = (int) (v*60);
				int min = s / 60;
				int sec = s % 60;

				if (sec == 0) {
					setduration.setText(min + "分钟");
				}else {
					setduration.setText(min + "分" + sec + "秒");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// Fan-out targets: the first item moves 180 left and 120 up, the second 170 straight up,
		// the third 180 right and 120 up, with an overshoot and starts staggered by 0, 50 and 100
		// ms.
		PropertyValuesHolder aX = PropertyValuesHolder.ofFloat("translationX",0f,-180f);
		PropertyValuesHolder aY = PropertyValuesHolder.ofFloat("translationY",0f,-120f);
		PropertyValuesHolder bX = PropertyValuesHolder.ofFloat("translationX",0f,0f);
		PropertyValuesHolder bY = PropertyValuesHolder.ofFloat("translationY",0f,-170f);
		PropertyValuesHolder cX = PropertyValuesHolder.ofFloat("translationX",0f,180f);
		PropertyValuesHolder cY = PropertyValuesHolder.ofFloat("translationY",0f,-120f);
		OvershootInterpolator out = new OvershootInterpolator();
		animatorOut1 = ObjectAnimator.ofPropertyValuesHolder(addshetaishua,aX,aY).setDuration(300);
		animatorOut2 = ObjectAnimator.ofPropertyValuesHolder(addshukoushui,bX,bY).setDuration(300);
		animatorOut3 = ObjectAnimator.ofPropertyValuesHolder(addyaxian,cX,cY).setDuration(300);

		animatorOut1.setInterpolator(out);
		animatorOut2.setInterpolator(out);
		animatorOut3.setInterpolator(out);

		animatorOut2.setStartDelay(50);
		animatorOut3.setStartDelay(100);
		outRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.add_rotate);

		// The in set runs those same offsets back to zero with an anticipate curve and the same
		// stagger, so closing starts from where opening ended.
		PropertyValuesHolder aXIn = PropertyValuesHolder.ofFloat("translationX",-180f,0f);
		PropertyValuesHolder aYIn = PropertyValuesHolder.ofFloat("translationY",-120f,0f);
		PropertyValuesHolder bXIn = PropertyValuesHolder.ofFloat("translationX",0f,0f);
		PropertyValuesHolder bYIn = PropertyValuesHolder.ofFloat("translationY",-170f,0f);
		PropertyValuesHolder cXIn = PropertyValuesHolder.ofFloat("translationX",180f,0f);
		PropertyValuesHolder cYIn = PropertyValuesHolder.ofFloat("translationY",-120f,0f);

		AnticipateInterpolator in = new AnticipateInterpolator();
		animatorIn1 = ObjectAnimator.ofPropertyValuesHolder(addshetaishua,aXIn,aYIn).setDuration(300);
		animatorIn2 = ObjectAnimator.ofPropertyValuesHolder(addshukoushui,bXIn,bYIn).setDuration(300);
		animatorIn3 = ObjectAnimator.ofPropertyValuesHolder(addyaxian,cXIn,cYIn).setDuration(300);

		animatorIn1.setInterpolator(in);
		animatorIn2.setInterpolator(in);
		animatorIn3.setInterpolator(in);

		animatorIn2.setStartDelay(50);
		animatorIn3.setStartDelay(100);

		inRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.add_rotate_back);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.back:
				// Back collapses the menu without recording anything; when the menu is already
				// closed it does nothing.
				if (isShow){
					animatorIn1.start();
					animatorIn2.start();
					animatorIn3.start();
					add.startAnimation(inRotate);
					isShow = !isShow;
					back.setVisibility(View.GONE);
				}
				break;
			case R.id.add_shetaishua:
				// An item recorded within the last 120 minutes cannot be toggled; otherwise the
				// tap flips its selection and, when it becomes selected, floats the marker image
				// above it.
				if (!isUp((String) addshetaishua.getTag())) {
					addshetaishua.setSelected(!addshetaishua.isSelected());
					if (v.isSelected()){
						showUpOne(v,false);
					}
				}
				break;
			case R.id.add_shukoushui:
				if (!isUp((String) addshukoushui.getTag())) {
					addshukoushui.setSelected(!addshukoushui.isSelected());
					if (v.isSelected()) {
						showUpOne(v, false);
					}
				}
				break;
			case R.id.add_yaxian:
				if (!isUp((String) addyaxian.getTag())) {
					addyaxian.setSelected(!addyaxian.isSelected());
					if (v.isSelected()) {
						showUpOne(v, false);
					}
				}
				break;
			case R.id.scrubView:
				skipToBrush();
				break;

			case R.id.set_duration:
				mDurationDialog.show();
				break;

			case R.id.add:

				// Closing the menu with the add button records every selected item not recorded
				// in the last 120 minutes. Closing it with back only collapses it.
				if (isShow) {
					back.setVisibility(View.GONE);
					animatorIn1.start();
					animatorIn2.start();
					animatorIn3.start();
					add.startAnimation(inRotate);
					for (int i = 0; i < mHuliList.size(); i++) {
						if (mHuliList.get(i).isSelected() && isOk((String) mHuliList.get(i).getTag())){
							upNurse((String) mHuliList.get(i).getTag());
						}
					}
				}else {
					// Before opening, selection is resynced from stored records, so items recorded
					// within 120 minutes show as selected.
					setButtons();
					back.setVisibility(View.VISIBLE);
					animatorOut1.start();
					animatorOut2.start();
					animatorOut3.start();
					add.startAnimation(outRotate);
				}
				isShow = !isShow;
				break;
		}
	}

	private void skipToBrush() {
		// Opens the brushing activity with request code 111, which onActivityResult matches; when
		// the gate is closed only a warning dialog is shown.
		if (mCanBrush) {
			Intent intent = new Intent(getActivity(),ActivityBrush.class);
			startActivityForResult(intent,111);
			scrubView.reset();
		}else {
			DialogUtil.getMessage(getActivity(),"牙医提示","刷牙过于频繁有损您的牙周组织",null).show();
		}
	}

	private void showUpOne(View view,boolean isOver){
		ImageView viewById = (ImageView) mRoot.findViewById(R.id.aaa);
		viewById.setVisibility(View.VISIBLE);

		if (isOver){
			viewById.setImageResource(R.drawable.over);
		}else {
			viewById.setImageResource(R.drawable.upone);
		}

		// The marker is centered horizontally on the tapped item: an item at x 100 with width 60
		// has its center at 130, so a 40-wide marker keeps translationX 110 for the whole run. It
		// rises from 50 above the item's top to the item's height plus 30 above it, fading out
		// while growing from half size; the move lasts 1800 ms and the fade 2200 ms.
		float y = view.getY();
		float x = view.getX()+view.getWidth()/2;

		PropertyValuesHolder cX = PropertyValuesHolder.ofFloat("translationX",x-viewById.getWidth()/2,x-viewById.getWidth()/2);
		PropertyValuesHolder cY = PropertyValuesHolder.ofFloat("translationY",y-50,y-view.getHeight()-30);
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",1f,0f);
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",0.5f,1f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",0.5f,1f);

		OvershootInterpolator out = new OvershootInterpolator();
		ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(viewById,cX,cY);
		ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(viewById,alpha,scaleX,scaleY);

		animator1.setInterpolator(out);
		animator2.setInterpolator(out);

		animator1.setDuration(1800);
		animator2.setDuration(2200);

		animator1.start();
		animator2.start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111){
			//刷新分布数据后再重新开启动画
			scrubView.reset();
			// Both presenters are queried again, and the interval result reaches setScrubView to
			// set the gate anew. A code of "0" shows the message dialog; any other result,
			// including no data, clears mCanBrush here.
			mBrushPresenter.getBrushMode();
			mTimePresenter.getInterval();
			if (data != null && data.getStringExtra("code") != null&&"0".equals(data.getStringExtra("code"))){
				messageDialog.show();
			}else {
				mCanBrush = false;
			}
		}
	}

	/**
	 * Only types with a stored record are touched: a record under 120 minutes old selects the
	 * item, an older one deselects it, and items with no record keep their current selection. The
	 * view comes from the type after the colon, not from the loop key.
	 */
	private void setButtons() {
		String[] types = new String[]{"shetaishua","shukoushui","yaxian"};
		for (String type : types) {
			Object stored = mNotes.get(type);
			if (stored !=null) {
				String[] split = ((String) stored).split(":");
				View type1 = getType(split[1]);
				if (type1 != null){
					boolean ok = isOk(split[1]);
					if (!ok) {
						type1.setSelected(true);
					}else {
						type1.setSelected(false);
					}
				}


			}
		}
	}

	/**
	 * Returns true only when the stored record for this key names a known item and is under 120
	 * minutes old; no record or an unknown type gives false.
	 */
	private boolean isUp(String pos){
		Object stored = mNotes.get(pos);
		if (stored != null) {
			String[] split = ((String) stored).split(":");
			View type1 = getType(split[1]);
			if (type1 != null) {
				boolean ok = isOk(split[1]);
				if (!ok) {

					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	private View getType(String type){
		switch (type){
			case "shetaishua":
				return addshetaishua;
			case "shukoushui":
				return addshukoushui;
			case "yaxian" :
				return addyaxian;
		}
		return null;
	}

	/**
	 * Records hold epoch milliseconds before the colon. They are turned into seconds and
	 * subtracted from now, and the whole minutes are compared with 120: a record 90 minutes old
	 * gives false and one 121 minutes old gives true, while exactly 120 still gives false. With no
	 * record the type counts as ok.
	 */
	private boolean isOk(String type){
		Object stored = mNotes.get(type);
		if (stored != null) {
			double i = Double.valueOf(((String) stored).split(":")[0]) / 1000d;
			long last = (long) i;
			MyCalendar calendar = new MyCalendar();
			long currentTime = calendar.getTimeInMillis()/1000;
			long v = (currentTime - last) / 60;
			boolean ok;
			if (v > 120) {
				ok = true;
			} else {
				ok = false;
			}
			return ok;
		}
			return  true;

	}

	@Override
	public void onSave(String time) {
		setduration.setText(time);
	}

	private void upNurse(String type){
		// The record is stored locally before the request is sent, so isOk treats this type as
		// fresh for the next 120 minutes whatever the reply. The start time goes out in seconds,
		// and only the field for this type is filled.
		mNotes.put(type,new MyCalendar().getTimeInMillis()+":"+type);
		CreateNurseBean nurseBean = new CreateNurseBean();
		nurseBean.setStartTime(""+new MyCalendar().getTimeInMillis()/1000);
		switch (type){
			case "shetaishua":
				nurseBean.setShetai("559244b4febf584b961fb75b");
				break;
			case "shukoushui":
				nurseBean.setShukou("5592439ffebf584b961fb759");
				break;
			case "yaxian" :
				nurseBean.setYaxian("5592443cfebf584b961fb75a");
				break;
		}
		mBrushPresenter.createNurse(nurseBean);
	}


	private void setScrubView(long[] nextTimes) {

		// The ring spans 12 hours, 43200 seconds. nextTimes holds a stamp, where -1 fills the ring
		// and opens the gate, and the seconds left until the next time.
		long cycle = 12l*60l*60l;
		long nextStamp = nextTimes[0];
		long nextSecond = nextTimes[1];
		scrubView.setDuration((int) cycle);
		if (nextStamp==-1){
			scrubView.setProgress((int) cycle);
			timeDis.setText("00时00分");
			mCanBrush = true;
		}else {
			// Progress grows as the wait shrinks. With 3725 seconds left the text reads 1 hour 02
			// minutes, padding only the minutes. The gate opens whenever fewer than 10 whole hours
			// remain, so 40000 seconds (11 hours) keeps it closed.
			scrubView.setProgress((int) (cycle- nextSecond));
			if (nextSecond/60%60<10){
				timeDis.setText((nextSecond/60/60)+"时"+"0"+(nextSecond/60%60)+"分");
			}else {
				timeDis.setText((nextSecond/60/60)+"时"+(nextSecond/60%60)+"分");
			}

			if (nextSecond/60/60<10){
				mCanBrush = true;
			}else {
				mCanBrush = false;
			}
		}

		scrubView.start();
	}

	@Override
	public <T> void onReceiveResult(int flag, String msg, T obj) {
		switch (flag){
			case BrushTimePresenter.MSG_NEXT_TIME:
				if (obj != null){
					// For this flag the payload is taken as a long array of stamp and seconds;
					// other flags are ignored.
					long[] objects = (long[]) obj;
					setScrubView(objects);
				}
				break;
		}
	}

	/**
	 * Named by EventBus convention so it runs on the main thread. Only messages whose first four
	 * characters contain both "B6" and "10" lead to brushing, and only while the stored BrushStart
	 * flag is absent or false; messages shorter than four characters are ignored.
	 */
	public void onEventMainThread(GattOfStringMsg event){
		String s = event.getMsg();
		if (s.length()>=4) {
			String substring = s.substring(0, 4);
			if (substring.contains("B6")) {
				try {
					if (substring.contains("10")) {
						Object brushStart = NotesUtil.getInstance().get("BrushStart");
						if (brushStart == null || !(Boolean) brushStart) {
							skipToBrush();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
