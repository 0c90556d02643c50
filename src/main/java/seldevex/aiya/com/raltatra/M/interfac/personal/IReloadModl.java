/*
 * Declares reading a user's reload date and setting it to a time string.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface IReloadModl {
    void getReloadDate(String uid);

    void setReloadDate(String uuid, String time);
}
