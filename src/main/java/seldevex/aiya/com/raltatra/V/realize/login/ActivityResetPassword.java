/*
 * Runs the screen for setting a new password after recovery. The title bar's right action "完成"
 * checks both fields and then sends the phone number from the intent extra "tel", with the MD5
 * hash of the password, to ResetPasswordPresenter. savePass belongs to the IResetPassword
 * contract: it writes the same hash to MyApplication.userInfo and to NotesUtil under "pw".
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltatra.baselibrary.util.other.MD5Util;
import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.P.login.ResetPasswordPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.IResetPassword;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class ActivityResetPassword extends BaseActivity implements IResetPassword {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        initView();
        newPasswordPresenter = new ResetPasswordPresenter(this);

    }

    EditText activitysetnewpasswordpaset;
    EditText activitysetnewpasswordpastet;

    @Override
    public String getPassword() {
        return activitysetnewpasswordpaset.getText().toString();
    }

    @Override
    public String getPasswordT() {
        return activitysetnewpasswordpastet.getText().toString();
    }

    @Override
    public void savePass() {

        // The in-memory user is updated first, so it keeps the new hash even if the NotesUtil
        // write below throws. That exception is only printed.
        MyApplication.userInfo.setPass(new MD5Util().getMd5_LOW32(getPassword()));
        try {
            NotesUtil.getInstance().put("pw",new MD5Util().getMd5_LOW32(getPassword()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_title_text_right:
                // Only the lower bound of 6 characters is enforced here. For example, "abc12" (5
                // characters) is rejected with a toast and nothing is sent.
                if ((getPassword().isEmpty()) || (getPassword().length() < 6)) {
                    Toast.makeText(this, "请输入6~12位数组/字母", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((getPasswordT().isEmpty()) || (getPasswordT().length() < 6)) {
                    Toast.makeText(this, "请输入6~12位数组/字母", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both entries are compared as typed, before hashing.
                if (!(getPassword().equals(getPasswordT()))) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                } else {
                    // If the starting intent has no "tel" extra, getStringExtra returns null and
                    // that null is passed on.
                    newPasswordPresenter.resetPw(getIntent().getStringExtra("tel"),new MD5Util().getMd5_LOW32(getPassword()));



                }
                break;
        }
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.activity_set_new_password_title).findViewById(R.id.layout_title_text_titl);
        title.setText("设置密码");
        TextView right = (TextView) findViewById(R.id.activity_set_new_password_title).findViewById(R.id.layout_title_text_right);
        right.setText("完成");

        activitysetnewpasswordpaset = (EditText) findViewById(R.id.activity_set_new_password_pas_et);
        activitysetnewpasswordpastet = (EditText) findViewById(R.id.activity_set_new_password_pas_t_et);

        // Only the title bar's right text is registered, and it is the only id onClick handles.
        setClick(new int[]{R.id.layout_title_text_right});
    }

    private ResetPasswordPresenter newPasswordPresenter;

}
