/*
 * Sends a new password for a phone number through the reset model and handles its answer. On code
 * 0, the view saves the password only when a user is logged in, and ActivityController.remove()
 * runs either way. Code 1 shows a failure toast, and other codes are ignored.
 */
package seldevex.aiya.com.raltatra.P.login;

import seldevex.aiya.com.raltatra.M.interfac.login.IResetPasswordModel;
import seldevex.aiya.com.raltatra.M.realize.login.ResetPasswordModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.login.IResetPassword;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ResetPasswordPresenter extends BasePresenter {
    private IResetPassword iSettingNewPassword;
    private IResetPasswordModel iSettingPasswordModel;

    public ResetPasswordPresenter(IResetPassword iSettingNewPassword) {
        this.iSettingNewPassword=iSettingNewPassword;
        iSettingPasswordModel=new ResetPasswordModelImp(this);
    }

    public void resetPw(String tel,String pw){
        iSettingPasswordModel.resetPassword(tel,pw);
    }

    @Override
    public <T> void onReceiveResult(int code, String message, T extra) {
        switch (code){
            case 0:
                if(MyApplication.userInfo!=null){
                    iSettingNewPassword.savePass();
                }
                // Runs on every success, including when no user is logged in and the password was
                // not saved.
                ActivityController.getInstance().remove();
                break;
            case 1:
                ToastMaker.showShortToast("修改失败");
                break;
        }
    }
}
