/*
 * Receives a list of RemindInfo items for the view to show.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;

import java.util.List;

public interface IRemindView {
    void setRemindList(List<RemindInfo> info);
}
