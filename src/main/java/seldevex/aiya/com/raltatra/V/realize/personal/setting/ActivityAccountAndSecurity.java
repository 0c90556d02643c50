/*
 * Account and security screen. Each onResume reads the stored "tel" and "pw" values from NotesUtil
 * into two text fields, and disables both rows when both are empty. Clicking the phone row opens
 * ActivityResetTel, and the password row opens ActivityResetPassword with the shown phone text as
 * the "tel" extra. The exit button runs exit, which clears the shared MyApplication.userInfo and
 * the local store, starts the login screen, has ActivityController remove all activities and logs
 * out of the Youzan SDK.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.NotesUtil;
import com.youzan.sdk.YouzanSDK;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAccountAndSecurity;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityLogin;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityResetPassword;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;

/**
 *
 * 账户与安全设置界面
 *
 */

public class ActivityAccountAndSecurity extends BaseActivity implements IAccountAndSecurity {

    TitleView activityaccounttitle;
    ImageView activityaccounttelimg;
    TextView activityaccounttelet;
    ImageView activityaccounttelnext;
    RelativeLayout activityaccounttelrl;
    ImageView activityaccountpassimg;
    TextView activityaccountpasset;
    ImageView activityaccountpassnext;
    RelativeLayout activityaccountpassrl;
    /**
     * Exit button; its id is one of the three passed to setClick in initView, which onClick
     * switches on.
     */
    Button exitCurr;


    /**
     * 完成页面数据的初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        initView();

    }

    /**
     * 重新获取焦点时重新取得本地数据显示在界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The values are reread on every resume, so values stored while another screen was in
        // front show up when the user returns here.
        try {
            // The cast expects the stored value to be a String; any exception, a failed cast
            // included, is caught below and leaves both fields unchanged.
            String tel = (String) NotesUtil.getInstance().get("tel");
            setTel(tel);
            String pw = (String) NotesUtil.getInstance().get("pw");
            setPass(pw);
            // The rows are only ever disabled here, never re-enabled, so once both values were
            // empty they stay disabled for the life of this activity instance.
            if(TextUtils.isEmpty(tel)&&TextUtils.isEmpty(pw)){
                activityaccounttelrl.setEnabled(false);
                activityaccountpassrl.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 界面控件的点击监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_account_tel_rl:
                skipActivity(ActivityResetTel.class);
                break;
            case R.id.activity_account_pass_rl:
                Intent intent = new Intent(ActivityAccountAndSecurity.this,ActivityResetPassword.class);
                // The reset screen gets whatever phone text is currently shown, which is empty
                // when no "tel" was stored.
                intent.putExtra("tel",activityaccounttelet.getText().toString());
                startActivity(intent);
                break;

            case R.id.activity_account_exit:
                exit();
                break;
        }
    }

    /**
     * 界面显示电话信息实现类
     * @param tel
     */
    @Override
    public void setTel(String tel) {
        activityaccounttelet.setText(tel);
    }

    /**
     * 界面显示密码信息实现类
     * @param pass
     */
    @Override
    public void setPass(String pass) {
        activityaccountpasset.setText(pass);
    }

    /**
     * 退出当前账户的实现类
     */
    @Override
    public void exit() {
        //重置基本信息
        MyApplication.userInfo = null;
        //清空本地存储的数据
        try {
            // A failure to clear the store is only logged; the navigation and SDK logout below
            // still run.
            NotesUtil.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        skipActivity(ActivityLogin.class);
        ActivityController.getInstance().removeAll();
        YouzanSDK.userLogout(this);
    }

    /**
     * 界面控件初始化
     */
    private void initView() {
        activityaccounttitle = (TitleView) findViewById(R.id.activity_account_title);
        activityaccounttelimg = (ImageView) findViewById(R.id.activity_account_tel_img);
        activityaccounttelet = (TextView) findViewById(R.id.activity_account_tel_et);
        activityaccounttelnext = (ImageView) findViewById(R.id.activity_account_tel_next);
        activityaccounttelrl = (RelativeLayout) findViewById(R.id.activity_account_tel_rl);
        activityaccountpassimg = (ImageView) findViewById(R.id.activity_account_pass_img);
        activityaccountpasset = (TextView) findViewById(R.id.activity_account_pass_et);
        activityaccountpassnext = (ImageView) findViewById(R.id.activity_account_pass_next);
        activityaccountpassrl = (RelativeLayout) findViewById(R.id.activity_account_pass_rl);
        exitCurr = (Button) findViewById(R.id.activity_account_exit);
        // These ids are exactly the cases handled in onClick; the title and image views get no
        // click handling.
        setClick(new int[]{R.id.activity_account_tel_rl,R.id.activity_account_pass_rl,R.id.activity_account_exit});
    }

    /**
     * 页面跳转方法
     * @param targetActivity
     */
    private void skipActivity(Class targetActivity){
        // Starts the given activity class with no extras and leaves this screen open.
        Intent intent = new Intent(ActivityAccountAndSecurity.this,targetActivity);
        startActivity(intent);
    }
}
