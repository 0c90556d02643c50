/*
 * Loads the signed-in user's base info through the user model and passes it to the view. A load is
 * requested only when MyApplication.userInfo is set, using its uuid. The result comes back through
 * onReceiveResult after the base class sees it.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;

import seldevex.aiya.com.raltatra.M.interfac.common.IUserInfoModl;
import seldevex.aiya.com.raltatra.M.realize.common.UserModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IPersonalView;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class PersonalPresenter extends BasePresenter {


    private IPersonalView mView;
    private IUserInfoModl mModl = new UserModelImp(this);

    public PersonalPresenter(IPersonalView iPersonalView) {
        mView = iPersonalView;
    }

    public void loadUserInfo() {
        if (MyApplication.userInfo!=null){
            mModl.getBaseUserInfo(MyApplication.userInfo.getUuid());
        }
    }

    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        super.onReceiveResult(msgCode, path, objects);
        if (msgCode==UserModelImp.MSG_GET_USER){
            mView.setUserInfo((UserBaseInfo) objects);
        }else if (msgCode==UserModelImp.MSG_GET_SCORE){
            mView.setUserInfo((UserBaseInfo) objects);
        }
    }
}
