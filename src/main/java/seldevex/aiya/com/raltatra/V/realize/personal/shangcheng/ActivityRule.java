/*
 * Shows the fixed points rules layout, and the title's left button closes it because the activity
 * is that button's click listener.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.os.Bundle;
import android.view.View;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

/**
 * 积分规则
 */
public class ActivityRule extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ((TitleView) findViewById(R.id.rule_title)).setLeftClick(this);
    }

    @Override
    public void onClick(View v) {
        // The title's left button is the only view with this listener, so any click here closes
        // the screen.
        finish();
    }
}
