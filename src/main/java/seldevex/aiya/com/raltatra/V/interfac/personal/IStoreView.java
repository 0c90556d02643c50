/*
 * Store view contract with three setters: a ScoreJsonBean for the score, ProductListJsonBean
 * entries for the products, and ConverRecordJsonBean entries for the conversion record list.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.response.shangcheng.ConverRecordJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;

import java.util.List;

public interface IStoreView {
    void setScore(ScoreJsonBean data);

    void setProducts(List<ProductListJsonBean.DataEntity> data);

    void setConvertRecord(List<ConverRecordJsonBean.DataEntity> data);
}
