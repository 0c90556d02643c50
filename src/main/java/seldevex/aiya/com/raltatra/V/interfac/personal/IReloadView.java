/*
 * Receives a ReloadInfo record for the view to show.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.nativ.ReloadInfo;

public interface IReloadView {
    void setReloadRecord(ReloadInfo info);
}
