/*
 * Connects the brush screens to the backend and to a Bluetooth brush device. The request methods
 * each send one xUtils HTTP call to a URL built from MyApplication.userInfo's uuid, and most hand
 * the parsed reply to responseListener, tagged with one of the MSG_ constants. onceDoing starts
 * the device path. syncBrush sets the clock, asks for a record number and collects record packets
 * into oriData. analyze pairs start and end times into sessions, and syncToServer uploads them.
 * brushUpdate compares device and server firmware suffixes and may offer an upgrade dialog.
 */
package seldevex.aiya.com.raltatra.P.brush;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.nativ.RedDotBean;
import com.raltatra.baselibrary.bean.request.CreateRecordBean;
import com.raltatra.baselibrary.bean.request.brush.CreateNurseBean;
import com.raltatra.baselibrary.bean.request.brush.SetBrushMode;
import com.raltatra.baselibrary.bean.request.brush.SixDataBean;
import com.raltatra.baselibrary.bean.request.brush.SyncBrushBean;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.brush.BrushModeJsonBean;
import com.raltatra.baselibrary.bean.response.brush.BrushVertionBean;
import com.raltatra.baselibrary.bean.response.brush.CheckJsonBean;
import com.raltatra.baselibrary.bean.response.brush.VideoBean;
import com.raltatra.baselibrary.bean.response.brush.VideoCommit;
import com.raltatra.baselibrary.bluetooth.BluetoothUpdate;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.MyBluetoothManager;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.raltatra.baselibrary.util.other.WriteLog;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Context is passed in per call to onceDoing and brushUpdate, and the only field rewritten after
 * construction is oriData, which the Bluetooth listener fills and analyze consumes.
 */
public class BrushPresenter {

    /**
     * Codes passed as the first argument of responseListener.onReceiveResult so one listener can
     * tell replies apart; the brush-commit error code is the negation of its success code.
     */
    public static final int MSG_COMMIT_BRUSH = 7;
    public static final int MSG_COMMIT_BRUSH_ERROR = -7;
    public static final int GET_VIDEO = 0;
    public static final int MSG_GET_CHECK = 8;
    public static final int MSG_ADD_NURSE = 20;
    public static final int MSG_GET_MODE = 5;
    public static final int MSG_SET_MODE = 6;

    /**
     * Sent by brushUpdate with the value false when the device and server firmware suffixes match.
     */
    public static final int MSG_VERTION_DOT = 900;

    /**
     * Stays null with the no-argument constructor, which then only suits calls that never report
     * or that check for null: commitVideoInfo, commitSixData, onceDoing and brushUpdate.
     */
    private ResponseListener responseListener;

    private Gson mGson = new Gson();
    private UrlManager mUrl = UrlManager.getInstance();

    public BrushPresenter() {
    }

    public BrushPresenter(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * 获取视频
     */
    public void getVideo(){
        // Fetches the video list; only a reply whose code is 0 is forwarded as GET_VIDEO with the
        // VideoBean, while network errors or other codes produce no callback at all.
        x.http().get(new RequestParams(mUrl.URL_VIDEO), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                VideoBean videoBean = gson.fromJson(result, VideoBean.class);
                if(videoBean.getCode() == 0)
                    responseListener.onReceiveResult(GET_VIDEO,null,videoBean);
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

    /**
     * 获取刷牙模式
     */
    public void getBrushMode(){

        // Without a logged-in user there is no uuid for the URL, so the call returns silently and
        // the listener hears nothing; getCheck, setBrushMode and commitBrush follow the same rule.
        if (MyApplication.userInfo == null)
            return;

        x.http().get(new RequestParams(mUrl.API_URL+MyApplication.userInfo.getUuid()+"/brushMode"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed twice: first as ErrorJsonBean only to read code,
                        // then, when that is 0, as the full BrushModeJsonBean that goes to the
                        // listener.
                        ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                        if(errorJsonBean.getCode() == 0){
                            BrushModeJsonBean brushModeJsonBean = mGson.fromJson(result, BrushModeJsonBean.class);
                            responseListener.onReceiveResult(MSG_GET_MODE,"",brushModeJsonBean);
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


    /**
     * 设置刷牙模式
     */
    public void setBrushMode(SetBrushMode bean){

        if (MyApplication.userInfo == null)
            return;

        // Sends the mode as a PUT body built by ParamsUtil; success is reported as MSG_SET_MODE
        // with the text OK and no data, and a nonzero code is dropped.
        x.http().request(HttpMethod.PUT, ParamsUtil.getInstance().getParams(
                HttpMethod.PUT,
                mUrl.API_URL+MyApplication.userInfo.getUuid()+"/brushMode",
                bean,SetBrushMode.class),
                new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
                if(errorJsonBean.getCode() == 0){
                    responseListener.onReceiveResult(MSG_SET_MODE,"OK",null);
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

    /**
     * 提交护理记录
     */
    public void createNurse(CreateNurseBean bean){
        // Posts a care record; any successful HTTP reply is reported as MSG_ADD_NURSE, because the
        // body's code is not read here.
        x.http().post(ParamsUtil.getInstance().getParams(
                mUrl.API_URL+MyApplication.userInfo.getUuid()+"/nurseEntries", bean, CreateNurseBean.class),
                new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                responseListener.onReceiveResult(MSG_ADD_NURSE,null,null);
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


    /**
     * Uploads one brushing record. Unlike most requests here, failures are reported too, as
     * MSG_COMMIT_BRUSH_ERROR, so the caller learns of both outcomes.
     */
    public void commitBrush(CreateRecordBean brush) {

        if (MyApplication.userInfo == null)
            return;

        x.http().post(ParamsUtil.getInstance().getParams(
                mUrl.API_URL+MyApplication.userInfo.getUuid()+"/brushEntries",brush,CreateRecordBean.class,true), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                responseListener.onReceiveResult(MSG_COMMIT_BRUSH, null, null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                responseListener.onReceiveResult(MSG_COMMIT_BRUSH_ERROR, null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }


    /**
     * Reports which video was played and for how long with a PUT to videodial; the reply is
     * ignored and nothing reaches the listener.
     */
    public void commitVideoInfo(String videoName,String time){

        ParamsUtil mParams = ParamsUtil.getInstance();
        VideoCommit entity = new VideoCommit();
        entity.setVideoname(videoName);
        entity.setVideoduration(time);
        x.http().request(
                HttpMethod.PUT,
                mParams.getParams(
                        mUrl.API_URL+MyApplication.userInfo.getUuid()+"/videodial",entity, VideoCommit.class),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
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
                }
        );

    }

    /**
     * Posts a SixDataBean to the same sixdata path that getCheck reads back; the reply is ignored.
     */
    public void commitSixData(SixDataBean entity){
        x.http().post(ParamsUtil.getInstance().getParams(
                mUrl.API_URL+MyApplication.userInfo.getUuid()+"/sixdata",entity,SixDataBean.class),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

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

    /**
     * Reads the stored sixdata back and forwards only getData() of the CheckJsonBean as
     * MSG_GET_CHECK, and only when code is 0.
     */
    public void getCheck(){

        if (MyApplication.userInfo == null)
            return;

        x.http().get(new RequestParams(
                mUrl.API_URL+MyApplication.userInfo.getUuid()+"/sixdata"),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        CheckJsonBean checkJsonBean = mGson.fromJson(result, CheckJsonBean.class);
                        if(checkJsonBean.getCode() == 0)
                            responseListener.onReceiveResult(MSG_GET_CHECK,null,checkJsonBean.getData());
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

    /**
     * Runs the device sync handshake. The listener is registered before the thread asks for the
     * record number, so the reply packet reaches this handler. expectDuration is carried through
     * to analyze as the target session length.
     */
    public void syncBrush(final int expectDuration){

        // Each notification is converted to a hex string and dispatched on its first two
        // characters. C3 packets answer the record-number request, C2 packets carry record data or
        // the end marker, and any other prefix is ignored.
        MyBluetoothAdapter.getInstance().setMsgListener(new MyBluetoothManager.OnMsgListener() {
            @Override
            public void youHaveMsg(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

                String recordCount = StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue()));
                L.i("sycn---",recordCount+"!");

                if (recordCount.substring(0, 2).equals("C3")) {
                    L.i("sycn---",recordCount);
                    recordCount = recordCount.substring(2);
                    String str1 = recordCount.substring(0, 2);
                    String str2 = recordCount.substring(2, 4);
                    String str3 = recordCount.substring(4, 6);
                    String str4 = recordCount.substring(6, 8);
                    // The four bytes after the prefix are combined big-endian into j. For example,
                    // C30000012C gives the bytes 00 00 01 2C, so j = 300.
                    int j = Integer.parseInt(str1, 16) << 24 | Integer.parseInt(str2, 16) << 16 | Integer.parseInt(str3, 16) << 8| Integer.parseInt(str4, 16);
                    L.i("sycn---",str1+":"+str2+":"+str3+":"+str4 +"=="+j);

                    // Integer.toHexString drops leading zeros and writes lowercase, so 300 becomes
                    // 12c, which the padding below turns into 0000012c; a j with its top bit set
                    // already has eight digits.
                    String originalTime = Integer.toHexString(j);

                    // 左侧补零至 8 位十六进制
                    String endZero = "00000000";
                    String endTime = endZero.substring(0, endZero.length()-originalTime.length())+originalTime;
                    // Requests the stored records from 00000000 up to the value just received; the
                    // device answers with a run of C2 packets.
                    MyBluetoothAdapter.getInstance().getRecord("00000000",endTime);

                } else if (recordCount.substring(0, 2).equals("C2")) {
                    String oriData = StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue()));
                    // Only the exact packet C2FD ends a transfer. At that point analyze consumes
                    // the whole buffer, and oriData is reset so the next sync starts empty. Any
                    // other C2 packet is appended after OriDataProcess reformats it.
                    if(oriData.length()==4&&oriData.equals("C2FD")) {
                        L.i("sycn---",oriData+"---Over!");
                        L.i("sycn---",oriData+"---"+BrushPresenter.this.oriData);
                        analyze(expectDuration);
                        BrushPresenter.this.oriData = "";
                    }else {
                        BrushPresenter.this.oriData = BrushPresenter.this.oriData + OriDataProcess(recordCount);
                    }
                }

            }
        });

        // The device commands run off the caller's thread, so setTime and getRecordNumber are
        // spaced one second apart without blocking the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyBluetoothAdapter.getInstance().setTime();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MyBluetoothAdapter.getInstance().getRecordNumber();
            }
        }).start();
    }

    /**
     * Used only by SycnDataBean.getTag to render a session start as a day string.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Accumulates reformatted entries as key:value--- segments between the first C2 data packet
     * and the C2FD marker; it is written from the Bluetooth listener.
     */
    String oriData = "";

    /**
     * Turns the buffered entries into brushing sessions. Entries keyed 10 are start times, every
     * other key is an end time, and values are Unix seconds in hex. Both lists are sorted
     * independently and then paired by index, so the i-th start goes with the i-th end unless
     * short gaps merge several pairs into one session.
     */
    private void analyze(int expectDuration) {

        if(oriData.isEmpty())
            return;

        // Splitting on --- gives one key:value pair per entry; the trailing separator adds no
        // empty last element, because String.split drops trailing empty strings.
        String[] temp = oriData.split("---");

        ArrayList<Long> start = new ArrayList<>();
        ArrayList<Long> end = new ArrayList<>();

        for (String hex:temp){
            String[] keyValues = hex.split(":");
            String key = keyValues[0];
            String value = keyValues[1];

            if(key.equals("10")){
                start.add(Long.parseLong(value,16));
            }else {
                end.add(Long.parseLong(value,16));
            }
        }

        Collections.sort(start);
        Collections.sort(end);

        // With no start entries there is nothing to pair, so the device records are cleared and no
        // upload happens.
        if(start.size()<=0){
            MyBluetoothAdapter.getInstance().cleanRecord();
            return;
        }else {
            // timeZoom is the earliest start after sorting, so range-checking it bounds every
            // start from below. Having more ends than starts also makes the index pairing unusable
            // and clears the device.
            long timeZoom = start.get(0);

            // 首条记录早于 2000-01-01 或晚于当前时间时视为无效
            if(end.size() > start.size() || start.size() <= 0 || !(timeZoom >= 946656000L) || !(timeZoom-System.currentTimeMillis()/1000<=0)){
                MyBluetoothAdapter.getInstance().cleanRecord();
                return;
            }
        }

        // preItem is reused for every session; its values are copied into strings before the next
        // iteration overwrites them.
        SyncBrushBean bean = new SyncBrushBean();
        SycnDataBean preItem = new SycnDataBean();
        int track;

        // s_track marks the first start of the next session and jumps past every pair merged into
        // the current one through track + 1. Starts with no matching end are dropped by the break.
        for(int s_track=0;s_track < start.size();s_track = track + 1) {

            if(s_track>=end.size()) {
                break;
            }

            track = s_track;
            preItem.startTime = start.get(s_track);

            // 间隔不超过 5 秒的片段合并为一次刷牙
            while (track + 1 < start.size() && track < end.size() && start.get(track + 1) - end.get(track)  <= 5) {
                track++;
            }

            // track reaches end.size() only when there are more starts than ends and the last
            // merged start has no end. Stepping back reuses the last end, and the loop then stops
            // at the next s_track check.
            if (track >= end.size()) {
                track--;
                preItem.endTime = end.get(track);
            } else {
                preItem.endTime = end.get(track);
            }

            // Sessions of 15 seconds or less are discarded. The percent uses integer arithmetic
            // capped at 100: a 60-second session with expectDuration 120 gives 6000 / 120 = 50%,
            // and 150 seconds gives 100%. Any expectDuration below 16 always takes the capped
            // branch, so no division by zero occurs.
            if (preItem.getDuration() > 15) {
                SyncBrushBean.RecordEntity recordEntity = new SyncBrushBean.RecordEntity();
                recordEntity.setStartTime(preItem.startTime+"");
                recordEntity.setDuration(preItem.getDuration()+"");
                recordEntity.setExpectDuration(expectDuration+"");

                int percent;
                if(preItem.getDuration() > expectDuration)
                    percent = 100;
                else
                    percent = (int)(preItem.getDuration()*100/expectDuration);

                recordEntity.setAchievePercent(percent+"%");
                recordEntity.setFrom("yashua");
                bean.getRecord().add(recordEntity);
            }

        }

        // Records are cleared here only when no session qualified. Otherwise clearing waits for
        // syncToServer's successful upload, so a failed upload leaves them on the device.
        if(bean.getRecord().size()>0)
            syncToServer(bean);
        else
            MyBluetoothAdapter.getInstance().cleanRecord();

    }

    /**
     * Runs the sync sequence on a background thread after closeSensor and a one-second pause.
     * Meanwhile setRunTime and the firmware check start at once on the calling thread, and target
     * becomes expectDuration.
     */
    public void onceDoing(final Context context, final int target, String nativeVersion){

        new Thread(new Runnable() {
            @Override
            public void run() {
                MyBluetoothAdapter.getInstance().closeSensor();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                syncBrush(target);
            }
        }).start();

        setRunTime(nativeVersion);

        brushUpdate(context, nativeVersion, false);
    }

    /**
     * Reads the two characters just before the last four of nativeVersion, so a value ending in
     * 55abcd gives 55, and sends setRunTime with 78 when they are 55 or more. nativeVersion needs
     * at least six characters and digits at that spot, or substring or valueOf throws.
     */
    private void setRunTime(String nativeVersion){
        String version = nativeVersion.substring(nativeVersion.length() - 6, nativeVersion.length() - 4);

        if(Integer.valueOf(version) >= 55){
            MyBluetoothAdapter.getInstance().setRunTime("78");
        }

    }

    /**
     * Checks the server for newer firmware and may offer the upgrade dialog. isShowToast is true
     * for a user-started check: it skips the first-run guard, forces the dialog and adds toasts
     * for the no-update and no-package cases. When false, the check stays quiet unless an update
     * is found.
     */
    public void brushUpdate(final Context context, final String nativeVersion, final boolean isShowToast) {

        // On the very first automatic check, the flag is only flipped to false and no request is
        // sent; later automatic checks go ahead.
        if (!isShowToast) {
            boolean isFirstIn = context.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE)
                    .getBoolean("isFirstOpen", true);
            if (isFirstIn) {
                context.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE)
                        .edit().putBoolean("isFirstOpen", false).commit();
                return;
            }
        }

        UrlManager urlManager = UrlManager.getInstance();
        String type = "";
        // The device type sent as dn is chosen by substrings of the serial number; any other
        // serial leaves it empty.
        if (MyApplication.nativeSN.contains("54453331")) {
            type = "TE31";
        } else if (MyApplication.nativeSN.contains("54453431")) {
            type = "TE41";
        }

        // version is the part of nativeVersion before its first dot; the same prefix is compared
        // with the server version below.
        RequestParams params = ParamsUtil.getInstance().getParams(
                urlManager.API_URL+MyApplication.userInfo.getUuid()+"/firmware2",
                ParamsUtil.getInstance().getKV("dn",type),
                ParamsUtil.getInstance().getKV("version",nativeVersion.split("\\.")[0]));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is detected by the raw text containing "code":0 rather than by parsing.
                // Any other reply ends silently, with no toast and no listener call.
                if (result.contains("\"code\":0")) {
                    if (nativeVersion.isEmpty()) {
                        ToastMaker.showLongToast("您还没有连接牙刷");
                    } else if (MyApplication.nativeSN.isEmpty()) {
                        ToastMaker.showLongToast("您还没有连接牙刷");
                    } else {
                        final BrushVertionBean vertionBean = new Gson().fromJson(result, BrushVertionBean.class);
                        if (vertionBean == null) {
                            if (isShowToast)
                                ToastMaker.showLongToast("没有新的固件包");
                        } else if (vertionBean.getData() == null) {
                            if (isShowToast)
                                ToastMaker.showLongToast("没有新的固件包");
                        } else {
                            // Only the last two characters of each version are compared, for
                            // example a server updatedV ending in 08 against a device prefix
                            // ending in 07. The test is plain string inequality, so any difference
                            // counts as an update.
                            String vertionStr = vertionBean.getData().getUpdatedV();

                            final String serviceV = vertionStr.substring(vertionStr.length() - 2, vertionStr.length());
                            String nativeV = nativeVersion.split("\\.")[0];

                            final String nativeVertions = nativeV.substring(nativeV.length() - 2,nativeV.length());

                            if (!nativeVertions.equals(serviceV)) {

                                // A RedDotBean with isShow true is posted on EventBus for
                                // subscribers; a successful upgrade below posts false.
                                RedDotBean redDotBean = new RedDotBean();
                                redDotBean.isShow = true;
                                EventBus.getDefault().post(redDotBean);

                                // newVertionDialog defaults to true and is set to false only when
                                // the user declines the automatic prompt and confirms the
                                // follow-up message; newVertionStr then records the server suffix
                                // that was declined.
                                final SharedPreferences brushVertionSp = context.getSharedPreferences("brushVertion", Context.MODE_PRIVATE);
                                boolean newVertionDialogIsShow = brushVertionSp.getBoolean("newVertionDialog", true);
                                String newVertionStr = brushVertionSp.getString("newVertionStr", "");

                                if (isShowToast) newVertionDialogIsShow = true;
                                // A stored suffix lower than the device's current suffix
                                // re-enables and saves the prompt; for example, declining 07 with
                                // the device now at 08 shows it again. Both strings must parse as
                                // integers.
                                if (!newVertionStr.isEmpty() && Integer.valueOf(newVertionStr) < Integer.valueOf(nativeVertions)) {
                                    newVertionDialogIsShow = true;
                                    brushVertionSp.edit().putBoolean("newVertionDialog", true).commit();
                                }

                                if (newVertionDialogIsShow) {
                                    // For automatic checks the cancel button reads as don't remind
                                    // again, and for manual ones as later; both labels go through
                                    // the same cancel listener below.
                                    String quxiao = "不再提醒";
                                    if (isShowToast)
                                        quxiao = "以后再说";
                                    DialogUtil.getSelect(context,
                                            "新的固件包",
                                            "\n安装新的固件包，可以让牙刷更稳定的工作\n升级时间约为20秒",
                                            "现在升级",
                                            quxiao
                                    ).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                            sweetAlertDialog.dismiss();

                                            // The waiting dialog stays up until BluetoothUpdate
                                            // calls onSucceed or onFail; only success clears the
                                            // red dot.
                                            final SweetAlertDialog upDataING = DialogUtil.getWaiting(context, "正在升级固件");
                                            upDataING.show();

                                            BluetoothUpdate bluetoothUpdate = new BluetoothUpdate(context);
                                            bluetoothUpdate.setOnFinishCallback(new BluetoothUpdate.onFinishCallback() {
                                                @Override
                                                public void onSucceed() {
                                                    RedDotBean redDotBean = new RedDotBean();
                                                    redDotBean.isShow = false;
                                                    EventBus.getDefault().post(redDotBean);
                                                    if (upDataING.isShowing()) upDataING.dismiss();
                                                }

                                                @Override
                                                public void onFail() {
                                                    if (upDataING.isShowing()) upDataING.dismiss();
                                                }
                                            });
                                            // The image name is updatedV plus .img, and the
                                            // download URL comes from the same response data.
                                            bluetoothUpdate.startUpdate(vertionBean.getData().getDownloadUrl(), vertionBean.getData().getUpdatedV()+".img");
                                            sweetAlertDialog.dismiss();

                                        }
                                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Declining a manual check just closes the dialog.
                                            // Declining the automatic prompt shows a hint instead,
                                            // and only confirming that hint writes the suppression
                                            // flags.
                                            if (!isShowToast) {
                                                DialogUtil.getMessage(context,
                                                        "温馨提示",
                                                        "稍后还可以在个人中心 -> 设置 -> 固件升级 中进行升级",
                                                        new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                brushVertionSp.edit().putBoolean("newVertionDialog", false).commit();
                                                                brushVertionSp.edit().putString("newVertionStr", serviceV).commit();
                                                                sweetAlertDialog.dismiss();
                                                            }
                                                        }).show();
                                            }
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }

                            } else {

                                // When the suffixes are equal, the listener, if set, receives
                                // false through MSG_VERTION_DOT.
                                if (responseListener != null)
                                    responseListener.onReceiveResult(MSG_VERTION_DOT,"",false);

                                if (isShowToast) {
                                    ToastMaker.showLongToast("您的设备无需升级");
                                }
                            }
                        }
                    }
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



    /**
     * Logs each record's start both as raw seconds and as a yyyy-MM-dd date, multiplying by 1000
     * for the millisecond formatter, then posts the whole batch in one request.
     */
    private void syncToServer(SyncBrushBean bean) {

        List<SyncBrushBean.RecordEntity> records = bean.getRecord();

            for (SyncBrushBean.RecordEntity record : records) {
                WriteLog.getInstance().writeLog("Brush Record Time = "
                        +record.getStartTime()
                        +" --- "
                        +new SimpleDateFormat("yyyy-MM-dd")
                        .format(Long.parseLong(record.getStartTime())*1000));
            }

        WriteLog.getInstance().writeLog("Brush Record Time End---- \n\n\n");

        UrlManager mUrl = UrlManager.getInstance();
        x.http().post(ParamsUtil.getInstance().getParams(
                mUrl.API_URL+ MyApplication.userInfo.getUuid()+"/brushEntriesAndroid",bean,SyncBrushBean.class),
                new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a successful upload clears the device records; errors and cancellations
                // leave them there for the next sync.
                MyBluetoothAdapter.getInstance().cleanRecord();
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

    /**
     * Reformats one C2 packet. After the two-character prefix, the payload splits into up to three
     * ten-character entries, each a two-character key and eight hex digits, written as key:value
     * followed by ---. For example, C210000000FF11000001FF gives 10:000000FF---11:000001FF---.
     * Anything past 30 characters or a final partial entry is ignored, and a payload under ten
     * characters returns an empty string.
     */
    private String OriDataProcess(String oriData) {

        String startTime = oriData.substring(2, oriData.length());
        String startTimeOut="";
        String endTimeOut="";
        String endTimeOut2="";

        if(startTime.length()>=10){
            startTimeOut = startTime.substring(0,10);
            startTimeOut = startTimeOut.substring(0,2)+":"+startTimeOut.substring(2,10);
        }
        if(startTime.length()>=20){
            endTimeOut = startTime.substring(10,20);
            endTimeOut = endTimeOut.substring(0,2)+":"+endTimeOut.substring(2,10);
        }
        if(startTime.length()>=30){
             endTimeOut2 = startTime.substring(20,30);
            endTimeOut2 = endTimeOut2.substring(0,2)+":"+endTimeOut2.substring(2,10);
        }

        if(startTimeOut.isEmpty()){
            return "";
        } else if(endTimeOut.isEmpty()){
            return startTimeOut + "---";
        } else if(endTimeOut2.isEmpty()){
            return startTimeOut + "---" + endTimeOut + "---";
        } else return startTimeOut+"---"+endTimeOut+"---"+ endTimeOut2 + "---";
    }



    /**
     * Holds one session's start and end in Unix seconds, and as an inner class it uses the outer
     * format. getCalendar and getTag both rewrite the single calendar, so a returned MyCalendar
     * changes if either is called again.
     */
    public class SycnDataBean {
        private MyCalendar calendar = new MyCalendar();

        public long startTime;
        public long endTime;

        public MyCalendar getCalendar() {
            calendar.setTimeInMillis(startTime*1000);
            return calendar;
        }

        public String getTag(){
            calendar.setTimeInMillis(startTime*1000);
            return format.format(calendar.getTime());
        }

        /**
         * Duration in seconds, so 100 to 140 gives 40; analyze compares it with 15 and with
         * expectDuration.
         */
        public long getDuration() {
            return (endTime - startTime);
        }
    }


}
