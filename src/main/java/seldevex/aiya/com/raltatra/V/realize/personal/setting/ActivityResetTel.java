/*
 * Lets the user change the account phone number. Typing a valid number of 11 or more characters
 * sends a registration request. The get-code button requests a verification code and starts a
 * countdown held in mTime, which blocks repeat requests until onTick brings it back to TIME_DOWN.
 * The title's right action checks the entered code, and a task-0 result passes the number to the
 * reset presenter. saveNewTel records the new number both in memory and in stored notes.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.raltatra.baselibrary.util.other.Tick;

import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.login.FindPasswordPresenter;
import seldevex.aiya.com.raltatra.P.login.RegistPresenter;
import seldevex.aiya.com.raltatra.P.personal.ResetTelPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IResetTelView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;

public class ActivityResetTel extends BaseActivity implements IResetTelView, Tick.OnTickListener, ResponseListener {
    TitleView activityresetteltitle;
    ImageView activityresettelpasimg;
    EditText activityresettelpaset;
    ImageView activityresettelverifyimg;
    EditText activityresettelverifyet;
    Button activityresettelgetcode;
    private FindPasswordPresenter findPasswordPresenter;
    /**
     * Always 0 in this class; passed unchanged with every verification-code request.
     */
    private int verifyNumber = 0;
    /**
     * Countdown length in ticks; mTime equal to this value means no countdown is running, which is
     * what the get-code handler tests.
     */
    private int TIME_DOWN = 120;
    private int mTime = TIME_DOWN;
    /**
     * Shared tick source; registering this activity makes it call onTick until unregistered.
     */
    private Tick mTick = Tick.getInstance();
    private ResetTelPresenter resetTelPresenter;
    private RegistPresenter registPresenter;
    private RegistModelImp mModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_tel);
        initView();
        findPasswordPresenter = new FindPasswordPresenter(this);
        registPresenter = new RegistPresenter(this);
        resetTelPresenter = new ResetTelPresenter(this);
        // From here on, every edit of the phone field can trigger a registration request through
        // textWatcher.
        activityresettelpaset.addTextChangedListener(textWatcher);
        // Used only for checkVerifyCode from the title action; built with this activity, which
        // also implements ResponseListener.
        mModel = new RegistModelImp(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_reset_tel_getcode:
                if (getTel().isEmpty() || !StringUtil.isPhoneNumber(getTel())) {
                    Toast.makeText(ActivityResetTel.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    // Any value other than TIME_DOWN means a countdown is in progress, because
                    // onTick restores TIME_DOWN when it reaches 0.
                    if (mTime != TIME_DOWN) {
                        Toast.makeText(ActivityResetTel.this, "请稍后再次获取验证码~", Toast.LENGTH_SHORT).show();
                    } else {
                        // The countdown starts before the code request is sent, so the button
                        // shows the countdown text at once.
                        mTick.register(this, this);//倒计时
                        findPasswordPresenter.getVerify(getTel(), verifyNumber);
                    }
                }
                break;
        }
    }

    private void initView() {
        activityresetteltitle = (TitleView) findViewById(R.id.activity_reset_tel_title);
        activityresettelpasimg = (ImageView) findViewById(R.id.activity_reset_tel_pas_img);
        activityresettelpaset = (EditText) findViewById(R.id.activity_reset_tel_pas_et);
        activityresettelverifyimg = (ImageView) findViewById(R.id.activity_reset_tel_verify_img);
        activityresettelverifyet = (EditText) findViewById(R.id.activity_reset_tel_verify_et);
        activityresettelgetcode = (Button) findViewById(R.id.activity_reset_tel_getcode);
        setClick(new int[]{R.id.activity_reset_tel_getcode});
        // Checks the phone first, then that a code was entered, and only then asks the model to
        // verify the pair.
        activityresetteltitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTel().isEmpty() || !StringUtil.isPhoneNumber(getTel())) {
                    Toast.makeText(ActivityResetTel.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    if (getVerificationCode().isEmpty()) {
                        Toast.makeText(ActivityResetTel.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    } else {
                        mModel.checkVerifyCode(getTel(), getVerificationCode());
                    }
                }
            }
        });
    }

    @Override
    public String getTel() {
        return activityresettelpaset.getText().toString();
    }

    @Override
    public String getVerificationCode() {
        return activityresettelverifyet.getText().toString();
    }

    @Override
    public void resetTime() {
        // Only restores the counter, which makes the get-code handler treat the countdown as
        // finished; the tick registration is left as it is.
        mTime = TIME_DOWN;
    }

    @Override
    public void saveNewTel(String lastTel) {
        MyApplication.userInfo.setAccount(lastTel);
        // If persisting fails, the error is only printed; the in-memory account has already been
        // updated.
        try {
            NotesUtil.getInstance().put("tel", lastTel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setClickable(boolean enable) {
        activityresettelgetcode.setEnabled(enable);
    }

    @Override
    public void onTick() {
        // Example: from 120, the first tick shows "(119)"; the 120th tick reaches 0, unregisters,
        // restores 120 and the button text, and re-enables the button.
        mTime--;
        if (mTime <= 0) {
            mTick.unregister(this);
            mTime = TIME_DOWN;
            activityresettelgetcode.setText("获取验证码");
            // Re-enabled here because setClickable may have disabled it while the request was
            // pending.
            activityresettelgetcode.setEnabled(true);
            return;
        }
        activityresettelgetcode.setText("发送成功(" + mTime + ")");
    }

    @Override
    public <T> void onReceiveResult(int whichTask, String pkName, T objects) {
        switch (whichTask) {
            // Task 0 sends whatever the phone field holds now, so edits made after the check
            // change the number sent. Task 1 reports a wrong code; other task numbers are ignored.
            case 0://验证码验证成功，修改手机号
                resetTelPresenter.resetTel(getTel());
                break;
            case 1:
                Toast.makeText(ActivityResetTel.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = activityresettelpaset.getText().toString();
            // Validation only starts at 11 characters, and each further edit at that length runs
            // again, so every valid change sends another registration request.
            if(str.length() >= 11) {
                if(str.isEmpty() || !StringUtil.isPhoneNumber(str)) {
                    Toast.makeText(ActivityResetTel.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    registPresenter.regist(str);//注册
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
