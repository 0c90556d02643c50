/*
 * Runs a home screen that shows brushing status from server calls and talks to a Bluetooth LE
 * brush through MyBluetoothAdapter and EventBus events. onCreateView builds the dialogs and views,
 * registers for events and starts the version check; the version result, or its failure, calls
 * searchBluetooth, whose scan results arrive as BrushBean events and lead to a GATT connection.
 * Service discovery marks MyApplication.isConnect and requests the battery; string replies then
 * give battery level and firmware version. onResume re-creates presenters each time, and their
 * answers come back through onReceiveResult keyed by response code. An add button fans out three
 * item views whose selections are submitted as a CreateNurseBean, with each item locked for 120
 * minutes after it is recorded.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.request.brush.CreateNurseBean;
import com.raltatra.baselibrary.bean.response.UserInfoDetail;
import com.raltatra.baselibrary.bean.response.brush.LatestRecord;
import com.raltatra.baselibrary.bean.response.huanshuatou.BrushHeadJsonBean;
import com.raltatra.baselibrary.bean.response.verson.VersonBean;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattConnectChangeMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.M.realize.personal.ReloadModeImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.brush.BrushPresenter;
import seldevex.aiya.com.raltatra.P.home.BrushTimePresenter;
import seldevex.aiya.com.raltatra.P.personal.UserPresenter;
import seldevex.aiya.com.raltatra.P.verson.VersonPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSearch;
import seldevex.aiya.com.raltatra.V.realize.brush.ActivityCheck;
import seldevex.aiya.com.raltatra.V.realize.personal.huanshuatou.ActivityReload;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityScoreDetail;
import seldevex.aiya.com.raltatra.V.realize.zhouyue.ActivityStat;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.CircleBar;
import seldevex.aiya.com.raltatra.view.brush.DurationSetDialog;

public class FragmentOfHomeNew extends Fragment implements View.OnClickListener, ResponseListener, DurationSetDialog.OnOk {
    private CircleBar progress;
    private TextView lastTime;
    private TextView lastTag;
    private TextView battery;
    private ImageView bluetooth;
    private LinearLayout bluetoothBtn;
    private TextView userName;
    private TextView welcome;
    /**
     * Loaded from R.array.welcome; initProgress reads indices 0 to 4 and puts the user name in
     * place of "A" in entries 0, 1 and 4.
     */
    private String[] welcomeInfo;
    private FrameLayout brush;
    private LinearLayout toScore,toSetTime,toRecord,toBrush;
    /**
     * Set by getBrushBattery and not cleared here; onResume requests the battery only while
     * connected and this is still false, and otherwise resets the label to "--".
     */
    private boolean isGetBattery;
    /**
     * Target brushing time in seconds, refreshed by initTime and passed to onceDoing when the
     * brush reports its version.
     */
    private int expectDuration = 180;
    private DurationSetDialog mDurationDialog;
    private View mRoot;
    private TextView score;
    private MyBluetoothAdapter mBluetoothAdapter;
    private SweetAlertDialog mWaitingDialog;
    private boolean isToConnect = false;
    private SweetAlertDialog  messageDialog;

    private SweetAlertDialog myConfirmDialog,mVersonDialog;

    private TextView brush_min,brush_fen,brush_sec,brush_miao;
    private TextView day,min,sec;

    private UserPresenter userModel;
    private ReloadModeImp reloadModel;
    private BrushTimePresenter timeModel;
    private BrushPresenter mBrushPresenter;
    private VersonPresenter versonPresenter;

    /**
     * Read once in onCreateView from the "bluetooth" key, so a later change to that key reaches
     * this field only when the view is created again.
     */
    private String sn;
    private Button add;
    /**
     * Holds the same MyBluetoothAdapter.getInstance() result as mBluetoothAdapter, but is set by
     * getBrushBattery rather than by a scan.
     */
    private MyBluetoothAdapter myBluetoothAdapter;
    /**
     * The Out animators fan the three item views out from the add button and the In animators
     * bring them back; all are built in initAnim.
     */
    ObjectAnimator animatorOut1 = null;
    ObjectAnimator animatorOut2 = null;
    ObjectAnimator animatorOut3 = null;
    Animation outRotate = null;
    ObjectAnimator animatorIn1 = null;
    ObjectAnimator animatorIn2 = null;
    ObjectAnimator animatorIn3 = null;
    Animation inRotate = null;
    /**
     * True while the three item views are fanned out; every branch of onClick that collapses them
     * sets it back to false.
     */
    private boolean isShow = false;
    /**
     * Holds the three item views in a fixed order; their tags double as the mNotes keys read by
     * isUp, isOk, setButtons and upNurse.
     */
    private List<View> mHuliList = new ArrayList<>();
    ImageView addshetaishua;
    ImageView addshukoushui;
    ImageView addyaxian;
    /**
     * Replaced with a new bean before each submit, so fields filled by an earlier submit are not
     * sent again.
     */
    CreateNurseBean nurseBean = new CreateNurseBean();

    /**
     * Stays null if getInstance throws; isUp, isOk, upNurse and setButtons use it without a null
     * check, so they rely on that call having succeeded.
     */
    private NotesUtil mNotes;
    /**
     * Lets only the first battery reply ask the brush for its version in this fragment instance.
     */
    private boolean isOnce = true;
    /**
     * Both overlay views are shown only while the items are fanned out; a tap on either collapses
     * the items without submitting.
     */
    View back;
    View back_t;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Shown by searchBluetooth and cancelled by the first GattOfStringMsg that arrives.
        mWaitingDialog = DialogUtil.getWaiting(getActivity(),"正在连接");

        // Shown from the Bluetooth button only while the icon is selected, which tracks
        // MyApplication.isConnect.
        myConfirmDialog = DialogUtil.getSelect(getActivity(),"您确定要解除绑定么？","","是","否");
        myConfirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                myConfirmDialog.dismiss();
                // Unbinding clears the stored SN, so searchBluetooth no longer starts a scan. The
                // GATT is closed (a kept one would be reconnected by the next write's ok()); while
                // bluetooth was open at start it stays on, otherwise closeBluetooth is called too.
                MyApplication.isConnect = false;
                try {
                    NotesUtil.getInstance().put("bluetooth", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(MyApplication.bluetoothOpen){
                    MyBluetoothAdapter.getInstance().close();
                }else{
                    MyBluetoothAdapter.getInstance().close();
                    MyBluetoothAdapter.getInstance().closeBluetooth();
                }
                bluetooth.setSelected(false);
            }
        });
        myConfirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                myConfirmDialog.dismiss();
            }
        });

        // Shown by onActivityResult when a result with code "0" comes back for request 111.
        messageDialog = DialogUtil.getMessage(getActivity(),"您的目标未达成哦~","", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                messageDialog.dismiss();
            }
        });

        // This fragment implements DurationSetDialog.OnOk, so confirming the dialog calls onSave.
        mDurationDialog = new DurationSetDialog(getActivity());
        mDurationDialog.setOnOk(this);

        // A stored value is cast to String; a value of another type throws and is caught, leaving
        // sn null, which makes searchBluetooth do nothing.
        try {
            if(NotesUtil.getInstance().get("bluetooth")!=null){
                sn = (String) NotesUtil.getInstance().get("bluetooth");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mNotes = NotesUtil.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be loaded before any MSG_LAST_TIME result reaches initProgress, which indexes this
        // array.
        welcomeInfo = getResources().getStringArray(R.array.welcome);
        // initView has to run before initAnim, because the animators are bound to the three
        // ImageViews that initView looks up.
        initView();
        initAnim();

        // The guard avoids a second registration when the view is created again; the
        // onEventMainThread methods below receive the posted Bluetooth events on the main thread.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Its GET_VERSON or FAILED answer is what starts the device search, so no scan begins
        // until the version check has finished.
        versonPresenter = new VersonPresenter(this,getActivity());
        versonPresenter.getServiceVerson();

        // Used only for createNurse; its MSG_ADD_NURSE answer makes onReceiveResult reload the
        // user info so the points refresh.
        mBrushPresenter = new BrushPresenter(this);

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the icon in line with the global flag, which the event handlers may have changed
        // while the fragment was paused.
        bluetooth.setSelected(MyApplication.isConnect);

        if(MyApplication.isConnect&&!isGetBattery){
            getBrushBattery();
        }else{
            battery.setText("--");
        }

        // New presenters are created on every resume; userModel is replaced each time and is the
        // one MSG_ADD_NURSE later calls.
        userModel = new UserPresenter(this);
        userModel.getUserInfo();

        reloadModel = new ReloadModeImp(this);
        // The brush head request needs the user's uuid, so it is skipped until
        // MyApplication.userInfo holds one.
        if(MyApplication.userInfo!=null&&MyApplication.userInfo.getUuid()!=null)
            reloadModel.getReloadDate(MyApplication.userInfo.getUuid());

        timeModel = new BrushTimePresenter(this,getActivity());
        timeModel.getInterval();
        timeModel.getLatestRecord();
    }

    private void initView() {
        battery = (TextView)mRoot.findViewById(R.id.home_new_battery);
        bluetooth = (ImageView)mRoot.findViewById(R.id.home_new_bluetooth);
        bluetoothBtn = (LinearLayout) mRoot.findViewById(R.id.home_new_bluetoothBtn);
        userName = (TextView)mRoot.findViewById(R.id.home_new_title);
        welcome = (TextView)mRoot.findViewById(R.id.home_new_welcome_tv);
        progress = (CircleBar)mRoot.findViewById(R.id.home_new_progress);
        lastTime = (TextView)mRoot.findViewById(R.id.home_new_day);
        lastTag = (TextView)mRoot.findViewById(R.id.home_new_tag);
        brush = (FrameLayout)mRoot.findViewById(R.id.home_new_tobrush);
        toScore = (LinearLayout) mRoot.findViewById(R.id.home_score);
        score = (TextView)mRoot.findViewById(R.id.home_new_score);
        toSetTime = (LinearLayout) mRoot.findViewById(R.id.home_time);
        brush_min = (TextView)mRoot.findViewById(R.id.home_new_time_min);
        brush_fen = (TextView)mRoot.findViewById(R.id.home_new_time_fen);
        brush_sec = (TextView)mRoot.findViewById(R.id.home_new_time_sec);
        brush_miao = (TextView)mRoot.findViewById(R.id.home_new_time_miao);
        toRecord = (LinearLayout) mRoot.findViewById(R.id.home_record);
        min = (TextView)mRoot.findViewById(R.id.home_new_min);
        sec = (TextView)mRoot.findViewById(R.id.home_new_sec);
        toBrush = (LinearLayout) mRoot.findViewById(R.id.home_brush_head);
        day = (TextView)mRoot.findViewById(R.id.home_new_days);
        addshetaishua = (ImageView)mRoot.findViewById(R.id.add_shetaishua);
        addshukoushui = (ImageView)mRoot.findViewById(R.id.add_shukoushui);
        addyaxian = (ImageView)mRoot.findViewById(R.id.add_yaxian);

        back = mRoot.findViewById(R.id.back);
        back_t= mRoot.findViewById(R.id.back_top);
        // List order and tags must stay in step with getType, setButtons and the switch in
        // upNurse, which all use these same three tag strings.
        mHuliList.add(addshetaishua);
        mHuliList.add(addshukoushui);
        mHuliList.add(addyaxian);
        addshetaishua.setTag("shetaishua");
        addshukoushui.setTag("shukoushui");
        addyaxian.setTag("yaxian");
        add = (Button) mRoot.findViewById(R.id.home_add);

        brush.setOnClickListener(this);
        bluetooth.setOnClickListener(this);
        bluetoothBtn.setOnClickListener(this);
        toScore.setOnClickListener(this);
        toSetTime.setOnClickListener(this);
        toRecord.setOnClickListener(this);
        toBrush.setOnClickListener(this);
        add.setOnClickListener(this);
        addshetaishua.setOnClickListener(this);
        addshukoushui.setOnClickListener(this);
        addyaxian.setOnClickListener(this);
        back.setOnClickListener(this);
        back_t.setOnClickListener(this);
        // Without user info the title keeps its layout text; the welcome text depends on the same
        // object in initProgress.
        if(MyApplication.userInfo!=null)
        userName.setText(MyApplication.userInfo.getName());
        initTime();
    }

    private void initProgress(int min){
        // min is minutes since the last brushing, so hours are whole hours by integer division:
        // 400 minutes gives 6 hours.
        int hour = min/60;
        try {
            // The first-time message is shown once and the flag is cleared; if
            // MyApplication.userInfo is null, getName throws and the catch leaves the welcome text
            // unchanged.
            if(NotesUtil.getInstance().getIsFirst()){
                welcome.setText(welcomeInfo[0].replace("A",MyApplication.userInfo.getName()));
                NotesUtil.getInstance().setIsFirst(false);
            }else{
                // Ranges by hour: 0 to 2 uses entry 1, 3 to 5 entry 2, 6 to 23 entry 3, and 24 or
                // more entry 4; a negative hour matches none and leaves the text as it was.
                if(hour>=0&&hour<3){
                    welcome.setText(welcomeInfo[1].replace("A",MyApplication.userInfo.getName()));
                }else if(hour>=3&&hour<6){
                    welcome.setText(welcomeInfo[2]);
                }else if(hour>=6&&hour<24){
                    welcome.setText(welcomeInfo[3]);
                }else if(hour>=24){
                    welcome.setText(welcomeInfo[4].replace("A",MyApplication.userInfo.getName()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Under a day the count is shown in hours, otherwise in whole days: 3000 minutes gives 50
        // hours, shown as 2 天.
        if(hour<24){
            lastTime.setText(""+hour);
            lastTag.setText("小时");
        }else{
            int day = hour/24;
            lastTime.setText(day+"");
            lastTag.setText("天");
        }
        // The CircleBar always gets the value in hours, even when the label above shows days.
        progress.update(hour, 3000);
    }

    private void initTime(){
        try {
            // The "duration" entry holds minutes as a String; a value of another type throws at
            // the cast below and is caught like a parse failure.
            Object o = NotesUtil.getInstance().get("duration");
            if(o==null){
                brush_min.setText("3");
                brush_fen.setText("分钟");
                brush_sec.setText("");
                brush_miao.setText("");
            }else{
                // The stored duration is in minutes and may be fractional: "2.5" gives 150 s,
                // shown as 2分 30秒, while whole minutes show only 分钟. Without a stored value, 3
                // minutes is displayed and expectDuration keeps its initial 180 s. A value that
                // does not parse throws and is caught, leaving the labels as they were.
                double duration = Double.valueOf((String) o);
                expectDuration = (int) (duration*60);
                int tm = expectDuration/60;
                int ts = expectDuration%60;
                if(ts==0){
                    brush_min.setText(""+tm);
                    brush_fen.setText("分钟");
                    brush_sec.setText("");
                    brush_miao.setText("");
                }else{
                    brush_min.setText(""+tm);
                    brush_fen.setText("分");
                    brush_sec.setText(""+ts);
                    brush_miao.setText("秒");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnim() {

        // Translations are in pixels from each view's resting place: the first moves up-left to
        // (-220,-160), the second straight up by 250, the third up-right to (220,-160).
        PropertyValuesHolder aX = PropertyValuesHolder.ofFloat("translationX", 0, -220);
        PropertyValuesHolder aY = PropertyValuesHolder.ofFloat("translationY", 0, -160);
        PropertyValuesHolder bX = PropertyValuesHolder.ofFloat("translationX", 0, 0);
        PropertyValuesHolder bY = PropertyValuesHolder.ofFloat("translationY", 0, -250);
        PropertyValuesHolder cX = PropertyValuesHolder.ofFloat("translationX", 0, 220);
        PropertyValuesHolder cY = PropertyValuesHolder.ofFloat("translationY", 0, -160);
        OvershootInterpolator out = new OvershootInterpolator();
        animatorOut1 = ObjectAnimator.ofPropertyValuesHolder(addshetaishua, aX,aY).setDuration(300);
        animatorOut2 = ObjectAnimator.ofPropertyValuesHolder(addshukoushui, bX,bY).setDuration(300);
        animatorOut3 = ObjectAnimator.ofPropertyValuesHolder(addyaxian, cX,cY).setDuration(300);
        animatorOut1.setInterpolator(out);
        animatorOut2.setInterpolator(out);
        animatorOut3.setInterpolator(out);
        // The 0, 50 and 100 ms start delays stagger the three views so they leave one after
        // another.
        animatorOut2.setStartDelay(50);
        animatorOut3.setStartDelay(100);


        outRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.add_rotate);

        // Each In animator starts from the matching Out end point and returns to 0, so both sets
        // must change together or a view jumps before moving back.
        PropertyValuesHolder aXIn = PropertyValuesHolder.ofFloat("translationX", -220, 0);
        PropertyValuesHolder aYIn = PropertyValuesHolder.ofFloat("translationY", -160, 0);
        PropertyValuesHolder bXIn = PropertyValuesHolder.ofFloat("translationX", 0, 0);
        PropertyValuesHolder bYIn = PropertyValuesHolder.ofFloat("translationY", -250, 0);
        PropertyValuesHolder cXIn = PropertyValuesHolder.ofFloat("translationX", 220, 0);
        PropertyValuesHolder cYIn = PropertyValuesHolder.ofFloat("translationY", -160, 0);
        AnticipateInterpolator in = new AnticipateInterpolator();
        animatorIn1 = ObjectAnimator.ofPropertyValuesHolder(addshetaishua, aXIn,aYIn).setDuration(300);
        animatorIn2 = ObjectAnimator.ofPropertyValuesHolder(addshukoushui, bXIn,bYIn).setDuration(300);
        animatorIn3 = ObjectAnimator.ofPropertyValuesHolder(addyaxian, cXIn,cYIn).setDuration(300);
        animatorIn1.setInterpolator(in);
        animatorIn2.setInterpolator(in);
        animatorIn3.setInterpolator(in);
        animatorIn2.setStartDelay(50);
        animatorIn3.setStartDelay(100);

        inRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.add_rotate_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_new_tobrush:
                Intent intent = new Intent(getActivity(), ActivityCheck.class);
                startActivity(intent);
                break;
            // A tap on the overlay only collapses the items; nothing is submitted, and setButtons
            // resets the selection on the next expand.
            case R.id.back_top:
                if(isShow){
                    animatorIn1.start();
                    animatorIn2.start();
                    animatorIn3.start();
                    add.startAnimation(inRotate);
                    // Runs only inside the isShow branch, so this always sets isShow to false.
                    isShow = isShow?false:true;
                    back.setVisibility(View.GONE);
                    back_t.setVisibility(View.GONE);
                }
                break;
            case R.id.home_score://To积分
                Intent intentS = new Intent(getActivity(), ActivityScoreDetail.class);
                // Passes the points text currently shown, which MSG_USER_INFO last filled in.
                intentS.putExtra("score",score.getText());
                startActivity(intentS);
                break;
            case R.id.home_time://设置刷牙时间
                mDurationDialog.show();
                break;
            case R.id.home_record:
                skipToActivity(ActivityStat.class);
                break;
            case R.id.home_brush_head:
                skipToActivity(ActivityReload.class);
                break;
            case R.id.back:
                if(isShow){
                    animatorIn1.start();
                    animatorIn2.start();
                    animatorIn3.start();
                    add.startAnimation(inRotate);
                    isShow = isShow?false:true;
                    back.setVisibility(View.GONE);
                    back_t.setVisibility(View.GONE);
                }
                break;
            case R.id.add_shetaishua:
                // A locked item, one recorded less than 120 minutes ago, ignores taps and keeps
                // the selected state setButtons gave it.
                if(!isUp((String) addshetaishua.getTag())){
                    addshetaishua.setSelected(addshetaishua.isSelected()?false:true);
                }
                break;
            case R.id.add_shukoushui:
                if(!isUp((String) addshukoushui.getTag())){
                    addshukoushui.setSelected(addshukoushui.isSelected()?false:true);
                }
                break;

            case R.id.add_yaxian:
                if(!isUp((String) addyaxian.getTag())){
                    addyaxian.setSelected(addyaxian.isSelected()?false:true);
                }
                break;
            // Collapsing submits: each selected item not recorded in the last 120 minutes is
            // recorded, then nurseBean is sent. Expanding first restores the selection from stored
            // records. isShow flips after either branch.
            case R.id.home_add:
                if(isShow){
                    back.setVisibility(View.GONE);
                    back_t.setVisibility(View.GONE);
                    animatorIn1.start();
                    animatorIn2.start();
                    animatorIn3.start();
                    add.startAnimation(inRotate);
                    // A fresh bean means an item that is skipped or unselected this time sends no
                    // field.
                    nurseBean = new CreateNurseBean();
                    for(int i=0;i<mHuliList.size();i++){
                        if(mHuliList.get(i).isSelected()){
                            upNurse((String) mHuliList.get(i).getTag());
                        }
                    }

                    // Sent even when no item passed isOk, in which case the bean has no fields
                    // filled in.
                    mBrushPresenter.createNurse(nurseBean);
                }else{
                    // Runs before the views are shown so locked items already appear selected as
                    // they fan out.
                    setButtons();
                    back.setVisibility(View.VISIBLE);
                    back_t.setVisibility(View.VISIBLE);
                    animatorOut1.start();
                    animatorOut2.start();
                    animatorOut3.start();
                    add.startAnimation(outRotate);
                }
                isShow = !isShow;
                break;
            case R.id.home_new_bluetoothBtn:
                // The icon is selected only while connected, so a tap either offers to unbind or
                // opens the device search.
                if(bluetooth.isSelected()){
                    myConfirmDialog.show();
                }else{
                    skipToActivity(ActivityBluetoothSearch.class);
                }
                break;
        }
    }

    /**
     * Floats the R.id.aaa image up from above the given view: it is centred on the view
     * horizontally, rises from y-50 to y-height-30 over 1800 ms and fades from full to clear while
     * growing from half to full size over 2200 ms; the image is over when selected is true and
     * upone otherwise.
     */
    private void showUpOne(View view,boolean selected){
        final ImageView viewById = (ImageView) mRoot.findViewById(R.id.aaa);
        viewById.setVisibility(View.VISIBLE);
        if(selected){
            viewById.setImageResource(R.drawable.over);
        }else{
            viewById.setImageResource(R.drawable.upone);
        }

        // getX and getY are relative to the view's parent, so the floating image lines up only
        // when it shares that coordinate space.
        float y = view.getY();
        float x = view.getX()+ view.getWidth()/2;
        PropertyValuesHolder cX = PropertyValuesHolder.ofFloat("translationX", x-viewById.getWidth()/2, x-viewById.getWidth()/2);
        PropertyValuesHolder cY = PropertyValuesHolder.ofFloat("translationY", y-50, y-view.getHeight()-30);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.0f);

        OvershootInterpolator out = new OvershootInterpolator();
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(viewById, cX, cY);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(viewById, alpha, scaleX, scaleY);

        animator1.setInterpolator(out);
        animator2.setInterpolator(out);

        animator1.setDuration(1800);
        animator2.setDuration(2200);

        animator1.start();
        animator2.start();
    }

    private boolean isUp(String type){
        // Stored values have the form "time:type", written by upNurse; split[1] names the item and
        // split[0] holds the time.
        Object o = mNotes.get(type);
        if(o!=null){
            String[] split = ((String)o).split(":");
            //检查是否需要记录
            View type1 = getType(split[1]);
            if(type1!=null){
                //添加时间超过120分钟才会记录上时间，否则不需要记录
                if(!isOk(split[1])){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isOk(String type){
        //添加时间大于120分钟
        Object o = mNotes.get(type);
        if(o!=null){
            String[] split = ((String)o).split(":");
            // Both this value and the current time come from MyCalendar.getTimeInMillis divided by
            // 1000, so the difference is in seconds.
            double aDouble = Double.valueOf(split[0]);
            long last = (long) (aDouble/1000);
            MyCalendar calendar = new MyCalendar();
            long currentTime = calendar.getTimeInMillis()/1000;
            // Minutes are cut down by integer division, so 120 minutes and 59 seconds still counts
            // as 120 and stays locked, while 121 minutes unlocks.
            if((currentTime-last)/60>120){
                return true;
            }
        }else{
            return true;
        }
        return false;
    }

    /**
     * Maps a tag string to its view; any other string gives null, which isUp and setButtons treat
     * as nothing to act on.
     */
    private View getType(String type){
        View view = null;
        switch (type){
            case "shetaishua":
                view = addshetaishua;
                break;
            case "shukoushui":
                view = addshukoushui;
                break;
            case "yaxian":
                view = addyaxian;
                break;
            default:
                break;
        }
        return view;
    }
    /**
     * Records one selected item. It first stores the current time under its key, which locks the
     * item for the next 120 minutes, then fills its field in nurseBean. Items recorded less than
     * 120 minutes ago are skipped and their field stays empty.
     */
    private void upNurse(String type){
        if(isOk(type)){
            // This entry is what isOk reads back, so writing it starts the 120-minute lock before
            // the request is even sent.
            mNotes.put(type,new MyCalendar().getTimeInMillis()+":"+type);
            //提交数据
            nurseBean.setStartTime(""+ new MyCalendar().getTimeInMillis()/1000);
            switch (type){
                case "shetaishua":
                    nurseBean.setShetai("559244b4febf584b961fb75b");
                    break;
                case "shukoushui":
                    nurseBean.setShukou("5592439ffebf584b961fb759");
                    break;
                case "yaxian":
                    nurseBean.setYaxian("5592443cfebf584b961fb75a");
                    break;
            }
        }
    }

    private void setButtons(){
        String[] types = new String[]{"shetaishua","shukoushui","yaxian"};
        // Items with no stored entry keep whatever selection they already had; only recorded items
        // are set, selected while locked and cleared once 120 minutes have passed.
        for(String type:types){
            Object o = mNotes.get(type);
            if(o!=null){
                String[] split = ((String)o).split(":");
                //检查是否需要记录
                View type1 = getType(split[1]);
                if(type1!=null){
                    //添加时间超过120分钟才会记录上时间，否则不需要记录
                    if(!isOk(split[1])){
                        type1.setSelected(true);
                    }else{
                        type1.setSelected(false);
                    }
                }
            }

        }
    }

    @Override
    public <T> void onReceiveResult(int responseCode, String info, T obj) {
        switch (responseCode){
            case BrushTimePresenter.MSG_LAST_TIME://获取最近刷牙记录（时间）
                // The cast applies before the division, so beans[1] is taken as seconds and turned
                // into whole minutes: 7200 gives 120 minutes, or 2 hours in initProgress.
                long[] beans = (long[]) obj;
                initProgress((int) beans[1]/60);
                break;
            case UserPresenter.MSG_USER_INFO:
                UserInfoDetail beans1 = (UserInfoDetail)obj;
                if(beans1!=null){
                    // getData is not checked, so only a null bean is skipped.
                    score.setText(""+beans1.getData().getPoint());
                }
                break;
            case BrushTimePresenter.MSG_LATEST_TIME:
                LatestRecord.DataEntity bean = (LatestRecord.DataEntity) obj;
                // Duration is split into minutes and seconds without padding: 150 shows 2 and 30,
                // 125 shows 2 and 5.
                int duration = bean.getDuration();
                min.setText(""+duration/60);
                sec.setText(""+duration%60);
                break;
            case ReloadModeImp.MSG_GET_RELOAD:
                BrushHeadJsonBean bean1 = (BrushHeadJsonBean) obj;
                if(bean1!=null){
                    MyCalendar renewalTime = new MyCalendar();
                    MyCalendar now = new MyCalendar();
                    if(bean1.getData().getRenew_time()==null){
                        day.setText("0");
                    }else{
                        // renew_time is a seconds count, multiplied by 1000 to fit
                        // setTimeInMillis; a null value shows 0 days.
                        Double aDouble = Double.valueOf(bean1.getData().getRenew_time());
                        renewalTime.setTimeInMillis((long) (aDouble*1000));
                        // Days left out of 90, counting whole elapsed days by integer division: a
                        // renewal 10.5 days ago gives 90-10 = 80, and anything past 90 days is
                        // shown as 0.
                        int days = (int) (90-(now.getTimeInMillis()/1000-renewalTime.getTimeInMillis()/1000)/60/60/24);
                        if(days<0){
                            day.setText("0");
                        }else{
                            day.setText(""+days);
                        }
                    }

                }
                break;
            case BrushPresenter.MSG_ADD_NURSE://获取用户信息
                // A finished nurse submit may change the points, so the user info, and with it the
                // score label, is reloaded.
                userModel.getUserInfo();
                break;
            case VersonPresenter.GET_VERSON: //获取版本更新信息
                final VersonBean object = (VersonBean) obj;
                // Only a newer version shows the dialog; refusing it goes on to the device search,
                // while choosing to update opens the download link and does not search.
                if(versonPresenter.checkVerson(object.getVersionnew())){
                    mVersonDialog = DialogUtil.getSelect(getActivity(),"有新版本哦~",object.getUpcontent(),"更新","拒绝");
                    mVersonDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mVersonDialog.cancel();
                            searchBluetooth();
                        }
                    });
                    mVersonDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            // Opens the download URL with the standard VIEW action, so whatever
                            // app handles that link type receives it.
                            intent        .setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(object.getDownloadurl());
                            intent.setData(content_url);
                            startActivity(intent);
                            mVersonDialog.cancel();
                        }
                    });
                    mVersonDialog.show();
                }else{
                    // With no update to offer, the device search starts at once.
                    searchBluetooth();
                }
                break;
            case VersonPresenter.FAILED:
                // A failed version check still lets the device search go ahead.
                searchBluetooth();
                break;
        }
    }

    private void searchBluetooth(){
        // Scans only when a bound SN is known and nothing is connected yet; the waiting dialog
        // stays up until a string message arrives from the brush.
        if(sn!=null&&!TextUtils.isEmpty(sn)&&!MyApplication.isConnect){
            mBluetoothAdapter = MyBluetoothAdapter.getInstance();
            mWaitingDialog.show();
            // Scan results come back as BrushBean events, handled by the synchronized
            // onEventMainThread below.
            mBluetoothAdapter.startSearchOfLe();
        }
    }

    public void getBrushBattery(){
        // The battery reply comes back as a GattOfStringMsg beginning with B3.
        isGetBattery = true;
        myBluetoothAdapter = MyBluetoothAdapter.getInstance();
        myBluetoothAdapter.getBattery();
    }

    public void onEventMainThread(GattServiceDiscoverMsg msg){
        // Only service discovery marks the brush as connected; a connection state change to
        // connected alone does not.
        MyApplication.isConnect = true;
        bluetooth.setSelected(MyApplication.isConnect);
        TimerTask task = new TimerTask(){
            public void run() {
                getBrushBattery();
            }
        };
        // The battery request waits one second and runs on the Timer's own thread rather than the
        // main thread; each discovery event creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

    /**
     * Connects only to the device whose SN equals the stored one, found by this fragment's own
     * scan (mBluetoothAdapter is set when it starts one). isToConnect is set before
     * connecting and is never cleared here, so later scan results, including repeats of the same
     * device, are ignored.
     */
    public synchronized void onEventMainThread(BrushBean deviceBean){
        if(sn!=null&&deviceBean.SN_number.equals(sn)&&!isToConnect&&mBluetoothAdapter!=null){
            isToConnect = true;
            mBluetoothAdapter.stopSearchOfLe();
            mBluetoothAdapter.connectionOfGatt(deviceBean.device,getActivity());
            MyApplication.nativeSN = deviceBean.SN_number;
        }
    }

    public void onEventMainThread(GattOfStringMsg msg){

        if(mWaitingDialog!=null&&mWaitingDialog.isShowing()){
            mWaitingDialog.cancel();
        }

        // Messages shorter than four characters are ignored after the waiting dialog is closed.
        String s = msg.getMsg();
        if(s.length()>=4){
            String msgStr = s.substring(0,4);
            // The B3 check looks anywhere in the first four characters, but the level is always
            // read from characters 2 and 3 as hex: "B35A" gives 0x5A = 90, shown as 90%.
            if(msgStr.contains("B3")){
                msgStr = msgStr.substring(2, 4);
                if(Integer.parseInt(msgStr,16) <= 100){
                    battery.setText(Integer.parseInt(msgStr,16) + "%");
                }else{
                    battery.setText("100%");
                }
                // Asking for the version only after the first battery reply keeps the two requests
                // from overlapping at start.
                if(isOnce){
                    isOnce = false;
                    MyBluetoothAdapter.getInstance().getVersions();
                }
            }
            // An A1 reply carries the version in hex; onceBrushPresenter being null lets onceDoing
            // run once per fragment instance.
            if(s.substring(0,2).equals("A1")&&onceBrushPresenter==null){
                onceBrushPresenter = new BrushPresenter(null);
                // replace removes every "A1" in the message, not only the leading one, before the
                // rest is decoded and ".img" appended.
                MyApplication.nativeVersion = new StringUtil().hexToString(s.replace("A1",""))+".img";
                onceBrushPresenter.onceDoing(getActivity(),expectDuration,MyApplication.nativeVersion);
            }
        }
    }

    /**
     * Created on the first A1 reply and kept, so being non-null works as a run-once flag for
     * onceDoing.
     */
    BrushPresenter onceBrushPresenter;
    public void onEventMainThread(GattConnectChangeMsg msg){
        // Other states are ignored here; the connected state is set only by service discovery.
        if(msg.getNewState()==BluetoothProfile.STATE_DISCONNECTED){
            bluetooth.setSelected(false);
            MyApplication.isConnect = false;
        }
    }


    private void skipToActivity(Class activity){
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the goal-missed dialog only for request 111 when the returned code extra equals
        // "0".
        if(requestCode==111 && data!=null){
            if(data.getStringExtra("code")!=null&&"0".equals(data.getStringExtra("code"))){
                messageDialog.show();
            }
        }
    }


    @Override
    public void onSave(String duration) {
        // The dialog has stored the new target; initTime reads it into expectDuration.
        initTime();
        // The labels are then set again from the dialog text: a text with 分钟 gives whole minutes,
        // any other text gives minutes plus 30 秒.
        if(duration.contains("分钟")){
            // Keeps only the first character, so this display covers minute counts below 10: "3分钟"
            // shows 3.
            brush_min.setText(duration.substring(0,1));
            brush_fen.setText("分钟");
            brush_sec.setText("");
            brush_miao.setText("");
        }else{
            brush_min.setText(duration.substring(0,1));
            brush_fen.setText("分");
            brush_sec.setText("30");
            brush_miao.setText("秒");
        }
    }
}
