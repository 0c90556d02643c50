/*
 * Declares friend-list operations: loading friends, per-uid removal in either direction, hulue and
 * tianjia.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface IFamilyModel {


    void removeFriend(String uid);

    void getFriendDatas();

    void hulue(String uid);

    void tianjia(String uid);

    void removeFriendTo(String uid);

    void removeFriendFrom(String uid);
}
