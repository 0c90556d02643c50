/*
 * Confirms a phone number with a verification code before a password reset. The get-code button
 * checks the number, starts a countdown on the shared Tick and asks FindPasswordPresenter to send
 * a code. The title's next action checks the typed code through RegistModelImp. onReceiveResult
 * then either opens the reset screen with the number or shows an error. mTime is shared by the
 * button, onTick and resetTime, and it limits how often a code can be requested.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltatra.baselibrary.util.other.StringUtil;
import com.raltatra.baselibrary.util.other.Tick;

import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.login.FindPasswordPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.IFindPassword;
import seldevex.aiya.com.raltatra.base.BaseActivity;

public class ActivityFindPassword extends BaseActivity implements IFindPassword ,Tick.OnTickListener ,ResponseListener{

    EditText activityfindpasswordtelet,activityfindpasswordverifyet;

    Button activityfindpasswordgetcode;

    private FindPasswordPresenter findPasswordPresenter;
    private RegistModelImp mModel;
    /**
     * Passed as is to the presenter with every code request.
     */
    private int verifyNumber = 0;
    /**
     * Countdown length in ticks; mTime equal to it means no countdown is running.
     */
    private int TIME_DOWN = 120;
    private int mTime = TIME_DOWN;
    private Tick mTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
        // Tick is a shared instance; this screen registers with it only while counting down.
        mTick = Tick.getInstance();
        findPasswordPresenter = new FindPasswordPresenter(this);
        // Built with this screen, which implements ResponseListener and handles the code-check
        // outcome in onReceiveResult.
        mModel = new RegistModelImp(this);
    }

    @Override
    public String getTel() {
        // Read from the field on each call, so every check sees the current text.
        return activityfindpasswordtelet.getText().toString();
    }

    @Override
    public String getVerificationCode() {
        return activityfindpasswordverifyet.getText().toString();
    }

    @Override
    public void resetTime() {
        mTime = TIME_DOWN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_find_password_getcode:
                // A new code can be requested only while no countdown is running; the countdown
                // starts before the request is sent.
                if (!getTel().isEmpty() && StringUtil.isPhoneNumber(getTel())) {
                    if (mTime == TIME_DOWN) {
                        mTick.register(this,this);
                        findPasswordPresenter.getVerify(getTel(),verifyNumber);
                    } else{
                        Toast.makeText(this,"请稍后再次获取验证码~",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.layout_title_text_right:
                // Only a non-empty code is sent for checking; its format is not validated here.
                if (!getTel().isEmpty() && StringUtil.isPhoneNumber(getTel())) {
                    if (!getVerificationCode().isEmpty()) {
                        mModel.checkVerifyCode(getTel(),getVerificationCode());
                    } else {
                        Toast.makeText(this,"验证码输入有误",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void initView() {
        View view = findViewById(R.id.activity_find_password_title);
        TextView titleView = (TextView)view.findViewById(R.id.layout_title_text_titl);
        titleView.setText("找回密码");
        TextView rightView = (TextView)view.findViewById(R.id.layout_title_text_right);
        rightView.setText("下一步");
        activityfindpasswordtelet = (EditText) findViewById(R.id.activity_find_password_tel_et);
        activityfindpasswordverifyet = (EditText) findViewById(R.id.activity_find_password_verify_et);
        activityfindpasswordgetcode = (Button) findViewById(R.id.activity_find_password_getcode);
        setClick(new int[]{R.id.activity_find_password_getcode,R.id.layout_title_text_right});
    }

    @Override
    public void onTick() {
        // Counts down by one per tick. Starting from 120, the label shows the remaining count from
        // 119 down to 1; the 120th tick unregisters, resets mTime and restores the button text.
        mTime --;
        if (mTime <= 0) {
            mTick.unregister(this);
            mTime = TIME_DOWN;
            activityfindpasswordgetcode.setText("获取验证码");
            activityfindpasswordgetcode.setEnabled(true);
        } else {
            activityfindpasswordgetcode.setText("发送成功("+mTime+")");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        mTick.unregister(this);
    }

    @Override
    public <T> void onReceiveResult(int type, String tag, T object) {
        switch (type) {
            case 0:
                Intent intent = new Intent(this,ActivityResetPassword.class);
                intent.putExtra("tel",getTel());
                startActivity(intent);
                finish();
                break;
            case 1:
                Toast.makeText(this,"验证码输入有误",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
