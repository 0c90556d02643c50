/*
 * Runs the first registration step: phone number, password and SMS verification code. A text
 * watcher on the phone field calls registPresenter.regist once the input reaches 11 characters and
 * passes StringUtil.isPhoneNumber. The get-code button starts a countdown on the shared Tick and
 * asks the presenter for a code. The register button has RegistModelImp check the code, and its
 * answer comes back through onReceiveResult. On success, skipToSetting packs the account into a
 * RegisterBean and moves to ActivitySetSex.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltatra.baselibrary.bean.response.RegisterBean;
import com.raltatra.baselibrary.util.other.AccountUtil;
import com.raltatra.baselibrary.util.other.MD5Util;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.raltatra.baselibrary.util.other.Tick;

import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.login.RegistPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.IRegistView;
import seldevex.aiya.com.raltatra.base.BaseActivity;

public class ActivityRegist extends BaseActivity implements IRegistView, Tick.OnTickListener, ResponseListener {

    /**
     * This is the countdown length in ticks. mTime counts down from it, and mTime equal to
     * TIME_DOWN also means "no countdown running", so any reset must restore that value.
     */
    private int TIME_DOWN = 120;
    private int mTime = TIME_DOWN;
    /**
     * While registered, the shared Tick calls onTick until unregister is called.
     */
    private Tick mTick = Tick.getInstance();
    private RegistPresenter registPresenter;
    private RegistModelImp mModel;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tel = activityregisttelet.getText().toString();
            // Below 11 characters the get-code button is only re-enabled. For example,
            // "1380013800" (10 characters) does nothing more, while the 11th character triggers
            // the check. Every later change at 11 or more characters runs the check again.
            if(tel.length() <11){
                setEnable(true);
                return;
            }
            if ((!tel.isEmpty()) && (StringUtil.isPhoneNumber(tel))) {
                registPresenter.regist(tel);
            } else {
                Toast.makeText(ActivityRegist.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        initView();
        // The presenter exists before the watcher is attached on the next line, so the watcher
        // never fires with registPresenter still null.
        registPresenter = new RegistPresenter(this);
        activityregisttelet.addTextChangedListener(textWatcher);
        // The model gets this activity as its ResponseListener, so the result of checkVerifyCode
        // arrives in onReceiveResult.
        mModel = new RegistModelImp(this);


    }




    private void initView() {
        TextView title = (TextView) findViewById(R.id.activity_regist_title).findViewById(R.id.layout_title_text_titl);
        title.setText("立即注册");
        activityregisttelimg = (ImageView) findViewById(R.id.activity_regist_tel_img);
        activityregisttelet = (EditText) findViewById(R.id.activity_regist_tel_et);
        activityregistpasimg = (ImageView) findViewById(R.id.activity_regist_pas_img);
        activityregistpaset = (EditText) findViewById(R.id.activity_regist_pas_et);
        activityregistverifyimg = (ImageView) findViewById(R.id.activity_regist_verify_img);
        activityregistverifyet = (EditText) findViewById(R.id.activity_regist_verify_et);
        activityregistgetcode = (Button) findViewById(R.id.activity_regist_getcode);
        activityregistregist = (Button) findViewById(R.id.activity_regist_regist);

        setClick(new int[]{R.id.activity_regist_getcode, R.id.activity_regist_regist});
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_regist_getcode:
                if (AccountUtil.verify(this, getTel(), getPassWord())) {
                    // A running countdown (mTime below TIME_DOWN) blocks new requests. The Tick is
                    // registered before getVerify, so the countdown starts at once.
                    if (mTime != TIME_DOWN) {
                        Toast.makeText(this, "请稍后再次获取验证码~", Toast.LENGTH_SHORT).show();
                    } else {
                        mTick.register(this, this);
                        registPresenter.getVerify(getTel(), 0);
                    }
                }
                break;
            case R.id.activity_regist_regist:
                if (AccountUtil.verify(this, getTel(), getPassWord())) {
                    // Only an empty code is rejected here. Whether the code is correct is decided
                    // by the model.
                    if (getVerificationCode().isEmpty()) {
                        Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    } else {
                        mModel.checkVerifyCode(getTel(), getVerificationCode());
                    }
                }

                break;
        }
    }

    /**
     * Changes the enabled state, text colour and background together, so the button always looks
     * the way it behaves.
     */
    private void setEnable(boolean isEnable) {
        if (isEnable) {
            activityregistgetcode.setEnabled(true);
            activityregistgetcode.setTextColor(getResources().getColor(R.color.white));
            activityregistgetcode.setBackground(getResources().getDrawable(R.drawable.shape_regist_getcode));
        } else {
            activityregistgetcode.setEnabled(false);
            activityregistgetcode.setTextColor(getResources().getColor(R.color.zhuce));
            activityregistgetcode.setBackground(getResources().getDrawable(R.drawable.shape_regist_getcode_huise));
        }
    }

    ImageView activityregisttelimg;
    EditText activityregisttelet;
    ImageView activityregistpasimg;
    EditText activityregistpaset;
    ImageView activityregistverifyimg;
    EditText activityregistverifyet;
    Button activityregistgetcode;
    Button activityregistregist;

    @Override
    public String getTel() {
        return activityregisttelet.getText().toString();
    }

    @Override
    public String getPassWord() {
        return activityregistpaset.getText().toString();
    }

    @Override
    public String getVerificationCode() {
        return activityregistverifyet.getText().toString();
    }

    @Override
    public void skipToSetting() {
        Intent intent = new Intent(this, ActivitySetSex.class);
        RegisterBean registerBean = new RegisterBean();
        registerBean.setAccount(getTel());
        // The bean carries the MD5 hash of the password, and the nickname is a fixed default.
        registerBean.setPasswdmd5(new MD5Util().getMd5_LOW32(getPassWord()));
        registerBean.setPhone(getTel());
        registerBean.setNickname("小芽");
        intent.putExtra("registerUser", registerBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void resetTime() {
        mTime = TIME_DOWN;
    }

    @Override
    public void setClickable(boolean isClickable) {
                    setEnable(isClickable);
    }

    @Override
    public void onTick() {

        // mTime starts at 120, so the first tick shows "(119)". The 120th tick reaches 0,
        // unregisters, restores mTime to 120, resets the label and enables the button again.
        mTime--;
        if (mTime <= 0) {
            mTick.unregister(this);
            mTime = TIME_DOWN;
            activityregistgetcode.setText("获取验证码");
            setEnable(true);
        } else {
            activityregistgetcode.setText("发送成功(" + mTime + ")");
        }
    }

    @Override
    public <T> void onReceiveResult(int taskid, String desc, T result) {
        switch (taskid) {
            case 0:
                skipToSetting();
                break;
            case 1:
                Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
