/*
 * Supplies phone number and verification code to a presenter and accepts a resetTime call.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface IFindPassword {
    String getTel();

    String getVerificationCode();

    void resetTime();
}
