/*
 * Receives a UserBaseInfo for the personal screen to display.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;

public interface IPersonalView {
    void setUserInfo(UserBaseInfo info);
}
