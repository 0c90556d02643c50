/*
 * Reset-password view: supplies the password twice, through getPassword and getPasswordT, and
 * offers a savePass action.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface IResetPassword {
    String getPassword();

    String getPasswordT();

    void savePass();
}
