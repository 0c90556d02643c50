/*
 * Submits user feedback text and a contact string through the advice model and reacts to the
 * result. Code 0 hands control to ActivityController's remove(). Code 1 shows a toast asking the
 * user to check the network and retry, and any other code does nothing.
 */
package seldevex.aiya.com.raltatra.P.personal;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAdviceModel;
import seldevex.aiya.com.raltatra.M.realize.personal.AdviceModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAdviceView;
import seldevex.aiya.com.raltatra.base.ActivityController;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class AdvicePresenter extends BasePresenter {

    private IAdviceView iAdviceView;


    private IAdviceModel iAdviceModel;

    public AdvicePresenter(IAdviceView iAdviceView) {
        this.iAdviceView = iAdviceView;
        this.iAdviceModel = new AdviceModelImp(this);
    }

    /**
     * Neither argument is checked here; both go to the model unchanged.
     */
    public void submit(String advice, String contact) {
        iAdviceModel.submitAdvice(advice, contact);
    }

    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        switch (msgCode) {
            case 0:
                ActivityController.getInstance().remove();
                break;
            case 1:
                ToastMaker.showShortToast("提交信息失败，请检查网络后重试");
                break;
        }
    }
}
