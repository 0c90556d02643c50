/*
 * Declares a login call that takes a phone number and a password.
 */
package seldevex.aiya.com.raltatra.M.interfac.login;

public interface ILoginModel {
    void login(String phone, String pwd);
}
