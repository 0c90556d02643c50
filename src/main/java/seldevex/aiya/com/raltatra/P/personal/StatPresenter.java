/*
 * Downloads a user's brushing records for a date range, normalises the reply into one
 * RecordOfAllJsonBean, and computes summary statistics from the user's own entries. getAllRecord
 * checks the reply's code and picks a parsing class by looking for empty self or friendArr arrays
 * in the raw JSON text. It then calls statRecord, which reports MSG_STATE_RECORD before
 * getAllRecord reports MSG_RECORD_OF_ALL. Both results go to the listener given at construction. A
 * message of "null" with a null response means there is nothing to show.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.nativ.RecordStatInfo;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAllJsonBean;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAll_Friend;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAll_Self;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.HashMap;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户勤刷记录统计相关
 */
public class StatPresenter {

    public static final int MSG_RECORD_OF_ALL = 1;//获取了刷牙记录
    public static final int MSG_STATE_RECORD = 2;//获取了和数据相关的数据

    private Gson mGson = new Gson();
    private UrlManager url = UrlManager.getInstance();
    // 响应监听
    private ResponseListener mListener;


    public StatPresenter(ResponseListener listener) {
        this.mListener = listener;
    }

    // 获取用户全部刷牙记录
    public void getAllRecord(String uuid,String startDate, String endDate){
        UrlManager url = UrlManager.getInstance();
        // 封装参数
        HashMap<String, String> params=new HashMap<String, String>();
        // The three values become query parameters of the GET URL built by ParamsUtil; the dates
        // are passed through exactly as given.
        params.put("limit","0");
        params.put("begin",startDate);
        params.put("end",endDate);
        // 发送请求
        HttpManager mManager= x.http();
        RequestParams mParams=new RequestParams(ParamsUtil.getInstance().getUrl(url.API_URL+uuid+"/all/brushEntries",params));
        mManager.get(mParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(isSuccess(s)){
                    RecordOfAllJsonBean jsonBean=
                            new RecordOfAllJsonBean();
                    //没有自己数据也没有朋友数据
                    if(s.contains("\"self\":[]")&& s.contains("\"friendArr\":[]")){
                        // statRecord is not called on this path, so no MSG_STATE_RECORD is sent
                        // for an empty reply.
                        mListener.onReceiveResult(MSG_RECORD_OF_ALL,"null",null);
                    }else{
                        //没有自己的数据
                        if(s.contains("\"self\":[]")){
                            //封装数据
                            RecordOfAllJsonBean.DataEntity dataEntity
                                    =new RecordOfAllJsonBean.DataEntity();
                            // An empty array on one side is parsed with a class holding only the
                            // other side, so the empty side stays null in dataEntity. The checks
                            // match only the exact text with no space after the colon; any other
                            // formatting falls through to the full parse.
                            RecordOfAll_Friend friend
                                    =mGson.fromJson(s,RecordOfAll_Friend.class);
                            dataEntity.setFriends(friend.getData().getFriends());
                            jsonBean.setData(dataEntity);
                        }else if(s.contains("\"friendArr\":[]")){
                            //封装数据
                            RecordOfAllJsonBean.DataEntity dataEntity
                                    =new RecordOfAllJsonBean.DataEntity();
                            RecordOfAll_Self self
                                    =mGson.fromJson(s,RecordOfAll_Self.class);
                            dataEntity.setSelf(self.getData().getSelf());
                            jsonBean.setData(dataEntity);
                        }else{
                            jsonBean=mGson.fromJson(s,RecordOfAllJsonBean.class);
                        }
                        //有自己的数据时统计
                        if(jsonBean.getData().getSelf() != null){
                            // statRecord calls the listener synchronously, so the statistics
                            // arrive before the records sent below.
                            statRecord(jsonBean);
                        }

                        // A full parse can still leave both lists null when the data object lacks
                        // both keys; that case is reported like an empty reply.
                        if (jsonBean.getData().getSelf() == null &&
                                jsonBean.getData().getFriends() == null){
                            mListener.onReceiveResult(MSG_RECORD_OF_ALL,"null",null);
                        }else{
                            mListener.onReceiveResult(MSG_RECORD_OF_ALL,"",jsonBean);
                        }

                    }
                }else{
                    // 没有记录
                    mListener.onReceiveResult(MSG_RECORD_OF_ALL,"null",null);
                }
            }

            // Network errors and cancellations send nothing, so a caller waiting for
            // MSG_RECORD_OF_ALL gets no reply in those cases.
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

    //统计数据
    public void statRecord(RecordOfAllJsonBean recordBean){
        // getData must be non-null here. A null self list reports MSG_STATE_RECORD with a null
        // response.
        List<SelfEntity> self = recordBean.getData().getSelf();
        if(self ==null){
            mListener.onReceiveResult(MSG_STATE_RECORD,"",null);
            return;
        }

        RecordStatInfo mStatInfo = new RecordStatInfo();
        int total = 0;
        int duration = 0;
        int shuakou = 0;
        int shetai = 0;
        int yaxian = 0;
        double pingjun = 0;
        // A flag counts only when it equals "y"; any other value, including null, is skipped.
        for (SelfEntity entity : self) {
            total++;
            duration += entity.getDuration();
            if ("y".equals(entity.getYaxian())) {
                yaxian++;
            }
            if ("y".equals(entity.getShukou())) {
                shuakou++;
            }
            if ("y".equals(entity.getShetai())) {
                shetai++;
            }
            pingjun += entity.getStarNum();
        }
        // With an empty list the division is skipped and a RecordStatInfo with default fields is
        // still reported. Example: durations 100 and 131 with 4 and 5 stars give pingjunshichang
        // 231 / 2 = 115 (integer division) and star 9.0 / 2 = 4.5.
        if (total > 0) {
            mStatInfo.shuaya = total;
            mStatInfo.yaxian = yaxian;
            mStatInfo.shukoushui = shuakou;
            mStatInfo.shetai = shetai;
            mStatInfo.star = pingjun / total;
            mStatInfo.pingjunshichang = duration / total;
        }
        mListener.onReceiveResult(MSG_STATE_RECORD,"",mStatInfo);
    }

    //判断请求是否成功
    private boolean isSuccess(String s){
        // Parses only the common envelope; code 0 means success, and anything else is treated as
        // having no records.
        ErrorJsonBean errorJsonBean1 = mGson.fromJson(s, ErrorJsonBean.class);
        if(errorJsonBean1.getCode()==0){
            return true;
        }
        return false;
    }

}
