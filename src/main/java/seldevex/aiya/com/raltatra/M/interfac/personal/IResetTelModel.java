/*
 * Declares changing the account's phone number to a given new one.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface IResetTelModel {
    void resetTel(String phone);
}
