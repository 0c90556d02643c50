/*
 * Declares a registered-address lookup that takes a PhonesJsonBean, and a getter that returns the
 * address list as SortModel items.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

import com.raltatra.baselibrary.bean.response.family.PhonesJsonBean;

import java.util.List;

import seldevex.aiya.com.raltatra.view.addresslist.SortModel;

public interface IAddressModel {
    void getRegistAddressList(PhonesJsonBean phonesJsonBean);
    List<SortModel> getAddressList();
}
