/*
 * Splash view contract that lets a presenter route to login or main, or trigger autoLogin.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface ISplashView {
    void skipToLogin();

    void skipToMain();

    void autoLogin();
}
