/*
 * Runs a timed toothbrushing session. A registered Tick drives onTick, which advances the
 * minute/second display, the rating bar and the YaMo progress view, calls a shake command on the
 * Bluetooth adapter every tenth of the target time, and shows a complete button once the target is
 * passed. A complete button or the back key goes through examineCommit, which decides whether to
 * upload a record through BrushPresenter. Presenter replies arrive in onReceiveResult, which
 * finishes the screen, offers a retry, loads the video list or builds the weather carousel.
 * Tapping the video preview sets isPlay, and changeUi animates the widgets aside for PlayerView.
 * Gravity callbacks, brush messages from EventBus and the mode popups then adjust orientation,
 * pause or resume the tick, and set the brush mode.
 */
package seldevex.aiya.com.raltatra.V.realize.brush;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.request.CreateRecordBean;
import com.raltatra.baselibrary.bean.response.WeatherJsonBean;
import com.raltatra.baselibrary.bean.response.brush.VideoBean;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.GattOfStringMsg;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.GravityCore;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.Tick;
import com.raltatra.baselibrary.util.other.UIUtil;
import com.ypy.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.brush.BrushPresenter;
import seldevex.aiya.com.raltatra.P.personal.GeographyPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.VerticalViewPager.VerticalViewPager;
import seldevex.aiya.com.raltatra.view.WaveView;
import seldevex.aiya.com.raltatra.view.WeatherView;
import seldevex.aiya.com.raltatra.view.brush.WandOfYaMo;
import seldevex.aiya.com.raltatra.view.brush.YaMoView;
import seldevex.aiya.com.raltatra.view.leaf.WandOfWind;
import seldevex.aiya.com.raltatra.view.leaf.Winder;
import seldevex.aiya.com.raltatra.view.player.PlayerView;
import seldevex.aiya.com.raltatra.view.popupwindow.ModeCustomPopupWindow;
import seldevex.aiya.com.raltatra.view.popupwindow.ModePopupWindow;

/**
 * 功能:刷牙页
 * 特性:沉浸、映魔、水波纹
 */
public class ActivityBrush extends BaseActivity implements
        Tick.OnTickListener,
        ResponseListener ,
        GravityCore.OnChangeListener,
        ModePopupWindow.OnModeChooseListener,
        ModeCustomPopupWindow.OnDetailModeChooseListener, PlayerView.OnNextListener{

    //天气轮播相关
    private static class WeatherHandler extends Handler{
        //刷新图片
        protected static final int MSG_UPDATE_IMAGE = 1;

        //保持静默切换然后手动
        protected static final int MSG_KEEP_SILENT = 2;

        //切换完成后再继续静默模拟
        protected static final int MSG_BREAK_SILENT = 3;

        /**
         * Sent by the pager's page listener with the page the user swiped to in arg1.
         */
        protected static final int MSG_PAGE_CHANGED = 4;

        //间隔时间3s
        protected static final long MSG_DELAY = 3000;

        /**
         * Held weakly so delayed rotation messages do not keep a finished activity alive; once it
         * is collected, handleMessage does nothing.
         */
        private WeakReference<ActivityBrush> weakReference;

        /**
         * Index of the page last shown. Each rotation adds one, and a manual swipe overwrites it,
         * so automatic rotation carries on from the page the user picked.
         */
        private int currentItem = 0;

        protected WeatherHandler(WeakReference<ActivityBrush> wk){
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityBrush activity = this.weakReference.get();
            if(activity!=null){
                // Every message first drops any pending MSG_UPDATE_IMAGE, so at most one rotation
                // is ever queued. That is also why MSG_KEEP_SILENT, whose case does nothing, stops
                // rotation while the user drags.
                if(activity.handler.hasMessages(MSG_UPDATE_IMAGE)){
                    activity.handler.removeMessages(MSG_UPDATE_IMAGE);
                }
                switch(msg.what){
                    case MSG_UPDATE_IMAGE://刷新图片
                        currentItem++;
                        activity.weather.setCurrentItem(currentItem);
                        // Reschedules itself, so once started the pager advances every MSG_DELAY
                        // ms until another message cancels the pending one.
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;

                    case MSG_KEEP_SILENT://保持静默

                        break;

                    case MSG_BREAK_SILENT:
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;

                    case MSG_PAGE_CHANGED://滑动手动切换

                        // The pending rotation was cancelled above; SCROLL_STATE_IDLE in the pager
                        // listener schedules the next one.
                        currentItem = msg.arg1;
                        break;
                }
            }
        }
    }

    //Handler
    private WeatherHandler handler = new WeatherHandler(new WeakReference<ActivityBrush>(this));

    //天气轮播
    private boolean isShow = false;
    TextView city;//显示的城市
    VerticalViewPager weather;//天气模块
    RatingBar ratingView;
    TextView brushminute;
    TextView brushsecond;
    Button completeView;
    Button completePlayView;
    LinearLayout timeView;
    ImageView brushmodeicon;
    TextView brushmodetv;
    LinearLayout modeView;
    ImageView brushvideolast;
    WaveView waveOne;
    WaveView waveTwo;
    WaveView waveThree;
    ImageView brushvideopreviewimage;
    ImageView brushvideopreview;
    TextView brushvideoname;
    ImageView brushvideonext;

    //数据请求
    private GeographyPresenter geographyPresenter;
    private BrushPresenter mModel;
    /**
     * Minimum number of ticks before examineCommit uploads anything; a shorter session leaves
     * without a record.
     */
    private int qualifiedTime = 15;
    /**
     * Target length in seconds, read from the stored "duration" in minutes or defaulting to 180.
     * It is the rating bar maximum, the end threshold in onTick and the 100% mark for the percent
     * sent.
     */
    private int brushTime;

    //播放器
    PlayerView mPlayer;
    /**
     * changeUi, onChange, onTick, startBrush and pauseBrush all branch on this flag, so it must be
     * set before changeUi runs.
     */
    private boolean isPlay = false;//默认播放器不显示

    private MyBluetoothAdapter myBluetoothAdapter;
    /**
     * Filled by initView from NotesUtil; while null, onCreate asks for the default city's weather.
     */
    private String cityName = null;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;

    //沉浸
    YaMoView yamoView;
    YaMoView yamoView_little;
    FrameLayout frameYamo;
    /**
     * Each wand ties one YaMo view to the Bluetooth adapter. changeYamo replaces them on
     * orientation change and onDestroy releases them.
     */
    private WandOfYaMo wandOfYaMo;
    private WandOfYaMo wandOfYaMo_little;
    private GravityCore gravityCore;

    //时间刻度
    private int mMinute = 0;
    private int mSecond = 0;
    /**
     * Number of ticks counted so far. It feeds the rating bar and is compared with qualifiedTime
     * and brushTime to decide the end and what to upload.
     */
    private int progress = 0;

    //风旋
    Winder w1;
    Winder w2;
    Winder w3;
    WandOfWind mWandOfWind;

    //模式选择
    private ModePopupWindow pw_mode;
    private ModeCustomPopupWindow pw_mode_custom;
    /**
     * Upper bounds of the five 20-wide bands that onDetailModeChoose maps to MODE_ONE through
     * MODE_FIVE.
     */
    private static final int mcustom_range1 = 20;
    private static final int mcustom_range2 = 40;
    private static final int mcustom_range3 = 60;
    private static final int mcustom_range4 = 80;
    private static final int mcustom_range5 = 100;

    /************************************      实用常量       **********************************/
    private final int VIEW_SCRUB = 0;
    /**
     * VIEW_* values index the rows of both coordinate arrays: 0 YaMo frame, 1 rating bar, 2 time
     * view, 3 mode view, 4 complete button.
     */
    private final int VIEW_RATING = 1;
    private final int VIEW_TIME = 2;
    private final int VIEW_MODE = 3;
    private final int VIEW_COMP = 4;
    /**
     * mCoorOfNormal holds each view's left/top from its first layout. mCoorOfPlayer holds the
     * translation each view takes while the player is shown.
     */
    private float[][] mCoorOfNormal;
    private float[][] mCoorOfPlayer;
    /**
     * Milliseconds used by every animation in changeUi.
     */
    private int ANIM_DURATION = 900;
    /**
     * Replaced by a fresh percent formatter on each retry in commitBrush.
     */
    NumberFormat nt = NumberFormat.getPercentInstance();
    /**
     * Set when the target time is reached; after that, brush pause/resume messages are ignored so
     * the session cannot restart.
     */
    private boolean isOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush);
        // Registration lets onEventMainThread receive GattOfStringMsg events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        //刷牙开始，屏幕常亮
        try {
            // Marks a session in progress for other code reading NotesUtil; onDestroy sets it back
            // to false.
            NotesUtil.getInstance().put("BrushStart",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //刷牙视频图片配置
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();

        //启动陀螺仪监听
        gravityCore = new GravityCore(this,this);
        // Registering starts orientation callbacks into onChange; they only act while the player
        // is shown.
        gravityCore.register();

        //获取小黑板
        try {
            // Must be assigned before initView, because initMode reads this field.
            notesUtil = NotesUtil.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化控件
        initView();

        //获取视频
        mModel = new BrushPresenter(this);
        // The video list comes back in onReceiveResult as GET_VIDEO and is handed to the player
        // there.
        mModel.getVideo();

        //设置天气
        geographyPresenter = new GeographyPresenter(this);
        // cityName can only be non-null here because initView, which reads it from NotesUtil, runs
        // first.
        if(cityName != null)
            geographyPresenter.getWeather(cityName);
        else
            geographyPresenter.getWeather("北京");

        //初始化映魔
        myBluetoothAdapter = MyBluetoothAdapter.getInstance();

        // Created after initView because both wands need the YaMo views it looks up.
        wandOfYaMo = new WandOfYaMo(yamoView,myBluetoothAdapter);
        wandOfYaMo_little = new WandOfYaMo(yamoView_little,myBluetoothAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The three wave animations restart on every resume, including the first.
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    /**************************************     实用方法       **********************************/
    /**
     * 功能：初始化控件
     */
    private void initView(){

        // The city label sits inside the title layout, so it is looked up through that view.
        city = (TextView) findViewById(R.id.brush_title).findViewById(R.id.brush_title_city);
        try {
            // A stored city is both displayed and kept in cityName for the weather request in
            // onCreate.
            if(NotesUtil.getInstance().get("city") != null){
                cityName = (String) NotesUtil.getInstance().get("city");
                city.setText(cityName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ratingView = (RatingBar) findViewById(R.id.brush_rating);
        brushminute = (TextView) findViewById(R.id.brush_minute);
        brushsecond = (TextView) findViewById(R.id.brush_second);
        completeView = (Button) findViewById(R.id.brush_complete);
        completePlayView = (Button) findViewById(R.id.brush_complete_play);
        timeView = (LinearLayout) findViewById(R.id.bursh_time);
        brushmodeicon = (ImageView) findViewById(R.id.brush_mode_icon);
        brushmodetv = (TextView) findViewById(R.id.brush_mode_tv);
        modeView = (LinearLayout)findViewById(R.id.brush_mode);
        brushvideolast = (ImageView) findViewById(R.id.brush_video_last);
        waveOne = (WaveView)findViewById(R.id.brush_wave_one);
        waveTwo = (WaveView)findViewById(R.id.brush_wave_two);
        waveThree = (WaveView)findViewById(R.id.brush_wave_three);
        brushvideopreviewimage = (ImageView)findViewById(R.id.brush_video_preview_image);
        brushvideopreview = (ImageView)findViewById(R.id.brush_video_preview);
        brushvideoname = (TextView)findViewById(R.id.brush_video_name);
        brushvideonext = (ImageView)findViewById(R.id.brush_video_next);
        mPlayer = (PlayerView) findViewById(R.id.brush_player);
        // The player's close button is routed to this activity's onClick (video_close case), and
        // next-video events come back through OnNext.
        mPlayer.findViewById(R.id.video_close).setOnClickListener(this);
        mPlayer.setOnNextListener(this);
        yamoView = (YaMoView) findViewById(R.id.brush_yamo);
        // Advances the YaMo view once at start; onTick advances it again at each tenth of the
        // target.
        yamoView.next();
        yamoView_little = (YaMoView) findViewById(R.id.brush_yamo_litle);
        frameYamo = (FrameLayout)findViewById(R.id.frame_yamo);

        w1 = (Winder) findViewById(R.id.w1);
        w2 = (Winder) findViewById(R.id.w2);
        w3 = (Winder) findViewById(R.id.w3);
        // Gives the three winders positions 0, 1 and 2; WandOfWind drives them together when
        // onTick ends the session.
        w1.setLocation(0);
        w2.setLocation(1);
        w3.setLocation(2);
        mWandOfWind = new WandOfWind(w1,w2,w3);

        // Needs the mode icon and label found above.
        initMode();

        pw_mode = new ModePopupWindow(this);
        pw_mode.setOnModeChooseListener(this);
        pw_mode_custom = new ModeCustomPopupWindow(this);
        pw_mode_custom.setOnDetailModeChooseListener(this);

        // getViewNormal allocates mCoorOfPlayer, which countDis then fills, so this order is
        // required.
        getViewNormal();
        countDis();
        //获取小黑板的刷牙时长
        try {
            if(NotesUtil.getInstance().get("duration") != null){
                // Converts minutes to seconds, e.g. a stored "2.5" gives 150; with no stored value
                // the target is 180.
                brushTime = (int) (Double.parseDouble((String) NotesUtil.getInstance().get("duration")) * 60);
            }else{
                brushTime = 180;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One rating step per tick, so the bar is full when progress reaches brushTime.
        ratingView.setMax(brushTime);//设置最大值

        // These ids are all handled in onClick.
        setClick(new int[]{R.id.brush_complete, R.id.brush_complete_play, R.id.brush_mode_icon,
                R.id.brush_video_last, R.id.brush_video_next, R.id.brush_video_preview});

        // The YaMo progress maximum is ten times the target, e.g. 1800 for 180 seconds.
        yamoView.setProgressMax(brushTime*10);
        yamoView.setCurrProgress(0);
        yamoView.progressStart();

        // Registered last because onTick needs brushTime and all the views set above.
        Tick.getInstance().register(this,this);
    }

    /**
     * 功能：获取当前的模式状态
     */
    private void initMode(){
        //先判断自定义
        if(notesUtil.get("modecustom") != null && "0".equals(notesUtil.get("modecustom"))) {
            if(MyBluetoothAdapter.MODE_MEIBAI.equals(notesUtil.get("mode"))){
                brushmodeicon.setImageResource(R.mipmap.brush_mode_whitening);
                brushmodetv.setText("美白");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_whitening));
            }else if(MyBluetoothAdapter.MODE_QINGJIE.equals(notesUtil.get("mode"))){
                brushmodeicon.setImageResource(R.mipmap.brush_mode_clean);
                brushmodetv.setText("清洁");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_clean));
            }else if(MyBluetoothAdapter.MODE_QINGROU.equals(notesUtil.get("mode"))){
                brushmodeicon.setImageResource(R.mipmap.brush_mode_soft);
                brushmodetv.setText("轻柔");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_soft));
            }
        }else if(notesUtil.get("modecustom") != null && !"0".equals(notesUtil.get("modecustom"))){
            brushmodeicon.setImageResource(R.mipmap.brush_mode_custom);
            brushmodetv.setText("自定义");
            brushmodetv.setTextColor(getResources().getColor(R.color.mode_custom));
        }
    };

    /**
     * 功能：获取全视图时控件坐标
     * 控件：0、映魔；1、进度条；2、时长显示；3、模式选择；4、完成按钮
     */
    private void getViewNormal(){

        // Rows are indexed by VIEW_*; column 0 holds x (left) and column 1 holds y (top).
        mCoorOfNormal = new float[5][2];
        mCoorOfPlayer = new float[5][2];

        //1、时间进度 - 时间视图
        timeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The tag is a one-shot marker: the first layout pass records the position and
                // sets the tag, so later passes skip it even though the listener stays attached.
                if (timeView.getTag() == null) {
                    mCoorOfNormal[VIEW_TIME][0] = timeView.getLeft();
                    mCoorOfNormal[VIEW_TIME][1] = timeView.getTop();

                    timeView.setTag("");
                }
            }
        });

        //1、时间进度 - 映魔
        yamoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (yamoView.getTag() == null) {
                    mCoorOfNormal[VIEW_SCRUB][0] = yamoView.getLeft();
                    mCoorOfNormal[VIEW_SCRUB][1] = yamoView.getTop();
                    yamoView.setTag("");
                }
            }
        });

        //2、剩余时间 - 进度条
        ratingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ratingView.getTag() == null) {
                    mCoorOfNormal[VIEW_RATING][0] = ratingView.getLeft();
                    mCoorOfNormal[VIEW_RATING][1] = ratingView.getTop();
                    ratingView.setTag("");
                }
            }
        });

        //3、选择模式 - 按钮
        modeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (modeView.getTag() == null) {
                    mCoorOfNormal[VIEW_MODE][0] = modeView.getLeft();
                    mCoorOfNormal[VIEW_MODE][1] = modeView.getTop();

                    modeView.setTag("");
                }
            }
        });

        //5、完成 - 按钮
        completePlayView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (completePlayView.getTag() == null) {
                    mCoorOfNormal[VIEW_COMP][0] = completePlayView.getLeft();
                    mCoorOfNormal[VIEW_COMP][1] = completePlayView.getTop();
                    completePlayView.setTag("");
                }
            }
        });
    };

    /**
     * 功能：计算坐标偏移距离
     */
    private void countDis(){
        //按屏幕宽度计算播放时各控件的偏移
        Point screen = new UIUtil().getScreen(this);

        // Both components are multiples of the screen width, since height is also taken from
        // screen.x. For a width of 1080, row 0 gives (-270, -205.2) and row 3 gives (0, -440.1).
        int width = screen.x;
        int height = screen.x;

        // Rows follow the VIEW_* order: YaMo frame, rating bar, time view, mode view, then the
        // complete button.
        mCoorOfPlayer[0][0] = width*-0.25f;
        mCoorOfPlayer[0][1] = height*-0.19f;

        mCoorOfPlayer[1][0] = width*0.2361f;
        mCoorOfPlayer[1][1] = height*0.0705f;

        mCoorOfPlayer[2][0] = width*0.2361f;
        mCoorOfPlayer[2][1] = height*-0.53f;

        mCoorOfPlayer[3][0] = 0;
        mCoorOfPlayer[3][1] = height*-0.4075f;

        mCoorOfPlayer[4][0] = width*0.1f;
        mCoorOfPlayer[4][1] = height*-0.42f;
    }

    /**************************************     监听相关       **********************************/
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // A true result means an upload started and the screen closes when the presenter
            // answers. A false result closes it at once.
            case R.id.brush_complete:
                if(!examineCommit())
                    finish();
                break;

            case R.id.brush_complete_play:
                if(!examineCommit())
                    finish();
                break;

            case R.id.brush_mode_icon:
                pw_mode.showAtLocation(brushmodeicon, Gravity.BOTTOM,0,0);
                break;

            case R.id.brush_video_last:
                // The player changes its current entry first, then setVideoInfo shows that entry's
                // title and image.
                mPlayer.last();//播放上一个视频
                setVideoInfo();

                break;

            case R.id.brush_video_preview:
                // Set before changeUi because changeUi picks its direction from this flag.
                isPlay = true;
                changeUi();//切换至播放界面
                mPlayer.start();//开始播放
                break;

            case R.id.brush_video_next:
                mPlayer.next();//播放下一个视频
                setVideoInfo();

                break;

            case R.id.video_close:
                // Reports the current video's title and play time before the player is paused and
                // hidden.
                mModel.commitVideoInfo(mPlayer.getCurrentBean().getText(),mPlayer.getPlayTime());

                isPlay = false;
                mPlayer.pause();
                changeUi();
                break;
        }
    }

    /**
     * 功能：提交刷牙数据（失败时可重试）
     * @param percent 完成度
     * @param duration 刷牙时间
     */
    private void commitBrush(String percent,int duration){
        // Each call, retries included, builds a new waiting dialog and a new retry dialog.
        commitLoad = DialogUtil.getWaiting(this,"正在提交刷牙数据...");
        commitLoad.show();
        retryCommit = DialogUtil.getSelect(this,
                "提交失败",
                "请检查网络后重试",
                "重试",
                "放弃");
        retryCommit.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                nt = NumberFormat.getPercentInstance();
                nt.setMinimumFractionDigits(2);
                // A retry recomputes the percent from the current progress and brushTime and runs
                // the whole upload again.
                commitBrush(nt.format((double)progress/brushTime),progress);
            }
        });
        retryCommit.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
               // Giving up closes the screen and keeps whatever result examineCommit already set.
               finish();
            }
        });
        //提交数据
        CreateRecordBean.RecordEntity record = new CreateRecordBean.RecordEntity();
        record.setFrom("app");
        // Percent as formatted by the caller, e.g. "50.00%" for half the target (default-locale
        // format) or "100%".
        record.setAchievePercent(percent);
        record.setExpectDuration(""+brushTime);
        record.setDuration(duration);
        // Start time is the current time in whole seconds at commit, as a string, e.g. 1234567 ms
        // gives "1234".
        record.setStartTime(Calendar.getInstance().getTimeInMillis()/1000+"");

        CreateRecordBean createRecordBean = new CreateRecordBean();
        createRecordBean.setShuaya("55b5ee04febf584b961fb8bc");
        createRecordBean.setRecord(record);
        // The outcome returns through onReceiveResult as MSG_COMMIT_BRUSH or
        // MSG_COMMIT_BRUSH_ERROR.
        mModel.commitBrush(createRecordBean);

        //序列号不含指定标识时才提交
        if(!MyApplication.nativeSN.isEmpty() && !MyApplication.nativeSN.contains("54453331")){
            //6轴传感器数据
            mModel.commitSixData(yamoView.getSixData());
        }
    }

    @Override
    public <T> void onReceiveResult(final int method, String msg, T data) {
        switch (method) {
            case BrushPresenter.MSG_COMMIT_BRUSH_ERROR:
                // On failure the waiting dialog closes and the retry dialog built in commitBrush
                // is shown.
                commitLoad.dismissWithAnimation();
                retryCommit.show();
                break;

            case BrushPresenter.GET_VIDEO://播放器相关
                VideoBean vb = (VideoBean) data;
                // Loads the list into the player, then shows the player's current entry in the
                // preview.
                mPlayer.setResource(vb.getData());
                setVideoInfo();
                break;

            case BrushPresenter.MSG_COMMIT_BRUSH://提交数据
                commitLoad.dismissWithAnimation();
                Intent intent = new Intent();
                // As in examineCommit: only a session that reached brushTime reports "1".
                intent.putExtra("code",progress>=brushTime?"1":"0");
                setResult(RESULT_OK, intent);
                // The adapter's record is cleared only after a successful upload, right before the
                // screen closes.
                MyBluetoothAdapter.getInstance().cleanRecord();
                finish();
                break;

            case GeographyPresenter.MSG_GET_WEATHER://获取天气
                WeatherJsonBean weatherJson = (WeatherJsonBean) data;
                // With no data the carousel is never built and rotation never starts.
                if(weatherJson!=null&&weatherJson.getData()!= null) {
                    WeatherJsonBean.DataEntity.TodayEntity today = weatherJson.getData().getToday();
                    WeatherJsonBean.DataEntity.TomorrowEntity tomorrow = weatherJson.getData().getTomorrow();

                    // The pager is only looked up here, so the handler's rotation messages, first
                    // sent below, can reach it.
                    weather = (VerticalViewPager) findViewById(R.id.brush_weather);

                    WeatherView weatherToday = new WeatherView(this);
                    weatherToday.setDay(getWeek(today.getWeek()));
                    // The "℃" is stripped from the low value only, e.g. "18℃" and "25℃" give
                    // "18～25℃".
                    weatherToday.setTemperature(today.getLowtemp().replace("℃", "") + "～" + today.getHightemp());
                    weatherToday.setWeatherImg(getWeather(today.getType()));

                    WeatherView weatherTomorrow = new WeatherView(this);
                    weatherTomorrow.setDay(getWeek(tomorrow.getWeek()));
                    weatherTomorrow.setTemperature(tomorrow.getLowtemp().replace("℃", "") + "～" + tomorrow.getHightemp());
                    weatherTomorrow.setWeatherImg(getWeather(tomorrow.getType()));

                    List<WeatherView> weathers = new ArrayList<>();
                    weathers.add(weatherToday);
                    weathers.add(weatherTomorrow);
                    AdapterOfWeather mAdapter = new AdapterOfWeather(weathers);

                    weather.setAdapter(mAdapter);

                    weather.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Passes the selected position in arg1 so the handler's currentItem
                            // follows manual swipes.
                            handler.sendMessage(Message.obtain(handler, WeatherHandler.MSG_PAGE_CHANGED, position, 0));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // Dragging sends MSG_KEEP_SILENT, which cancels the queued rotation.
                            // Going idle queues the next rotation after MSG_DELAY; the settling
                            // state is not handled.
                            switch (state) {
                                case ViewPager.SCROLL_STATE_IDLE:
                                    handler.sendEmptyMessageDelayed(WeatherHandler.MSG_UPDATE_IMAGE, WeatherHandler.MSG_DELAY);
                                    break;
                                case ViewPager.SCROLL_STATE_DRAGGING:
                                    handler.sendEmptyMessage(WeatherHandler.MSG_KEEP_SILENT);
                                    break;
                            }
                        }
                    });

                    // Starts automatic rotation; from then on the handler keeps rescheduling it.
                    handler.sendEmptyMessageDelayed(WeatherHandler.MSG_UPDATE_IMAGE, WeatherHandler.MSG_DELAY);
                }
                break;
        }
    }

    /**
     * 功能：返回天气图标ID
     */
    private int getWeather(String weather) {
        // Needs an exact match on the type text; any unlisted type gets the sunny icon.
        switch (weather){
            case "晴":
                return R.mipmap.weather_qing;
            case "多云":
                return R.mipmap.weather_duoyun;
            case "阴":
                return R.mipmap.weather_yin;
            case "阵雨":
                return R.mipmap.weather_zhenyu ;
            case "雷阵雨":
                return R.mipmap.weather_leizhenyu ;
            case "雷阵雨伴有冰雹":
                return R.mipmap.weather_leizhenyubingbao ;
            case "雨夹雪":
                return R.mipmap.weather_yujiaxue ;
            case "小雨":
                return R.mipmap.weather_xiaoyu ;
            case "中雨":
                return R.mipmap.weather_zhongyu ;
            case "大雨":
                return R.mipmap.weather_dayu ;
            case "暴雨":
                return R.mipmap.weather_baoyu ;
            case "大暴雨":
                return R.mipmap.weather_dabaoyu ;
            case "特大暴雨":
                return R.mipmap.weather_tedabaoyu ;
            case "阵雪":
                return R.mipmap.weather_zhenxue ;
            case "小雪":
                return R.mipmap.weather_xiaoxue ;
            case "中雪":
                return R.mipmap.weather_zhongxue ;
            case "大雪":
                return R.mipmap.weather_daxue ;
            case "暴雪":
                return R.mipmap.weather_baoxue ;
            case "雾":
                return R.mipmap.weather_wu ;
            case "冻雨":
                return R.mipmap.weather_dongyu ;
            case "沙尘暴":
                return R.mipmap.weather_shachenbao ;
            case "浮尘":
                return R.mipmap.weather_fuchen ;
            case "扬沙":
                return R.mipmap.weather_yangsha ;
            case "霾":
                return R.mipmap.weather_mai ;
        }
        return R.mipmap.weather_qing;
    }
    /**
     * 功能：返回星期代号
     */
    private String getWeek(String day) {
        // A weekday name not listed below returns an empty string.
        String cnDay = "";
        switch (day) {
            case "星期一":
                cnDay = "Monday";
                break;
            case "星期二":
                cnDay = "Tuesday";
                break;
            case "星期三":

                cnDay = "Wednesday";
                break;
            case "星期四":
                cnDay = "Thursday";

                break;
            case "星期五":

                cnDay = "Friday";
                break;
            case "星期六":
                cnDay = "Saturday";
                break;
            case "星期天":
                cnDay = "Sunday";
                break;
        }
        return cnDay;
    }
    /**
     * 功能：设置视频的标题和图片
     */
    private void setVideoInfo(){
        // Shows whichever entry the player currently holds, so it is called after setResource,
        // last, next or the player's next callback.
        VideoBean.DataEntity vb = mPlayer.getCurrentBean();
        mImageLoader.displayImage(
                vb.getImgurl(),
                brushvideopreviewimage,
                mOptions);
        brushvideoname.setText(vb.getText());
    }
    private void changeUi(){
        // Playing: each widget animates from 0 to its mCoorOfPlayer offset and the YaMo frame
        // shrinks to 0.646. Otherwise every animation runs back from that offset to 0 and scale 1.
        if(isPlay){
            //映魔缩小、移动
            PropertyValuesHolder scrX =
                    PropertyValuesHolder.ofFloat("translationX", 0f, mCoorOfPlayer[0][0]);
            PropertyValuesHolder scrY =
                    PropertyValuesHolder.ofFloat("translationY", 0f, mCoorOfPlayer[0][1]);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.646f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.646f);
            ObjectAnimator.ofPropertyValuesHolder(frameYamo, scaleX,scaleY,scrX, scrY).setDuration(ANIM_DURATION).start();
            ObjectAnimator.ofPropertyValuesHolder(frameYamo, scaleX,scaleY,scrX, scrY).setDuration(ANIM_DURATION).start();

            //时间控件移动
            PropertyValuesHolder timeX =
                    PropertyValuesHolder.ofFloat("translationX", 0f, mCoorOfPlayer[2][0]);
            PropertyValuesHolder timeY =
                    PropertyValuesHolder.ofFloat("translationY", 0f, mCoorOfPlayer[2][1]);
            ObjectAnimator.ofPropertyValuesHolder(timeView,timeX,timeY).setDuration(ANIM_DURATION).start();

            //完成按钮移动
            PropertyValuesHolder comItemX =
                    PropertyValuesHolder.ofFloat("translationX", 0f,mCoorOfPlayer[4][0]);
            PropertyValuesHolder comItemY =
                    PropertyValuesHolder.ofFloat("translationY", 0f,mCoorOfPlayer[4][1]);
            ObjectAnimator.ofPropertyValuesHolder(completePlayView, comItemX,comItemY).setDuration(ANIM_DURATION).start();
            // isShow means a complete button is on screen, so it is swapped for the button that
            // belongs to the new layout.
            if(isShow){
                completePlayView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);
            }

            //进度条远离
            PropertyValuesHolder ratX =
                    PropertyValuesHolder.ofFloat("translationX", 0f,mCoorOfPlayer[1][0]);
            PropertyValuesHolder ratY =
                    PropertyValuesHolder.ofFloat("translationY", 0f,mCoorOfPlayer[1][1]);
            ObjectAnimator.ofPropertyValuesHolder(ratingView,ratX,ratY).setDuration(ANIM_DURATION).start();

            //播放器出现
            Animation videoAnimOfshrink = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f);
            videoAnimOfshrink.setDuration(ANIM_DURATION);
            LayoutParams videoParamsOfshrink = mPlayer.getLayoutParams();
            // The player takes half the screen height in portrait playback.
            videoParamsOfshrink.height = new UIUtil().getScreen(this).y/2;
            videoAnimOfshrink.setFillAfter(true);
            videoAnimOfshrink.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    mPlayer.showVideo();
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            });
            mPlayer.startAnimation(videoAnimOfshrink);
            mPlayer.setVisibility(View.VISIBLE);

            //选择模式移动
            PropertyValuesHolder modX =
                    PropertyValuesHolder.ofFloat("translationX", 0f,mCoorOfPlayer[3][0]);
            PropertyValuesHolder modY =
                    PropertyValuesHolder.ofFloat("translationY", 0f,mCoorOfPlayer[3][1]);
            ObjectAnimator.ofPropertyValuesHolder(modeView,modX,modY).setDuration(ANIM_DURATION).start();
        }else{
            //映魔放大、复位
            PropertyValuesHolder scrX =
                    PropertyValuesHolder.ofFloat("translationX", mCoorOfPlayer[0][0],0f);
            PropertyValuesHolder scrY =
                    PropertyValuesHolder.ofFloat("translationY", mCoorOfPlayer[0][1],0f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.646f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.646f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(frameYamo, scaleX,scaleY,scrX, scrY).setDuration(ANIM_DURATION).start();
            ObjectAnimator.ofPropertyValuesHolder(frameYamo, scaleX,scaleY,scrX, scrY).setDuration(ANIM_DURATION).start();

            //时间条复位
            PropertyValuesHolder timeX =
                    PropertyValuesHolder.ofFloat("translationX", mCoorOfPlayer[2][0],0f);
            PropertyValuesHolder timeY =
                    PropertyValuesHolder.ofFloat("translationY", mCoorOfPlayer[2][1],0f);
            ObjectAnimator.ofPropertyValuesHolder(timeView,timeX,timeY).setDuration(ANIM_DURATION).start();

            //完成按钮复位
            PropertyValuesHolder comItemX =
                    PropertyValuesHolder.ofFloat("translationX", mCoorOfPlayer[4][0],0f);
            PropertyValuesHolder comItemY =
                    PropertyValuesHolder.ofFloat("translationY", mCoorOfPlayer[4][1],0f);
            ObjectAnimator.ofPropertyValuesHolder(completePlayView,comItemX,comItemY).setDuration(ANIM_DURATION).start();
            if(isShow){
                completeView.setVisibility(View.VISIBLE);
                completePlayView.setVisibility(View.GONE);
            }

            //进度条靠近
            PropertyValuesHolder ratX =
                    PropertyValuesHolder.ofFloat("translationX", mCoorOfPlayer[1][0],0f);
            PropertyValuesHolder ratY =
                    PropertyValuesHolder.ofFloat("translationY", mCoorOfPlayer[1][1],0f);
            ObjectAnimator.ofPropertyValuesHolder(ratingView,ratX,ratY).setDuration(ANIM_DURATION).start();

            //播放隐藏
            Animation videoAnimOfshrink = new ScaleAnimation(1f, 0, 1f, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f);
            videoAnimOfshrink.setDuration(ANIM_DURATION);
            LayoutParams videoParamsOfshrink = mPlayer.getLayoutParams();
            // Collapses the player's height when leaving playback.
            videoParamsOfshrink.height = 0;
            mPlayer.startAnimation(videoAnimOfshrink);
            mPlayer.setVisibility(View.GONE);

            //选择模式移动
            PropertyValuesHolder modX =
                    PropertyValuesHolder.ofFloat("translationX", mCoorOfPlayer[3][0],0f);
            PropertyValuesHolder modY =
                    PropertyValuesHolder.ofFloat("translationY", mCoorOfPlayer[3][1],0f);
            ObjectAnimator.ofPropertyValuesHolder(modeView,modX,modY).setDuration(ANIM_DURATION).start();
        }
    }
    @Override
    public void onTick() {
        L.i("BrushTick","ticking...");
        // The second shown is the value before incrementing. At tick 60 it shows 59; at tick 61 it
        // resets to 0 and the minute becomes 1.
        if(mSecond >= 60){
            mSecond = 0;
            mMinute++;
            brushminute.setText(""+mMinute);
        }

        brushsecond.setText(""+mSecond);

        mSecond++;
        // progress counts ticks, and the rating bar follows it one step per tick.
        progress ++;

        ratingView.setProgress(progress);
        // Fires every brushTime/10 ticks using integer division, e.g. every 18 ticks for 180,
        // which is ten times per session.
        if(progress%(brushTime/10)==0){
            String v = MyApplication.nativeVersion;
            if(v.length()!=0){
                // Parses the two characters six and five places from the end of the native
                // version. A value below 55 uses setShakeOnce, otherwise setShakeOnceN. An empty
                // version skips the shake, but the YaMo view still advances.
                boolean isActive = Integer.valueOf(v.substring(v.length() - 6, v.length() - 4)) < 55;
                if (isActive) {
                    myBluetoothAdapter.setShakeOnce("00");

                } else {
                    myBluetoothAdapter.setShakeOnceN("00");
                }
            }
            yamoView.next();
        }

        // The session ends on tick brushTime+1, e.g. tick 181 for 180. The complete button shown
        // depends on whether the player is open. Unregistering stops further ticks, and isOver
        // blocks brush resume messages.
        if(progress >= brushTime+1 && !isPlay){
            //结束刷牙
            isShow = true;
            completeView.setVisibility(View.VISIBLE);
            Tick.getInstance().unregister(this);
            isOver = true;
        }else if(progress >= brushTime+1 && isPlay){
            isShow = true;
            completePlayView.setVisibility(View.VISIBLE);
            Tick.getInstance().unregister(this);
            isOver = true;
        }
        // The wind animation and closing the sensor happen once, at the tick that ends the
        // session.
        if(progress >= brushTime+1){
            mWandOfWind.wield();
            MyBluetoothAdapter.getInstance().closeSensor();
        }

    }

    ////////////////////////////////////对话框////////////////////////////////////////////////
    SweetAlertDialog commitLoad;
    SweetAlertDialog retryCommit;
    ////////////////////////////////////对话框////////////////////////////////////////////////

    private NotesUtil notesUtil;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops ticks, events, the gravity listener and the sensor, and clears the
        // BrushStart flag.
        Tick.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        gravityCore.unregister();
        // Releases both wands, including any created by changeYamo.
        wandOfYaMo.release();
        wandOfYaMo_little.release();

        myBluetoothAdapter.closeSensor();
        //刷牙结束，取消常亮标记
        try {
            NotesUtil.getInstance().put("BrushStart",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        yamoView.progressStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Closing a popup uses up the key, so the session stays open.
            if(pw_mode != null&&pw_mode.isShowing()){
                pw_mode.dismiss();
                return true;
            }else if(pw_mode_custom != null&&pw_mode_custom.isShowing()){
                pw_mode_custom.dismiss();
                return true;
            }else{
                // If an upload has started, the key is consumed and the screen waits for the
                // presenter's reply. Otherwise it closes at once.
                if(examineCommit())return true;
                finish();
            }
        }
        if (KeyEvent.KEYCODE_HOME == keyCode) {//Home键
            // Home only closes the sensor; the key still goes on to the superclass.
            myBluetoothAdapter.closeSensor();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three outcomes, shown for brushTime 180. progress 10: below qualifiedTime, no upload, code
     * "0", returns false. progress 90: uploads "50.00%" with duration 90, code "0", true. progress
     * 181: uploads "100%" with duration 180, code "1", true.
     */
    private boolean examineCommit(){
        boolean isComplete = false;
        if(progress>=qualifiedTime&&progress<brushTime){
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(2);
            commitBrush(nt.format((double)progress/brushTime),progress);

            isComplete = true;
            Intent intent = new Intent();
            intent.putExtra("code","0");
            setResult(RESULT_OK, intent);
        }else if(progress>=brushTime){
            commitBrush("100%",brushTime);

            isComplete = true;
            Intent intent = new Intent();
            intent.putExtra("code","1");
            setResult(RESULT_OK, intent);
        }else{
            isComplete = false;
            Intent intent = new Intent();
            intent.putExtra("code","0");
            setResult(RESULT_OK, intent);
        }
        return isComplete;
    }
    /**
     * 横竖屏切换
     */
    @Override
    public void onChange(int type) {
        // Acts only while the player is shown. TYPE_X goes portrait with a half-height player and
        // the large YaMo. TYPE_LEFT and TYPE_RIGHT both go fullscreen landscape with a full-height
        // player and the small YaMo.
        if(isPlay)
            switch(type){
                case TYPE_X:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    LayoutParams layoutParams_p = mPlayer.getLayoutParams();
                    layoutParams_p.height = new UIUtil().getScreen(this).y/2;
                    changeYamo(true);
                    mPlayer.changeDirection(true);
                    break;
                case TYPE_LEFT:
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    LayoutParams layoutParams_l = mPlayer.getLayoutParams();
                    layoutParams_l.height = new UIUtil().getScreen(this).y;
                    changeYamo(false);
                    mPlayer.changeDirection(false);
                    break;
                case TYPE_RIGHT:
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    LayoutParams layoutParams_l_ = mPlayer.getLayoutParams();
                    layoutParams_l_.height = new UIUtil().getScreen(this).y;
                    changeYamo(false);
                    mPlayer.changeDirection(false);
                    break;
            }
    }

    /**
     * Only one YaMo view is visible at a time, and a new WandOfYaMo replaces the one of whichever
     * view is being shown.
     */
    private void changeYamo(boolean isBig){
        if(isBig){
            yamoView.setVisibility(View.VISIBLE);
            yamoView_little.setVisibility(View.INVISIBLE);

            wandOfYaMo.release();
            wandOfYaMo = new WandOfYaMo(yamoView,myBluetoothAdapter);
        }else{
            yamoView.setVisibility(View.INVISIBLE);
            yamoView_little.setVisibility(View.VISIBLE);

            wandOfYaMo_little.release();
            wandOfYaMo_little = new WandOfYaMo(yamoView_little,myBluetoothAdapter);
        }
    }

    @Override
    public void onModeChoose(int i) {
        // The popup is closed before the choice is applied.
        if(pw_mode != null&&pw_mode.isShowing()){
            pw_mode.dismiss();
        }
        switch(i){
            case 0:
                brushmodeicon.setImageResource(R.mipmap.brush_mode_whitening);
                brushmodetv.setText("美白");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_whitening));

                sendModeToBrush(MyBluetoothAdapter.MODE_MEIBAI);
                // Saving the mode with modecustom "0" is what lets initMode restore this preset on
                // the next session.
                notesUtil.put("mode", MyBluetoothAdapter.MODE_MEIBAI);
                notesUtil.put("modecustom", "0");
                break;
            case 1:
                brushmodeicon.setImageResource(R.mipmap.brush_mode_clean);
                brushmodetv.setText("清洁");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_clean));


                sendModeToBrush(MyBluetoothAdapter.MODE_QINGJIE);
                notesUtil.put("mode", MyBluetoothAdapter.MODE_QINGJIE);
                notesUtil.put("modecustom", "0");
                break;
            case 2:
                brushmodeicon.setImageResource(R.mipmap.brush_mode_soft);
                brushmodetv.setText("轻柔");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_soft));


                sendModeToBrush(MyBluetoothAdapter.MODE_QINGROU);
                notesUtil.put("mode", MyBluetoothAdapter.MODE_QINGROU);
                notesUtil.put("modecustom", "0");
                break;
            case 3:
                brushmodeicon.setImageResource(R.mipmap.brush_mode_custom);
                brushmodetv.setText("自定义");
                brushmodetv.setTextColor(getResources().getColor(R.color.mode_custom));
                // Choosing custom only relabels the control and opens the detail popup. Nothing is
                // sent or saved until onDetailModeChoose runs.
                pw_mode_custom.showAtLocation(brushmodeicon, Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * 功能：自定义模式的细分处理
     * @param i 自定义模式的取值（0-99）
     */
    public void onDetailModeChoose(int i){
        // Maps the value into 20-wide bands, e.g. 47 falls in 40–59, so MODE_THREE is sent and
        // "47" is saved as modecustom. Values outside 0–99 change nothing.
        if(i>=0&&i<mcustom_range1){
            sendModeToBrush(MyBluetoothAdapter.MODE_ONE);
            notesUtil.put("mode", MyBluetoothAdapter.MODE_ONE);
            notesUtil.put("modecustom", ""+i);
        }else if(i>=mcustom_range1&&i<mcustom_range2){
            sendModeToBrush(MyBluetoothAdapter.MODE_TWO);
            notesUtil.put("mode", MyBluetoothAdapter.MODE_TWO);
            notesUtil.put("modecustom", ""+i);
        }else if(i>=mcustom_range2&&i<mcustom_range3){
            sendModeToBrush(MyBluetoothAdapter.MODE_THREE);
            notesUtil.put("mode", MyBluetoothAdapter.MODE_THREE);
            notesUtil.put("modecustom", ""+i);
        }else if(i>=mcustom_range3&&i<mcustom_range4){
            sendModeToBrush(MyBluetoothAdapter.MODE_FOUR);
            notesUtil.put("mode", MyBluetoothAdapter.MODE_FOUR);
            notesUtil.put("modecustom", ""+i);
        }else if(i>=mcustom_range4&&i<mcustom_range5){
            sendModeToBrush(MyBluetoothAdapter.MODE_FIVE);
            notesUtil.put("mode", MyBluetoothAdapter.MODE_FIVE);
            notesUtil.put("modecustom", ""+i);
        }
    }

    /**
     * Sends the mode to the brush only when connected and the native version is known; the callers
     * still save the mode in NotesUtil either way.
     */
    private void sendModeToBrush(String mode){
        //模式改变推流处理
        if(MyApplication.isConnect&&(MyApplication.nativeVersion.length()>0))
            myBluetoothAdapter.setShakeRepeat(MyApplication.nativeVersion,mode);
    }

    @Override
    public void OnNext() {
        // PlayerView callback; refreshes the preview title and image for the player's current
        // entry.
        setVideoInfo();
    }

    /**
     * EventBus calls this on the main thread for each posted GattOfStringMsg.
     */
    public void onEventMainThread(GattOfStringMsg event){
        String s = event.getMsg();
        // Messages shorter than four characters are ignored; only the first four are examined.
        if(s.length()>=4){
            String msgStr = s.substring(0,4);
            L.i("BlueBug",msgStr);
            // Tests for substrings anywhere in the first four characters, e.g. "B601" pauses and
            // "B610" resumes. "01" is tested before "10", and both are ignored once isOver is set.
            if(msgStr.contains("B6")){
                if(msgStr.contains("01"))
                {
                    if(!isOver)
                        pauseBrush();
                }
                else if(msgStr.contains("10"))
                {
                    if(!isOver)
                        startBrush();
                }
            }
        }
    }
    /**
     * Hides the complete button of the current layout, re-registers the tick and resumes the YaMo
     * progress. isShow false tells changeUi not to swap buttons.
     */
    private void startBrush(){
        if(!isPlay) {
            isShow = false;
            completeView.setVisibility(View.GONE);
            Tick.getInstance().register(this, this);
        }
        else if(isPlay) {
            isShow = false;
            completePlayView.setVisibility(View.GONE);
            Tick.getInstance().register(this, this);
        }

        yamoView.progressContinue();

        yamoView.isPaused = false;
    }
    /**
     * Stops the tick and pauses the YaMo progress. It shows the complete button of the current
     * layout so the user can finish while paused, and isShow lets changeUi swap it on layout
     * change.
     */
    private void pauseBrush(){
        if(!isPlay) {
            isShow = true;
            completeView.setVisibility(View.VISIBLE);
            Tick.getInstance().unregister(this);
        }
        else if(isPlay) {
            isShow = true;
            completePlayView.setVisibility(View.VISIBLE);
            Tick.getInstance().unregister(this);
        }

        yamoView.progressPause();

        yamoView.isPaused = true;
    }

}
