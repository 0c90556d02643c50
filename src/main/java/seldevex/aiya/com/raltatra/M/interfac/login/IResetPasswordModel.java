/*
 * Declares resetting the password for a phone number with an encrypted password.
 */
package seldevex.aiya.com.raltatra.M.interfac.login;

public interface IResetPasswordModel {
    void resetPassword(String tel,String passwordEncrypt);
}
