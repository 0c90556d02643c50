/*
 * Switches between the week and month brushing statistics, two fragments declared in the layout
 * and found by id, with the month shown first. Each button shows its fragment through showWhat and
 * swaps the selected state and text colours of the pair. onResume and onPause forward to
 * MobclickAgent, so the analytics session follows this activity.
 */
package seldevex.aiya.com.raltatra.V.realize.zhouyue;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import seldevex.aiya.com.raltatra.R;

/**
 * @类描述 刷牙统计的界面
 */
public class ActivityStat extends FragmentActivity {

	private Fragment mFragmentOfMonth;
	private Fragment mFragmentOfWeek;
	private Button btnWeek, btnMonth;
	private FragmentManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat);
		mManager = getSupportFragmentManager();
		initView();
	}
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		btnWeek = (Button) findViewById(R.id.btn_week);
		btnMonth = (Button) findViewById(R.id.btn_month);

		btnMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWhat(mFragmentOfMonth);
				btnMonth.setSelected(true);
				btnWeek.setSelected(false);
				btnMonth.setTextColor(Color.parseColor("#00B1EB"));
				btnWeek.setTextColor(Color.parseColor("#ffffff"));
			}
		});


		btnWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWhat(mFragmentOfWeek);

				btnMonth.setSelected(false);
				btnWeek.setSelected(true);
				btnMonth.setTextColor(Color.parseColor("#ffffff"));
				btnWeek.setTextColor(Color.parseColor("#00B1EB"));
			}
		});


		// Both fragments are looked up before showWhat first runs below, and listeners only read
		// them when clicked.
		mFragmentOfWeek = mManager.findFragmentById(R.id.fragment_week);
		mFragmentOfMonth = mManager.findFragmentById(R.id.fragment_month);

		btnMonth.setSelected(true);
		btnWeek.setSelected(false);
		showWhat(mFragmentOfMonth);

	}

	/**
	 * 隐藏月、周两个fragment，显示传入的fragment
	 */
	void showWhat(Fragment show) {
			// Hiding both and then showing one in a single transaction leaves exactly one visible,
			// whichever was shown before.
			mManager.beginTransaction( )
					.hide(mFragmentOfMonth)
					.hide(mFragmentOfWeek)
					.show(show)
					.commit();

	}
}
