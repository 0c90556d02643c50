/*
 * Declares fetching a user's medals and creating one from a CreateMedalBean.
 */
package seldevex.aiya.com.raltatra.M.interfac.medal;

import com.raltatra.baselibrary.bean.request.jiangzhang.CreateMedalBean;

public interface IMedalModel {
    void getMedal(String uid);

    void createMedal(String uid, CreateMedalBean medalBean);
}
