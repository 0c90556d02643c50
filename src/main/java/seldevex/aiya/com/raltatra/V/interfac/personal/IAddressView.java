/*
 * Address book view: a waiting dialog to show or dismiss, and initList, which receives SortModel
 * items.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import java.util.List;

import seldevex.aiya.com.raltatra.view.addresslist.SortModel;

public interface IAddressView {

    void showWaitingDialog();

    void dismissWaitingDialog();

    void initList(List<SortModel> sourceDateList);
}
