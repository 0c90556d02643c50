/*
 * Declares lookups of a user's base profile and records by uid.
 */
package seldevex.aiya.com.raltatra.M.interfac.common;

public interface IUserInfoModl {
    void getBaseUserInfo(String uid);

    void getUserRecord(String uid, String startId, String endId);
}
