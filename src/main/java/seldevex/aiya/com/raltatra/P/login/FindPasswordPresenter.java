/*
 * Requests a verification code for password recovery or a phone reset. When the model reports code
 * 0, it restarts the view's countdown through resetTime. Each constructor sets exactly one of the
 * two views and leaves the other null.
 */
package seldevex.aiya.com.raltatra.P.login;

import seldevex.aiya.com.raltatra.M.interfac.login.IRegistModel;
import seldevex.aiya.com.raltatra.M.realize.login.RegistModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.login.IFindPassword;
import seldevex.aiya.com.raltatra.V.interfac.personal.IResetTelView;

public class FindPasswordPresenter extends BasePresenter {
        private IFindPassword iFindPassword;
        private IRegistModel iRegistModel;
        private IResetTelView iResetTel;

        public FindPasswordPresenter(IFindPassword iFindPassword) {
                this.iFindPassword = iFindPassword;
                iRegistModel = new RegistModelImp(this);
        }

        public FindPasswordPresenter(IResetTelView iResetTel) {
                this.iResetTel = iResetTel;
                iRegistModel = new RegistModelImp(this);
        }

        public void getVerify(String tel, int type) {
                iRegistModel.getVerify(tel, type);
        }

        @Override
        public <T> void onReceiveResult(int code, String message, T extra) {
                switch (code) {
                        case 0:
                                // iFindPassword is checked first; when it is null, iResetTel must
                                // have been set by the other constructor. Other codes are ignored.
                                if (iFindPassword != null) {
                                        iFindPassword.resetTime();
                                } else {
                                        iResetTel.resetTime();
                                }
                                break;
                        default:
                                break;
                }
        }
}
