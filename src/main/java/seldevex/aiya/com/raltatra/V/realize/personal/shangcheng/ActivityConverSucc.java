/*
 * Confirms a finished exchange. The button closes the screen, and the title bar's right action
 * opens the exchange history and then closes this screen so that Back does not return here.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

public class ActivityConverSucc extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_succe);
		initView();
	}
	/**
	 * Left empty because both controls get their own listeners in initView instead of going
	 * through setClick.
	 */
	@Override
	public void onClick(View v) {
	}
	private void initView() {
		oktitle = (TitleView) findViewById(R.id.ok_title);
		btnknow = (Button) findViewById(R.id.btn_know);
		btnknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		oktitle.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityConverSucc.this, ActivityConverRecord.class);
				startActivity(intent);
				finish();
			}
		});
	}

	TitleView oktitle;
	Button btnknow;

}
