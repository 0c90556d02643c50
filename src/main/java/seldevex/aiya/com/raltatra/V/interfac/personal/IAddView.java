/*
 * Add-friend view contract: shows a FriendJsonBean entry and a head string, navigates to address
 * or detail, and toggles a waiting state.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.response.family.FriendJsonBean;

public interface IAddView {
    void setFriend(FriendJsonBean.DataEntity dataEntity);

    void skipToAddress();

    void skipToDetail();

    void showWaiting();

    void dismissWaiting();

    void showHead(String head);
}
