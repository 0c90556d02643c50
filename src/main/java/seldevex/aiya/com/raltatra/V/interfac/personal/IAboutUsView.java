/*
 * Receives the parsed AboutUsJsonBean for the about-us screen to show.
 */
package seldevex.aiya.com.raltatra.V.interfac.personal;

import com.raltatra.baselibrary.bean.response.setting.AboutUsJsonBean;

public interface IAboutUsView {
    void showData(AboutUsJsonBean mAboutUsJsonBean);
}
