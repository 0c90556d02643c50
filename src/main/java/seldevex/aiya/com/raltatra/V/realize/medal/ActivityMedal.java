/*
 * Screen that only inflates the activity_medal layout; all of its content comes from that layout,
 * and click events reach it but are ignored.
 */
package seldevex.aiya.com.raltatra.V.realize.medal;

import android.os.Bundle;
import android.view.View;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;

/**
 * 这是用来显示奖杯的Activity
 */
public class ActivityMedal extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal);
	}

	@Override
	public void onClick(View view) {

	}

}
