/*
 * Fetches and creates medals for a user id through the medal model, and pushes fetched medal lists
 * back to the view. The model is built with this presenter as its callback target, so its results
 * return through onReceiveResult, which first lets the base class handle them.
 */
package seldevex.aiya.com.raltatra.P.medal;

import com.raltatra.baselibrary.bean.request.jiangzhang.CreateMedalBean;

import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.medal.IMedalModel;
import seldevex.aiya.com.raltatra.M.realize.medal.MedalModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.medal.IMedalView;

public class MedalPresenter extends BasePresenter {


    private IMedalView mView;
    private IMedalModel mModel = new MedalModelImp(this);

    public MedalPresenter(IMedalView iMedalView) {
        mView = iMedalView;
    }


    public void getMedal(String uuid) {
        mModel.getMedal(uuid);
    }

    public void createMedal(String uuid, CreateMedalBean bean) {
        mModel.createMedal(uuid, bean);
    }

    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        super.onReceiveResult(msgCode, path, objects);
        switch (msgCode) {
            case MedalModelImp.MSG_NA_DAO_JIANG_ZHANG:
                mView.setMedal((List) objects);
                break;
            // A failed fetch still reaches the view, as null, so setMedal must accept null as well
            // as a list.
            case MedalModelImp.MSG_MEI_NA_DAO_JIANG_ZHANG:
                mView.setMedal(null);
                break;
        }
    }
}
