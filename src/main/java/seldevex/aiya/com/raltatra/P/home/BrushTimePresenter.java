/*
 * Works out when the user last brushed and how long until the next brushing is due, then reports
 * both to a ResponseListener. getInterval fetches brush entries up to now and takes the start time
 * of the first own entry as the last time. getNextTime then adds a twelve-hour window and sends
 * MSG_LAST_TIME followed by MSG_NEXT_TIME. Each is a two-element long array of absolute seconds
 * and distance in seconds, and -1 in both slots means unknown or past due. getLatestRecord
 * separately fetches the latest entity and reports MSG_LATEST_TIME. The uuid is read once, in the
 * constructor.
 */
package seldevex.aiya.com.raltatra.P.home;

import android.content.Context;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.brush.LatestRecord;
import com.raltatra.baselibrary.bean.response.brush.RecordOfAll_Self;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.SelfEntity;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BrushTimePresenter {
    private Gson mGson;
    private ResponseListener mListener;
    /**
     * Stays empty if no user was logged in at construction; getInterval still sends its request
     * with an empty uuid segment.
     */
    private String uuid = "";
    private Context mContext;

    public static final int MSG_LAST_TIME = 100;
    public static final int MSG_NEXT_TIME = 101;
    public static final int MSG_LATEST_TIME = 105;

    /**
     * Epoch seconds of the last brushing, or -1 when there is none; the Dis fields hold seconds
     * elapsed since it and seconds remaining until the next.
     */
    private long mLastTime = 0;
    private long mNextTime = 0;
    private long mLastTimeDis = 0;
    private long mNextTimeDis = 0;

    public BrushTimePresenter(ResponseListener listener,Context context) {
        mGson = new Gson();
        mListener = listener;
        mContext=context;
        if (MyApplication.userInfo != null) {
            uuid = MyApplication.userInfo.getUuid();
        }
    }

    public void getInterval() {
        MyCalendar calendar = new MyCalendar();
        // The end of the queried range is the current time in whole seconds (milliseconds / 1000).
        String endTime = String.valueOf(calendar.getTimeInMillis() / 1000);
        UrlManager url = UrlManager.getInstance();
        ParamsUtil paramsUtil = ParamsUtil.getInstance();
        RequestParams params = paramsUtil.getParams(url.API_URL + uuid + "/all/brushEntries",
                paramsUtil.getKV("limit", "0"),
                paramsUtil.getKV("begin", "0"),
                paramsUtil.getKV("end", endTime));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isSuccess(result)) {
                    // These raw-text checks catch an empty own list before any parsing, so the
                    // last time is -1 whatever the friend list holds.
                    if (result.contains("\"self\":[]") && result.contains("\"friendArr\":[]")) {//什么都没有的情况下
                        mLastTime = -1;
                        mLastTimeDis = -1;
                        getNextTime();
                        return;
                    }

                    if (result.contains("\"self\":[]")) {
                        mLastTime = -1;
                        mLastTimeDis = -1;
                        getNextTime();
                        return;
                    }

                    RecordOfAll_Self mAllBean = mGson.fromJson(result, RecordOfAll_Self.class);
                    List<SelfEntity> list = mAllBean.getData().getSelf();
                    if (list != null && list.size() > 0) {
                        // The first entry of the own list is taken as the latest brushing.
                        SelfEntity entity = list.get(0);
                        String st=entity.getStartTime();
                        // Only the part before the dot is parsed, so "1500000000.25" gives
                        // 1500000000; a value with no dot is parsed whole.
                        String prefix=st.split("\\.")[0];
                        mLastTime = Long.parseLong(prefix);
                        mLastTimeDis = new MyCalendar().getTimeInMillis() / 1000 - mLastTime;
                    } else {
                        mLastTime = -1;
                        mLastTimeDis = -1;
                    }
                    // Every successful path ends in getNextTime, so both results are always sent;
                    // a non-zero code or a network error sends neither.
                    getNextTime();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getNextTime() {
        if (mLastTime > -1) {
            MyCalendar calendar = new MyCalendar();
            long now = calendar.getTimeInMillis() / 1000;
            long dis = now - mLastTime;
            // The window is 43200 s (12 h). If the last brushing was 10000 s ago, next is 33200
            // and mNextTime is now + 33200. If it was 50000 s ago, next is negative and both
            // fields become -1.
            long next = 60 * 60 * 12 - dis;

            if (next <= 0) {
                mNextTime = -1;
                mNextTimeDis = -1;
            } else {
                mNextTime = next + now;
                mNextTimeDis = next;
            }
        } else {
            mNextTime = -1;
            mNextTimeDis = -1;
        }
        // The last-time result is always delivered before the next-time result.
        distanceLast();
        distanceNext();
    }

    // 距离最近
    private void distanceLast() {
        // The slot order is {absolute time, distance}; distanceNext uses the same layout.
        long[] last=new long[]{mLastTime,mLastTimeDis};
        mListener.onReceiveResult(MSG_LAST_TIME, "", last);
    }

    // 距离下次
    private void distanceNext() {
        long[] next=new long[]{mNextTime,mNextTimeDis};
        mListener.onReceiveResult(MSG_NEXT_TIME, "", next);
    }

    /**
     * 返回是否成功
     * @param result
     * @return
     */
    private boolean isSuccess(String result) {
        // ErrorJsonBean is used only for its code; any non-zero code counts as failure.
        ErrorJsonBean error = mGson.fromJson(result, ErrorJsonBean.class);
        if (error.getCode() == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * 用户是否刷过牙 
     */
    public void getLatestRecord(){
        final UrlManager url = UrlManager.getInstance();
        final ParamsUtil paramsUtil = ParamsUtil.getInstance();
        final Gson gson = new Gson();
        // The login check happens at call time, but the URL uses the uuid field that was captured
        // in the constructor.
        if (MyApplication.userInfo != null && MyApplication.userInfo.getUuid() != null) {
            x.http().get(paramsUtil.getParams(url.API_URL + uuid + "/latestEntity"), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LatestRecord record=gson.fromJson(result, LatestRecord.class);
                    // record.getData() is delivered only for code 0; other codes and network
                    // errors report nothing.
                    if(record.getCode()==0){
                        mListener.onReceiveResult(MSG_LATEST_TIME,"",record.getData());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
