/*
 * Sends a phone number change to ResetTelModelImp once a logged-in uuid is present, then acts on
 * the model's reply. Code 0 saves the number currently held by the view and closes the current
 * activity. Code 1 shows a short toast.
 */
package seldevex.aiya.com.raltatra.P.personal;

import android.text.TextUtils;

import seldevex.aiya.com.raltatra.M.interfac.personal.IResetTelModel;
import seldevex.aiya.com.raltatra.M.realize.personal.ResetTelModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IResetTelView;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ResetTelPresenter extends BasePresenter {
    private IResetTelView iResetTel;

    private IResetTelModel iResetTelModel;

    public ResetTelPresenter(IResetTelView iResetTel) {
        this.iResetTel = iResetTel;

        this.iResetTelModel = new ResetTelModelImp(this);
    }


    @Override
    public <T> void onReceiveResult(int what, String msg, T obj) {
        // Any code other than 0 and 1 is ignored.
        switch (what) {
            case 0:
                //修改成功，并保存本地数据
                iResetTel.saveNewTel(iResetTel.getTel());

                //关闭当前界面
                ActivityController.getInstance().remove();
                break;

            case 1:
                //修改失败
                ToastMaker.showShortToast("修改失败");
                break;

        }
    }

    //重置手机号
    public void resetTel(String phone) {
        //检测是否已经登陆
        if (!TextUtils.isEmpty(MyApplication.userInfo.getUuid())) {
            // Sent only when the stored uuid is non-empty; otherwise nothing happens and no reply
            // comes.
            iResetTelModel.resetTel(phone);
        }
    }

}
