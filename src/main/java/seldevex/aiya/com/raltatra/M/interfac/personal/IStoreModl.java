/*
 * Declares store calls by uid for products, conversion records and user score. Also declares a
 * conversion that reports to a caller-supplied xUtils CommonCallback.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

import com.raltatra.baselibrary.bean.request.shangcheng.ConvertBean;

import org.xutils.common.Callback;

public interface IStoreModl {
    void getProduct(String uid);

    void getConvertRecord(String uid);

    void getUserScore(String uid);

    void convert(ConvertBean convert, String uid,
                 Callback.CommonCallback commonCallback);
}
