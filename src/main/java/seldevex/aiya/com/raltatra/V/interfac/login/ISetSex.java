/*
 * A single callback that tells a sex-selection screen to move on.
 */
package seldevex.aiya.com.raltatra.V.interfac.login;

public interface ISetSex {
    void skipToNext();
}
