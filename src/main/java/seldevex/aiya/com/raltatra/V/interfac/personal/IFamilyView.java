/*
 * Family list view: initList and notifyDataSetChanged both take the FriendsJsonBean entries.
 * skipToAdd carries an id, and measureListHeight takes no arguments.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;

import java.util.List;

public interface IFamilyView {

    void initList(List<FriendsJsonBean.DataEntity> data);

    void notifyDataSetChanged(List<FriendsJsonBean.DataEntity> data);

    void skipToAdd(String id);

    void skipToCheckRelation();

    void measureListHeight();
}
