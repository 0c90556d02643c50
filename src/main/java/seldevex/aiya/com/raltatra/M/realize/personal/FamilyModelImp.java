/*
 * Every request targets API_URL plus the logged-in user's uuid plus a path, so
 * MyApplication.userInfo must be set. getFriendDatas fetches the list. The five actions all go
 * through action and differ only in HTTP method, path suffix and failure label. On code 0, action
 * calls getFriendDatas, so the listener receives the refreshed list instead of an action result. A
 * failed list load reports -1 and shows a toast.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IFamilyModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.FamilyPresenter;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Friend list of the logged-in user and the actions on one friend. The list arrives as
 * (0, HAOYOU, non-null list); an action that succeeds reloads the list, one that fails
 * reports (1, its label, null).
 */
public class FamilyModelImp implements IFamilyModel {
    private ResponseListener responseListener;
    private Gson gson = new Gson();

    public FamilyModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    private String getUrl(String path) {
        return UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid() + path;
    }

    @Override
    public void getFriendDatas() {
        x.http().get(new RequestParams(getUrl(UrlManager.URL_GET_FRIEND)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsed first as ErrorJsonBean only to read the code; the full FriendsJsonBean
                // parse follows on success.
                if (gson.fromJson(result, ErrorJsonBean.class).getCode() == 0) {
                    List<FriendsJsonBean.DataEntity> data = gson.fromJson(result, FriendsJsonBean.class).getData();
                    responseListener.onReceiveResult(0, FamilyPresenter.HAOYOU,
                            data == null ? new ArrayList<FriendsJsonBean.DataEntity>() : data);
                } else {
                    // A non-zero server code takes the same path as a transport failure.
                    onError(null, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Not 1: the friends screen reloads on 1, which would repeat a failing request.
                ToastMaker.showShortToast("获取失败");
                responseListener.onReceiveResult(-1, FamilyPresenter.HAOYOU, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void removeFriend(String uid) {
        // removeFriend, removeFriendTo and removeFriendFrom all report failures as SHANCHU, so the
        // label cannot tell which delete failed.
        action(HttpMethod.DELETE, UrlManager.URL_FRIEND_DELETE + uid, FamilyPresenter.SHANCHU);
    }

    @Override
    public void hulue(String uid) {
        action(HttpMethod.POST, UrlManager.URL_FRIEND_FUCK + uid, FamilyPresenter.HULUE);
    }

    @Override
    public void tianjia(String uid) {
        // tianjia posts to the URL_FRIEND_COME path and labels a failure JIESHOU; hulue posts to
        // URL_FRIEND_FUCK and labels one HULUE.
        action(HttpMethod.POST, UrlManager.URL_FRIEND_COME + uid, FamilyPresenter.JIESHOU);
    }

    @Override
    public void removeFriendTo(String uid) {
        action(HttpMethod.DELETE, UrlManager.URL_FRIEND_DELETE_TO + uid, FamilyPresenter.SHANCHU);
    }

    @Override
    public void removeFriendFrom(String uid) {
        action(HttpMethod.DELETE, UrlManager.URL_FRIEND_DELETE_FROM + uid, FamilyPresenter.SHANCHU);
    }

    /**
     * Sends no body; the uid travels only in the URL path. Cancellation and completion are
     * ignored.
     */
    private void action(HttpMethod method, String path, final String label) {
        x.http().request(method, new RequestParams(getUrl(path)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (gson.fromJson(result, ErrorJsonBean.class).getCode() == 0) {
                    // Success is reported only through the reload. The caller sees (0, HAOYOU,
                    // list) after any action, or (-1, HAOYOU, null) if the reload fails.
                    getFriendDatas();
                } else {
                    // A rejected action and a transport error both report 1 with the action's
                    // label.
                    responseListener.onReceiveResult(1, label, null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                responseListener.onReceiveResult(1, label, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
