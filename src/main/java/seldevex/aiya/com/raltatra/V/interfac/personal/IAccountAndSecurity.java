/*
 * Account screen contract: takes phone and password strings to show, plus an exit action.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

public interface IAccountAndSecurity {
    void setTel(String s);

    void setPass(String s);

    void exit();
}
