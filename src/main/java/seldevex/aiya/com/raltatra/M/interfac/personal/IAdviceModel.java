/*
 * Declares submitting feedback content together with an extra info string.
 */
package seldevex.aiya.com.raltatra.M.interfac.personal;

public interface IAdviceModel {
    void submitAdvice(String content, String infos);
}
