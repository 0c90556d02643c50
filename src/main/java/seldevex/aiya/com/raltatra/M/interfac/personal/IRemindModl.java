/*
 * Declares reminder operations: list, add one RemindInfo, update several at once, and delete by
 * integer id.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;

public interface IRemindModl {
    void getRemind();

    void addRemind(RemindInfo addRemindInfo);

    void updateRemind(RemindInfo... remindInfos);

    void deleteRemind(int remindinfoid);
}
