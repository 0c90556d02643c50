/*
 * Shows a static about-us screen. onCreate inflates the layout and binds the title, logo and
 * description views, while showData and onClick have empty bodies, so nothing in this class fills
 * the views from data.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.setting.AboutUsJsonBean;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAboutUsView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

/**
 *
 * 关于我们界面
 *
 */

public class ActivityAboutUs extends BaseActivity implements IAboutUsView {

    /**
     * Bound in initView with findViewById; these three stay null until onCreate has run initView.
     */
    TitleView activityaboutustitle;
    ImageView aboutuslogo;
    TextView aboutusdesc;

    /**
     * 完成页面数据的初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, since findViewById looks up ids in the
        // inflated layout and returns null before it.
        setContentView(R.layout.activity_about_us);
        initView();
    }

    /**
     * 显示返回的网络数据
     * @param data
     */
    @Override
    public void showData(AboutUsJsonBean data) {

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        activityaboutustitle = (TitleView) findViewById(R.id.activity_about_us_title);
        aboutuslogo = (ImageView) findViewById(R.id.about_us_logo);
        aboutusdesc = (TextView) findViewById(R.id.about_us_desc);
    }

    /**
     * 控件的点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {

    }
}
