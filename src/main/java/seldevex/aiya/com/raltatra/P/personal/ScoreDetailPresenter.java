/*
 * Fetches the logged-in user's point detail from the server in two formats and hands the parsed
 * result to a ResponseListener. Each method builds a GET URL from the API base, the user's uuid
 * and a fixed path, and sends it with xUtils. On a reply whose code is 0, it calls the listener
 * with MSG_GET_SCORE_DETAIL. Both methods report under that same code, so the listener must tell
 * them apart by the type of the response object. No request is sent while no user is logged in.
 * Errors, cancellations and nonzero codes produce no callback.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.brush.ScoreDetailJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.ScoreDetailJsonBeanN;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ScoreDetailPresenter {
    /**
     * Message code sent to the listener for both the old and the new detail format.
     */
    public static final int MSG_GET_SCORE_DETAIL = 0;

    private Gson mGson;
    private ResponseListener mListener;


    public ScoreDetailPresenter(ResponseListener mListener){
        this.mListener = mListener;
        mGson = new Gson();
    }

    /**
     * Delivers the whole ScoreDetailJsonBean, not just its data list; a reply with a nonzero code
     * is dropped without notice.
     */
    public void getScoreDetail(){
        if (MyApplication.userInfo!= null){
            HttpManager httpManager= x.http();
            String url = UrlManager.getInstance().API_URL +  MyApplication.userInfo.getUuid()+
                    "/pointDetail";
            RequestParams params= new RequestParams(url);
            httpManager.get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ScoreDetailJsonBean codeBean = mGson.fromJson(s, ScoreDetailJsonBean.class);
                    if(codeBean.getCode()==0){
                        ScoreDetailJsonBean scoreDetailJsonBean = mGson.fromJson(s,ScoreDetailJsonBean.class);
                        mListener.onReceiveResult(MSG_GET_SCORE_DETAIL,"",scoreDetailJsonBean);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    /**
     * Same flow as getScoreDetail but against the pointDetailn path. The listener gets only the
     * List of DataEntity, which is null if the reply has no data field.
     */
    public void getScoreDetailNew(){
        if (MyApplication.userInfo!= null){
            HttpManager httpManager= x.http();
            String url = UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid()+
                    "/pointDetailn";
            RequestParams params= new RequestParams(url);
            httpManager.get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ScoreDetailJsonBeanN codeBean = mGson.fromJson(s, ScoreDetailJsonBeanN.class);
                    if(codeBean.getCode()==0){
                        ScoreDetailJsonBeanN scoreDetailJsonBeanN = mGson.fromJson(s,ScoreDetailJsonBeanN.class);
                        List<ScoreDetailJsonBeanN.DataEntity> list = scoreDetailJsonBeanN.getData();
                        mListener.onReceiveResult(MSG_GET_SCORE_DETAIL,"",list);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }
}
