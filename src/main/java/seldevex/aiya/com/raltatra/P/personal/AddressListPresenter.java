/*
 * Finds which phone contacts are registered users. Contacts are read on a worker thread, their
 * numbers are normalized and sent to the model, and the matching contacts go to the view when the
 * model replies. The contact list is kept in datas between the two steps, so a code-0 reply only
 * makes sense after getAddressList has filled it.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.response.family.PhonesJsonBean;
import com.raltatra.baselibrary.bean.response.family.ResponsePhoneJsonBean;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAddressModel;
import seldevex.aiya.com.raltatra.M.realize.personal.AddressModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAddressView;
import seldevex.aiya.com.raltatra.view.addresslist.SortModel;

public class AddressListPresenter extends BasePresenter {
    private IAddressView iAddressView;


    private IAddressModel iAddressModel;
    private List<SortModel> datas;


    public AddressListPresenter(IAddressView iAddressView) {
        this.iAddressView = iAddressView;
        this.iAddressModel = new AddressModelImp(this);
    }

    public void getAddressList() {
        // The dialog stays up until a code-0 reply arrives in onReceiveResult.
        iAddressView.showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                datas = iAddressModel.getAddressList();

                PhonesJsonBean phonesJsonBean = new PhonesJsonBean();
                List<PhonesJsonBean.AccountsEntity> list = new ArrayList<>();
                for (SortModel model : datas) {
                    PhonesJsonBean.AccountsEntity accountsEntity = new PhonesJsonBean.AccountsEntity();
                    // Hyphens and spaces are removed so the request carries bare digits: "123-456
                    // 789" becomes "123456789". The reply is matched using the same normalization.
                    accountsEntity.setAccount(model.getTel().replaceAll("-","").replaceAll(" ",""));
                    list.add(accountsEntity);
                }
                phonesJsonBean.setAccounts(list);

                iAddressModel.getRegistAddressList(phonesJsonBean);
            }
        }).start();

    }

    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        switch (msgCode) {
            case 0:
                iAddressView.dismissWaitingDialog();
                List<SortModel> result = new ArrayList<>();
                ResponsePhoneJsonBean responsePhoneJsonBean = (ResponsePhoneJsonBean) objects;
                List<ResponsePhoneJsonBean.DataEntity> data = responsePhoneJsonBean.getData();
                // Each returned account is compared against every contact. Two contacts sharing
                // one number are both kept, and an account listed twice adds its contact twice.
                for (ResponsePhoneJsonBean.DataEntity entity : data) {
                    for (SortModel model : datas) {
                        if (entity.getAccount().equals(model.getTel().replaceAll("-","").replaceAll(" ",""))) {
                            // Normalizing the stored tel in place does not upset later
                            // comparisons, because stripping an already bare number leaves it
                            // unchanged.
                            model.setTel(model.getTel().replaceAll("-","").replaceAll(" ",""));
                            result.add(model);
                        }
                    }
                }

                iAddressView.initList(result);
                break;
        }
    }
}
