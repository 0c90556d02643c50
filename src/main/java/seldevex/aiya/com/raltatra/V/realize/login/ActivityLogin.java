/*
 * Runs the login screen, offering phone-and-password login plus QQ, WeChat, Sina and Facebook
 * logins. The form path checks input with AccountUtil, hashes the password with MD5Util and hands
 * both to LoginPresenter, which gets this activity back as its ILoginView. QQ, WeChat and Sina go
 * through LoginPresenter.oauth with the Umeng social service. Facebook uses the SDK's
 * LoginManager: its result comes back through onActivityResult into callbackManager, then
 * fetchUserInfo asks the Graph API for the user and passes the profile to
 * loginPresenter.facebookLogin. onCreate must build mController before the presenter and
 * initialise the Facebook SDK before creating the CallbackManager.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nostra13.universalimageloader.utils.L;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.AccountUtil;
import com.raltatra.baselibrary.util.other.MD5Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;

import seldevex.aiya.com.raltatra.P.login.LoginPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.ILoginView;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.base.BaseActivity;

import org.json.JSONObject;

public class ActivityLogin extends BaseActivity implements ILoginView {


    public static final String TAG = "ActivityLogin";

    private LoginPresenter loginPresenter;
    private SweetAlertDialog mWaitingDialog;
    private CallbackManager callbackManager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Assigned before the presenter is built because the presenter receives it, and
        // onActivityResult later reads its config to find SSO handlers.
        mController =UMServiceFactory.getUMSocialService("com.umeng.login");


        loginPresenter = new LoginPresenter(this, this, mController);

        initView();
        // The SDK must be initialised before CallbackManager is created and the callback is
        // registered with LoginManager on the next lines.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Only onSuccess continues the login. Cancel and error are only logged, so the user stays
        // on this screen with no message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                L.e(TAG, "success");
                fetchUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                L.e(TAG, "cancle");
            }

            @Override
            public void onError(FacebookException exception) {
                L.e(TAG, "error");
            }
        });
    }


    /**
     * Sends an asynchronous Graph "me" request for the given token. The callback runs later, and
     * on a good response it starts the app-side login through the presenter.
     */
    private void fetchUserInfo(AccessToken currentAccessToken) {

        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {
                         // Continues only when Graph reports no error and the HTTP code is 200.
                         // Any exception thrown here, such as a missing "id" or "name" key, is
                         // caught and ignored, so the login simply does not go on.
                         if (response.getError() == null && response.getConnection().getResponseCode() == 200) {
                                String userID = object.getString("id");
                                String name = object.getString("name");
                                // The avatar URL puts the Facebook user id between two UrlManager
                                // constants.
                                String img_url = UrlManager.FACEBOOK + userID + UrlManager.FACEBOOK_HEAD;
                                loginPresenter.facebookLogin("facebook", userID, name, img_url);
                         }




                        } catch (Exception e) {
                        }
                    }
                });
        request.executeAsync();
    }

    ImageView activitylogintelimg;
    EditText activitylogintelet;
    ImageView activityloginpasimg;
    EditText activityloginpaset;
    Button activityloginlogin;
    TextView activityloginfind;
    TextView activityloginregist;
    TextView activityloginother;
    ImageView activityloginqq;
    ImageView activityloginweixin;
    ImageView activityloginfacebook;
    ImageView activityloginsina;

    private void initView() {
        activitylogintelimg = (ImageView) findViewById(R.id.activity_login_tel_img);
        activitylogintelet = (EditText) findViewById(R.id.activity_login_tel_et);
        activityloginpasimg = (ImageView) findViewById(R.id.activity_login_pas_img);
        activityloginpaset = (EditText) findViewById(R.id.activity_login_pas_et);
        activityloginlogin = (Button) findViewById(R.id.activity_login_login);
        activityloginfind = (TextView) findViewById(R.id.activity_login_find);
        activityloginregist = (TextView) findViewById(R.id.activity_login_regist);
        activityloginother = (TextView) findViewById(R.id.activity_login_other);
        activityloginqq = (ImageView) findViewById(R.id.activity_login_qq);
        activityloginweixin = (ImageView) findViewById(R.id.activity_login_weixin);
        activityloginfacebook = (ImageView) findViewById(R.id.activity_login_facebook);
        activityloginsina = (ImageView) findViewById(R.id.activity_login_sina);

        // One waiting dialog is built here and reused by showWaitingDialog and
        // dismissWaitingDialog.
        mWaitingDialog = DialogUtil.getWaiting(this, "正在登录");
        // Only these ids get this activity as click listener, and onClick routes each one by id.
        setClick(new int[]{R.id.activity_login_login,
                R.id.activity_login_find,
                R.id.activity_login_regist,
                R.id.activity_login_qq,
                R.id.activity_login_weixin,
                R.id.activity_login_facebook,
                R.id.activity_login_sina
        });
    }

    @Override
    public String getTel() {
        return activitylogintelet.getText().toString();
    }

    @Override
    public String getPassword() {
        return activityloginpaset.getText().toString();
    }

    @Override
    public void showWaitingDialog() {
        mWaitingDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        mWaitingDialog.dismiss();
    }

    @Override
    public void skipToMain() {
        Intent intent = new Intent(this, ActivityHome.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from the home screen does
        // not return here.
        finish();

    }

    @Override
    public void skipToFindPw() {
        Intent intent = new Intent(this, ActivityFindPassword.class);
        // Unlike skipToMain, this does not finish, so Back returns to the login screen. The same
        // holds for skipToRegist.
        startActivity(intent);

    }

    @Override
    public void skipToRegist() {
        Intent intent = new Intent(this, ActivityRegist.class);
        startActivity(intent);

    }


    @Override
    public void qq() {
        loginPresenter.oauth(this, SHARE_MEDIA.QQ, 0);
    }

    @Override
    public void weixin() {
        loginPresenter.oauth(this, SHARE_MEDIA.WEIXIN, 1);
    }

    @Override
    public void sina() {
        loginPresenter.oauth(this, SHARE_MEDIA.SINA, 3);
    }

    @Override
    public void facebook() {
        // Asks for the public_profile and user_friends read permissions. The outcome returns
        // through onActivityResult to callbackManager and then to the callback registered in
        // onCreate.
        LoginManager.getInstance().logInWithReadPermissions(
                ActivityLogin.this,
                Arrays.asList("public_profile", "user_friends"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_login:
                // Nothing is sent unless AccountUtil.verify accepts the phone and password. The
                // presenter receives the MD5 hash from MD5Util, never the typed password.
                if (AccountUtil.verify(ActivityLogin.this, getTel(), getPassword())) {
                    loginPresenter.login(getTel(), new MD5Util().getMd5_LOW32(getPassword()));
                }

                break;
            case R.id.activity_login_find:
                skipToFindPw();
                break;
            case R.id.activity_login_regist:
                skipToRegist();
                break;
            case R.id.activity_login_qq:
                qq();
                break;
            case R.id.activity_login_weixin:
                weixin();
                break;
            case R.id.activity_login_facebook:
                facebook();
                break;
            case R.id.activity_login_sina:
                sina();
                break;
        }

    }


    //-----------------------------------第三方登录---------------------------------
    private UMSocialService mController;//友盟

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
