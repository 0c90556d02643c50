/*
 * Login view contract: the entered phone and password, navigation to other screens, a waiting
 * dialog, and four third-party login triggers.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface ILoginView {
    String getTel();

    String getPassword();

    void skipToFindPw();

    void skipToRegist();

    void skipToMain();

    void showWaitingDialog();

    void dismissWaitingDialog();

    void weixin();

    void sina();

    void qq();

    void facebook();
}
