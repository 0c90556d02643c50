/*
 * Looks up a user by phone number through the add-friend model and shows the outcome. A found user
 * goes to the view, and failures become short toasts. The model reports back through
 * onReceiveResult with this presenter as its listener.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.response.family.FriendJsonBean;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAddModel;
import seldevex.aiya.com.raltatra.M.realize.personal.AddModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAddView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class AddFriendPresenter extends BasePresenter   {

    private IAddModel iAddModel;

    private IAddView iAddView;

    public AddFriendPresenter(IAddView iAddView) {
        this.iAddView = iAddView;
        this.iAddModel = new AddModelImp(this);
    }

    public void getFriend(String tel) {
        iAddModel.getFriend(tel);
    }


    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        switch (msgCode) {
            // Code 0 carries a FriendJsonBean.DataEntity. The view gets the whole entity first,
            // then its head image URL separately.
            case 0:
                FriendJsonBean.DataEntity friend = (FriendJsonBean.DataEntity) objects;
                iAddView.setFriend(friend);
                iAddView.showHead(friend.getHeadimageurl());
                break;
            case 1:
                ToastMaker.showShortToast("获取数据失败");
                break;
            // Code -2 means the number has no account here. Any code besides 0, 1 and -2 is
            // ignored.
            case -2:
                ToastMaker.showShortToast("此手机号不是我们的用户哦~");
                break;
        }
    }
}
