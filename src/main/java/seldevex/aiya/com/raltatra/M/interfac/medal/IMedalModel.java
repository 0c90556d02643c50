package seldevex.aiya.com.raltatra.M.interfac.medal;

import com.raltatra.baselibrary.bean.request.jiangzhang.CreateMedalBean;

public interface IMedalModel {
    void getModal(String uid);

    void createModal(String uid, CreateMedalBean name);
}
