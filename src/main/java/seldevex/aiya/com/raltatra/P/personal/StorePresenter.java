/*
 * Connects the store screen to its data model. Calls from the view are forwarded to a StoreModeImp
 * created with this presenter as its listener. The model's results come back through
 * onReceiveResult, which casts each response by its message code and passes the data to the
 * IStoreView. Null responses and unknown codes are ignored, so the view is not told when a request
 * yields nothing.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.request.shangcheng.ConvertBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ConverRecordJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;

import seldevex.aiya.com.raltatra.M.interfac.personal.IStoreModl;
import seldevex.aiya.com.raltatra.M.realize.personal.StoreModeImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.V.interfac.personal.IStoreView;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;

public class StorePresenter implements ResponseListener{
    private IStoreView mView;
    private IStoreModl mModl;

    public StorePresenter(IStoreView iStoreView) {
        mView = iStoreView;
        mModl = new StoreModeImp(this);
    }
    //获取产品列表
    public void getProducts(String uuid){
        mModl.getProduct(uuid);
    }
    //获取贡献度
    public void getScore(String uuid){
        mModl.getUserScore(uuid);
    }
    //获取兑换纪录
    public void getConvertRecord(String uuid){
        mModl.getConvertRecord(uuid);
    }

    /**
     * Sends an exchange only when a user is logged in, using that user's uuid. The caller's
     * callback receives the server reply directly, and onReceiveResult is not involved.
     */
    public void convert(ConvertBean convertBean,Callback.CommonCallback commonCallback){
        if (MyApplication.userInfo != null){
            mModl.convert(convertBean,MyApplication.userInfo.getUuid(),commonCallback);
        }
    }

    @Override
    public <T> void onReceiveResult(int code, String msg, T response) {
        if (response != null){
            // Each cast relies on the model sending exactly this bean type for that code; a
            // mismatch throws ClassCastException.
            switch (code){
                case StoreModeImp.MSG_GET_PRODUCT://产品
                    ProductListJsonBean jsonBean = (ProductListJsonBean) response;
                    mView.setProducts(jsonBean.getData());
                    break;
                case StoreModeImp.MSG_GET_SCORE://贡献度
                    ScoreJsonBean scoreBean = (ScoreJsonBean) response;
                    mView.setScore(scoreBean);
                    break;
                case StoreModeImp.MSG_GET_RECORD://兑换纪录
                    ConverRecordJsonBean recordBean = (ConverRecordJsonBean) response;
                    mView.setConvertRecord(recordBean.getData());
                    break;
            }
        }
    }
}
