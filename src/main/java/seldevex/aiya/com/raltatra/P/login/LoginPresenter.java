package seldevex.aiya.com.raltatra.P.login;

import android.app.Activity;
import android.content.Context;

import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import seldevex.aiya.com.raltatra.M.interfac.login.ILoginModel;
import seldevex.aiya.com.raltatra.M.realize.login.LoginModelImp;
import seldevex.aiya.com.raltatra.M.realize.login.ThirdpartyLoginModel;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.login.ILoginView;
import seldevex.aiya.com.raltatra.V.interfac.login.ISplashView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * Exactly one of iLoginView or iSplashView is set, depending on the constructor.
 */
public class LoginPresenter extends BasePresenter{
    private ILoginModel iloginModel;
    private ILoginView iLoginView;
    private ISplashView iSplashView;
    private ThirdpartyLoginModel iThirdpartyLoginModel;
    private UMSocialService mController;

    public LoginPresenter(ISplashView iSplashView, Activity context) {
        this.iSplashView = iSplashView;
        iloginModel= new LoginModelImp(this);
        // The splash path creates its own social controller. The login-view path reuses the
        // caller's controller.
        mController= UMServiceFactory.getUMSocialService("com.umeng.login");
        iThirdpartyLoginModel= new ThirdpartyLoginModel(context,mController,this);

    }
    public LoginPresenter(ILoginView iLoginView, Activity context, UMSocialService controller) {
        this.iLoginView = iLoginView;
        iloginModel= new LoginModelImp(this);
        iThirdpartyLoginModel= new ThirdpartyLoginModel(context,controller,this);
    }

    public void login(String tel,String password){
        if(iLoginView!=null){
            iLoginView.showWaitingDialog();
        }
        iloginModel.login(tel,password);
    }

    //自动登录
    public void autoLogin(){
        try {
            // Tag "0" means a stored third-party profile. Any other value, including null, falls
            // back to the stored tel and password.
            String tag=(String)NotesUtil.getInstance().get("loginTag");
            if("0".equals(tag)){
                String id=(String)NotesUtil.getInstance().get("id");
                String name=(String)NotesUtil.getInstance().get("name");
                String from=(String)NotesUtil.getInstance().get("from");
                String iconurl=(String)NotesUtil.getInstance().get("headimgurl");
                iThirdpartyLoginModel.submitUserInfo(from,id,name,iconurl);
                L.i("QQLogin",from+"："+id+":"+name+" : "+iconurl);
            }else{
                String tel=(String)NotesUtil.getInstance().get("tel");
                String pw=(String)NotesUtil.getInstance().get("pw");
                login(tel,pw);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 第三方登陆
     * @param context                   上下文信息
     * @param platform                  第三方平台
     * @param tag                       上传的标志
     */
    public void oauth(Context context, SHARE_MEDIA platform, int tag) {
        if (iLoginView != null) {
            iLoginView.showWaitingDialog();
        }

        // Tag 0 is QQ, 1 is Weixin and 3 is Sina. Other tags start no authorization, and the
        // dialog shown above is not dismissed here.
        switch (tag) {
            case 0:
                iThirdpartyLoginModel.oauth(context, platform, iThirdpartyLoginModel.listenerOfQQ);
                break;
            case 1:
                iThirdpartyLoginModel.oauth(context, platform, iThirdpartyLoginModel.listenerOfWeixin);
                break;
            case 3:
                iThirdpartyLoginModel.oauth(context, platform, iThirdpartyLoginModel.listenerOfSina);
                break;
        }
    }

    public void faceboolL(String from,String id,String name,String url){
        iThirdpartyLoginModel.submitUserInfo(from,id,name,url);
    }

    @Override
    public <T> void onReceiveResult(int code, String message, T extra) {
        if(iLoginView!=null){
            // The waiting dialog is dismissed for every code before branching.
            iLoginView.dismissWaitingDialog();
        }
        switch (code){
            case 0:
                if(iLoginView!=null){
                    iLoginView.skipToMain();
                }else{
                    iSplashView.skipToMain();
                }
                break;
            case -1:
                ToastMaker.showShortToast("网络异常~请稍后再试吧");
                if(iSplashView!=null){
                    iSplashView.skipToLogin();
                }
                break;
            // Handled the same as -1.
            case 1:
                ToastMaker.showShortToast("网络异常~请稍后再试吧");
                if(iSplashView!=null){
                    iSplashView.skipToLogin();
                }
                break;
            // Only the splash screen reacts to code 3.
            case 3:
                if(iSplashView!=null){
                    iSplashView.skipToLogin();
                }
                break;
        }
    }
}
