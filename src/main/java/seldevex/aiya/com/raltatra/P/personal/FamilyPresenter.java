/*
 * Manages the friend list: it loads friends and ignores, accepts or removes friend requests
 * through the family model, then turns results into view updates or toasts. Results are told apart
 * by msgCode, 0 for success and 1 for failure, and by the path string, which is compared with the
 * four tag constants. A successful ignore, accept or delete starts a fresh load, so the view is
 * refreshed through the same friend-list path.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IFamilyModel;
import seldevex.aiya.com.raltatra.M.realize.personal.FamilyModelImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IFamilyView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class FamilyPresenter extends BasePresenter {
    /**
     * These tags are compared with the path argument in onReceiveResult. A result whose path
     * matches none of them is ignored.
     */
    public static final String HAOYOU = "好友列表";
    public static final String HULUE = "忽略";
    public static final String JIESHOU = "接受";
    public static final String SHANCHU = "删除";

    private IFamilyView iFamilyView;

    private IFamilyModel iFamilyModel;

    public FamilyPresenter(IFamilyView iFamilyView) {
        this.iFamilyView = iFamilyView;
        this.iFamilyModel = new FamilyModelImp(this);
    }


    public void getFriendDatas() {
        iFamilyModel.getFriendDatas();
    }

    public void hulue(String friendid) {
        iFamilyModel.hulue(friendid);
    }

    public void tianjia(String friendid) {
        iFamilyModel.tianjia(friendid);
    }

    public void removeFriend(String friendid) {
        iFamilyModel.removeFriend(friendid);
    }

    /**
     * 主动删除好友
     * @param friendid
     */
    public void removeFriendTo(String friendid) {
        iFamilyModel.removeFriendTo(friendid);
    }
    /**
     * 被动删除好友
     * @param friendid
     */
    public void removeFriendFrom(String friendid) {
        iFamilyModel.removeFriendFrom(friendid);
    }
    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        switch (msgCode) {
            case 0:
                if (HAOYOU.equals(path)) {
                    List<FriendsJsonBean.DataEntity> datas = (List<FriendsJsonBean.DataEntity>) objects;
                    // A null list becomes an empty one, so in this branch the view always gets a
                    // list to show and measure.
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    iFamilyView.initList(datas);
                    // This runs after initList, so the measurement happens once the new rows are
                    // set.
                    iFamilyView.measureListHeight();
                } else if (HULUE.equals(path) || JIESHOU.equals(path) || SHANCHU.equals(path)) {
                    getFriendDatas();
                }
                break;
            case 1:
                // Each tag gets its own failure toast, saying that fetching, accepting, ignoring
                // or deleting failed.
                switch (path) {
                    case HAOYOU:
                        ToastMaker.showShortToast("获取失败");
                        break;
                    case JIESHOU:
                        ToastMaker.showShortToast("接受失败");
                        break;
                    case HULUE:
                        ToastMaker.showShortToast("忽略失败");
                        break;
                    case SHANCHU:
                        ToastMaker.showShortToast("删除失败");
                        break;

                }

                break;
        }
    }
}
