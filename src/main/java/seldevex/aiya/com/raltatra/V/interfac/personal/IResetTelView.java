/*
 * Phone-change view: supplies phone and code, and accepts resetTime, clickability and the new
 * phone string to save.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

public interface IResetTelView {
    String getTel();

    String getVerificationCode();

    void resetTime();

    void setClickable(boolean b);

    void saveNewTel(String s);
}
