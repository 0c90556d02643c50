/*
 * Lists the saved reminders, deletes one on swipe, and opens ActivityRemindDetails to add or edit
 * one. Each onResume asks RemindPresenter for the list. The result comes back through
 * setRemindList, which copies it into mRemindList. Both the adapter and the swipe-delete handler
 * index that list by position. onPause sends every held reminder back through updateRemind, so
 * changes made to those objects while the screen was up are stored.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.RemindPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IRemindView;
import seldevex.aiya.com.raltatra.V.realize.personal.naozhong.b.ActivityRemindDetails;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuCreator;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuItem;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuListView;

/**
 * 定时提醒
 */
public class ActivityRemind extends BaseActivity implements IRemindView{
	TitleView titleremind;
	Button btnaddremind;
	LinearLayout llremindnormal;
	SwipeMenuListView lvremind;
	private AdapterOfRemind mAdapter;
	private RemindPresenter mPresenter;
	/**
	 * Refilled in place with clear then addAll, so the adapter built on this same list keeps
	 * seeing the current contents.
	 */
	private List<RemindInfo> mRemindList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		initView();
		// The presenter is created after initView; the first list request comes from onResume,
		// which runs after onCreate.
		mPresenter = new RemindPresenter(this,this);
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void setRemindList(List<RemindInfo> remindList) {
		// A null or empty result only shows the empty-state layout; mRemindList and the adapter
		// keep whatever they held before.
		if (remindList != null && remindList.size() > 0){
			mRemindList.clear();
			mRemindList.addAll(remindList);
			llremindnormal.setVisibility(View.GONE);
			// The adapter is built on the first non-empty result; later results reuse it and only
			// notify it.
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}else{
				mAdapter = new AdapterOfRemind(ActivityRemind.this,mRemindList);
				lvremind.setAdapter(mAdapter);
			}
			// The listener is set again on every non-empty result. The tapped item is looked up
			// through the adapter and passed to skip, so the details screen opens in edit mode.
			lvremind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					skip(((RemindInfo) mAdapter.getItem(position)));
				}
			});
		}else{
			llremindnormal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPresenter.getRemindList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every reminder in the list is written back through updateRemind whenever the screen
		// pauses, changed or not.
		if (mRemindList != null){
			for (RemindInfo r : mRemindList) {
				mPresenter.updateRemind(r);
				L.i("rrrrrrr",r.getTime());
			}
		}
	}

	private void initView() {
		titleremind = ((TitleView) findViewById(R.id.title_remind));
		btnaddremind = ((Button) findViewById(R.id.btn_add_remind));
		llremindnormal = ((LinearLayout) findViewById(R.id.ll_remind_normal));
		lvremind = ((SwipeMenuListView) findViewById(R.id.lv_remind));
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,
						0x25)));
				deleteItem.setWidth(UIUtil.dip2px(ActivityRemind.this, 90));
				deleteItem.setIcon(R.mipmap.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lvremind.setMenuCreator(creator);
		// The creator adds a single item, so only index 0, the delete item, is handled.
		lvremind.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// The id is read before the local remove at the same position. Removing
						// first would shift the list and delete the wrong reminder's id.
						mPresenter.deleteRemind(mRemindList.get(position).getId());
						mRemindList.remove(position);
						mAdapter.notifyDataSetChanged();
						// Removing the last row brings the empty-state layout back.
						if (mAdapter.getCount() == 0){
							llremindnormal.setVisibility(View.VISIBLE);
						}
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}

		});
		btnaddremind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip(null);
			}
		});
		titleremind.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip(null);
			}
		});
	}

	/**
	 * With null, the details screen opens in add mode. Otherwise the reminder goes in the "remind"
	 * extra, which ActivityRemindDetails reads to enter edit mode.
	 */
	private void skip(RemindInfo remind) {
		Intent intent = new Intent(ActivityRemind.this,ActivityRemindDetails.class);
		if (remind != null){
			intent.putExtra("remind",remind);
		}
		startActivity(intent);
	}
}
