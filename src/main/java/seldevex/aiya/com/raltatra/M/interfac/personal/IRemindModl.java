package seldevex.aiya.com.raltatra.M.interfac.personal;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;

public interface IRemindModl {
    void getRemind();

    void addRemind(RemindInfo addRemindInfo);

    void updataRemind(RemindInfo... remindInfos);

    void deleRemind(int remindinfoid);
}
