/*
 * Decides the first screen at launch from the stored AutoLogin note: true hands off to
 * LoginPresenter's auto-login, and anything else opens the login screen. Both exits start the next
 * activity and finish this one, so back does not return to the splash.
 */
package seldevex.aiya.com.raltatra.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.P.login.LoginPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.ISplashView;
import seldevex.aiya.com.raltatra.V.realize.login.ActivityLogin;

public class ActivitySplash extends BaseActivity implements ISplashView{
    private boolean mAutoLogin = false;
    private LoginPresenter loginPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The presenter receives this activity both as context and as the ISplashView it reports
        // to.
        loginPresenter=new LoginPresenter(this,this);
        // A missing or false AutoLogin entry goes straight to login. A non-Boolean value throws
        // ClassCastException, which is caught and only printed.
        try {
            if (NotesUtil.getInstance().get("AutoLogin") == null) {
                skipToLogin();
            } else {
                mAutoLogin = (boolean) NotesUtil.getInstance().get("AutoLogin");
                if (mAutoLogin) {
                    autoLogin();
                } else {
                    skipToLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; present only because BaseActivity implements View.OnClickListener without defining
     * onClick.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void autoLogin() {
        loginPresenter.autoLogin();
    }

    @Override
    public void skipToMain() {
        Intent intent = new Intent(this, ActivityHome.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void skipToLogin() {
        Intent intent = new Intent(this, ActivityLogin.class);
        startActivity(intent);
        finish();
    }
}
