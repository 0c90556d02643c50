/*
 * Receives the list of MedalJsonBean.DataEntity entries to display.
 */
package seldevex.aiya.com.raltatra.V.interfac.medal;

import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;

import java.util.List;

public interface IMedalView {
    void setMedal(List<MedalJsonBean.DataEntity> list);
}
