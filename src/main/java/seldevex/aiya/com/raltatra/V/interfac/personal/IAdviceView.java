/*
 * Feedback view: supplies advice and contact text, and a submit method that takes both.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

public interface IAdviceView {
    String getAdvice();

    String getContact();

    void submit(String advice, String mContact);
}
