/*
 * Registration view contract: supplies phone, code and password, and accepts resetTime,
 * clickability and navigation calls.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface IRegistView {
    String getTel();

    String getVerificationCode();

    String getPassWord();

    void resetTime();

    void setClickable(boolean b);

    void skipToSetting();
}
