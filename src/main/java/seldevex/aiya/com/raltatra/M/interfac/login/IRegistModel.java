/*
 * Declares sending a verification code, a phone step, and registering from a RegisterBean.
 */
package seldevex.aiya.com.raltatra.M.interfac.login;

import com.raltatra.baselibrary.bean.response.RegisterBean;

public interface IRegistModel {
    void getVerify(String phone, int reason);
    void regist(String phone);
    void registUser(RegisterBean bean);
}
