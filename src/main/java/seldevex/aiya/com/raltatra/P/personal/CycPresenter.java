/*
 * Loads essays through the essay model, either the whole list or one by id, and passes each result
 * to the matching view setter. The base class sees each result first. The two requests are then
 * told apart only by the model's message codes, MSG_ESSAYLIST and MSG_ESSAY.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.response.yabaike.EssayJsonBean;

import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.ICycModl;
import seldevex.aiya.com.raltatra.M.realize.personal.CycModeImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.ICycView;

public class CycPresenter extends BasePresenter {
    private ICycModl mMode = new CycModeImp(this);
    private ICycView mView;

    public CycPresenter(ICycView view ) {
        mView = view;
    }

    public void getEssayList() {
        mMode.getEssayList();
    }

    public void getEssay(String essayId) {
        mMode.getOneEssay(essayId);
    }

    @Override
    public <T> void onReceiveResult(int msgCode, String path, T objects) {
        super.onReceiveResult(msgCode, path, objects);
        switch (msgCode) {
            case CycModeImp.MSG_ESSAYLIST:

                // The list arrives untyped and is passed on without checking its element type.
                mView.setEssayList((List) objects);

                break;
            case CycModeImp.MSG_ESSAY:
                mView.setEssay((EssayJsonBean) objects);
                break;
        }
    }
}
