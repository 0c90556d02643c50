/*
 * Article view contract: setEssayList takes the list entries from EssayListJsonBean, and setEssay
 * takes a single parsed EssayJsonBean.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.response.yabaike.EssayJsonBean;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;

import java.util.List;

public interface ICycView {
    void setEssayList(List<EssayListJsonBean.DataEntity> es);

    void setEssay(EssayJsonBean e);
}
