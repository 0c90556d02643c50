/*
 * Declares a single call that searches for friends by a keyword.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface IAddModel {

    void getFriend(String keyWord);
}
