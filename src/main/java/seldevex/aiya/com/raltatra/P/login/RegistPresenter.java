/*
 * Requests verification codes and registration through RegistModelImp, then reacts on a register
 * view or a phone-reset view, whichever constructor set. Code -2 (account already registered)
 * disables clicking on whichever view is present. Code 0 restarts the countdown only on the
 * register view, and only when the message equals YANZHENGMA. Other codes are ignored.
 */
package seldevex.aiya.com.raltatra.P.login;

import seldevex.aiya.com.raltatra.M.interfac.login.IRegistModel;
import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.login.IRegistView;
import seldevex.aiya.com.raltatra.V.interfac.personal.IResetTelView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class RegistPresenter extends BasePresenter {
    /**
     * Message tags compared in onReceiveResult; only YANZHENGMA is checked by this class.
     */
    public static String ZHUCE="regist";        //注册
    public static String YANZHENGMA="verify";   //获取验证码
    private IRegistView iRegistView;
    private IResetTelView iResetTel;
    private IRegistModel iRegistModel;

    public RegistPresenter(IRegistView iRegistView) {
        this.iRegistView=iRegistView;
        iRegistModel=new RegistModelImp(this);
    }

    public RegistPresenter(IResetTelView iResetTel) {
        this.iResetTel=iResetTel;
        iRegistModel=new RegistModelImp(this);
    }

    public void getVerify(String tel,int type){
        iRegistModel.getVerify(tel,type);
    }

    public void regist(String tel){
        iRegistModel.regist(tel);
    }

    @Override
    public <T> void onReceiveResult(int code, String message, T extra) {
        switch (code){
            case -2:
                ToastMaker.showShortToast("账号已被注册");
                if(iRegistView!=null){
                    iRegistView.setClickable(false);
                }
                if(iResetTel!=null){
                    iResetTel.setClickable(false);
                }
                break;
            case 0:
                // A code 0 with any other message, such as ZHUCE, or from the reset-phone view
                // does nothing here.
                if(iRegistView!=null&&message!=null&&YANZHENGMA.equals(message)){
                    iRegistView.resetTime();
                }
                break;
            default:
                break;
        }
    }
}
