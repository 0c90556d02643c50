/*
 * Video player panel that inflates layout_video and connects a PlayerController to the SurfaceView
 * and seek bar. It plays entries from the list given to setResource, starting at index 0. Tapping
 * the panel slides the head and bottom bars in or out. While the view is registered with the
 * shared Tick timer, onTick updates the title and elapsed-time labels, writes the total time once
 * per start, and hides shown bars after a few ticks. start and conit register with the timer and
 * pause unregisters. The play and pause controls both go through stateDispatch.
 */
package seldevex.aiya.com.raltatra.view.player;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.response.brush.VideoBean;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.NetUtils;
import com.raltatra.baselibrary.util.other.Tick;

import java.text.DecimalFormat;
import java.util.List;

import seldevex.aiya.com.raltatra.R;

/**
 * Player View
 */

public class PlayerView extends LinearLayout implements View.OnClickListener, Tick.OnTickListener {
    private Context mContext;
    private PlayerController mPlayer;
    private List<VideoBean.DataEntity> mVideoList;
    private int ANIM_DURATION = 300;
    private int mCurrent = 0;
    private float mProportion;
    private boolean isPause = false;
    private boolean isShowBar = false;
    /**
     * Index 0 is the tick limit for showing the bars; index 1 counts the ticks they have been
     * shown.
     */
    private int[] mShowBarTime = {3, 0};
    private DecimalFormat timeFormat = new DecimalFormat("#.#");
    private Tick mTimer = Tick.getInstance();
    TextView shipinming;
    LinearLayout head;
    ImageView videostart;
    View videozanting;
    View videotiaoguo;
    TextView videoprotime;
    SeekBar barprogress;
    TextView videotime;
    LinearLayout bottom;
    View videoclose;
    SurfaceView video;
    private OnNextListener onNextListener;
    /**
     * Bar heights are read after layout and used as slide distances in changeUI; both stay 0 until
     * the first layout pass.
     */
    int mHeadHeight, mBottomHeight;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflation must come before initView, because its findViewById lookups read the inflated
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.layout_video, this);
        initView();
        barprogress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        final SurfaceView video = (SurfaceView) findViewById(R.id.video);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                video.invalidate();
                changeUI();
            }
        });
        mPlayer = new PlayerController(video, barprogress);
        mPlayer.setOnSizeListener(new PlayerController.OnSizeListener() {
            @Override
            public void onSizeChange(int width, int height) {
                // Keeps the video's aspect ratio. For a 1280x720 video in a 1080 px wide surface,
                // proportion is 0.5625 and the height becomes 607 px. mProportion is stored so
                // that changeDirection can restore it.
                float proportion = (float) height / (float) width;
                mProportion = video.getWidth() * proportion;
                video.getLayoutParams().height = (int) mProportion;
            }
        });
    }

    /**
     * With isEndways true the surface returns to the height derived from the aspect ratio.
     * Otherwise its params are replaced with RelativeLayout ones that fill the parent and centre
     * it.
     */
    public void changeDirection(boolean isEndways) {
        if (isEndways) {
            video.getLayoutParams().height = (int) mProportion;
        } else {
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            l.addRule(RelativeLayout.CENTER_IN_PARENT);
            video.setLayoutParams(l);
        }
    }

    private void initView() {
        shipinming = (TextView) findViewById(R.id.shipinming);
        head = (LinearLayout) findViewById(R.id.head);
        videostart = (ImageView) findViewById(R.id.video_start);
        videozanting = findViewById(R.id.video_zanting);
        videotiaoguo = findViewById(R.id.video_tiaoguo);
        videoprotime = (TextView) findViewById(R.id.video_pro_time);
        barprogress = (SeekBar) findViewById(R.id.bar_progress);
        videotime = (TextView) findViewById(R.id.video_time);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        videoclose = findViewById(R.id.video_close);
        video = (SurfaceView) findViewById(R.id.video);
        // These listeners fire on every layout pass, so the heights follow any later size change.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeadHeight = head.getHeight();
            }
        });
        bottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomHeight = bottom.getHeight();
            }
        });
        videozanting.setOnClickListener(this);
        videotiaoguo.setOnClickListener(this);
        videostart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The start image and the pause control both toggle playback through stateDispatch.
        switch (v.getId()) {
            case R.id.video_start:
                stateDispatch();
                break;
            case R.id.video_zanting:
                stateDispatch();
                break;
            case R.id.video_tiaoguo:
                // Advances the index (clamped to the last entry), plays the new entry from the
                // top, then notifies the listener.
                next();
                start();
                if (onNextListener != null) {
                    onNextListener.OnNext();
                }
                break;
            default:
                break;
        }
    }

    /**
     * objectAnimator
     */
    private void changeUI() {
        // The bars are made visible before any slide, so the slide-in animation can be seen.
        head.setVisibility(VISIBLE);
        bottom.setVisibility(VISIBLE);
        // isShowBar false means the bars are out of view. They slide in from -mHeadHeight and
        // +mBottomHeight to 0. Otherwise they slide back out, and the shown-tick count is reset.
        if (!isShowBar) {
            PropertyValuesHolder traY = PropertyValuesHolder.ofFloat("translationY", -mHeadHeight, 0);
            PropertyValuesHolder traY2 = PropertyValuesHolder.ofFloat("translationY", mBottomHeight, 0);
            ObjectAnimator.ofPropertyValuesHolder(bottom, traY2).setDuration(ANIM_DURATION).start();
            ObjectAnimator.ofPropertyValuesHolder(head, traY).setDuration(ANIM_DURATION).start();
        } else {
            PropertyValuesHolder traY = PropertyValuesHolder.ofFloat("translationY", 0, -mHeadHeight);
            PropertyValuesHolder traY2 = PropertyValuesHolder.ofFloat("translationY", 0, mBottomHeight);
            ObjectAnimator.ofPropertyValuesHolder(head, traY).setDuration(ANIM_DURATION).start();
            ObjectAnimator.ofPropertyValuesHolder(bottom, traY2).setDuration(ANIM_DURATION).start();
            mShowBarTime[1] = 0;
        }
        isShowBar = isShowBar ? false : true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /** 播放控制方法 */
    public void stateDispatch() {
        // Does nothing until the controller has a MediaPlayer. If a video is playing it pauses and
        // shows the start image. After a pause() it resumes where it stopped. In any other case it
        // starts mCurrent from the top.
        if (!isReady()) return;
        if (isPlaying()) {
            pause();
            videostart.setVisibility(VISIBLE);
        } else if (isPause) {
            conit();
            videostart.setVisibility(INVISIBLE);
        } else {
            start();
        }
    }

    public void start() {
        if (mVideoList == null || mVideoList.size() <= 0) return;
        // Each start plays mVideoList[mCurrent] from the top, so its total time is read anew.
        videotime.setText("");
        // With no connection nothing is played, but the timer is still registered below.
        if (NetUtils.isConnected(mContext)) {
            if (NetUtils.isWifi(mContext)) {
                mPlayer.playUrl(mVideoList.get(mCurrent).getVideourl());
            } else {
                // On mobile data the user must confirm; confirming plays the same entry, and
                // cancelling only closes the dialog.
                final SweetAlertDialog select = DialogUtil.getSelect(mContext, "网络提醒", "当前未连接WIFI，是否继续播放视频？", "我是土豪", "算了吧");
                select.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mPlayer.playUrl(mVideoList.get(mCurrent).getVideourl());
                        select.dismissWithAnimation();
                    }
                })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                select.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
        if (mPlayer == null || mVideoList == null || mVideoList.size() <= 0) return;
        // Registration happens whether or not playback began, so onTick can run against a player
        // that is not playing.
        mTimer.register(this, this);
    }

    public void pause() {
        mPlayer.pause();
        // isPause marks a user pause, so stateDispatch resumes playback instead of restarting it.
        isPause = true;
        mTimer.unregister(this);
    }

    public void conit() {
        // Resumes the existing MediaPlayer directly, without loading the URL again.
        mPlayer.mediaPlayer.start();
        isPause = false;
        mTimer.register(this, this);
    }

    public void release() {
        mPlayer.release();
    }

    public void reset() {
        mPlayer.mediaPlayer.stop();
        mPlayer.mediaPlayer.reset();
    }

    public void next() {
        if (mVideoList == null) return;
        // The index is clamped to the last entry, so skipping at the end replays the last video.
        // With an empty list the index becomes -1 and is then reset to 0.
        mCurrent++;
        if (mCurrent >= mVideoList.size()) {
            mCurrent = mVideoList.size() - 1;
        }
        if (mCurrent < 0) {
            mCurrent = 0;
        }
    }

    public void last() {
        mCurrent--;
        if (mCurrent < 0) {
            mCurrent = 0;
        }
    }

    public VideoBean.DataEntity getCurrentBean() {
        // Returns null when there is no list or the list is empty.
        return (mVideoList == null || mVideoList.size() == 0) ? null : mVideoList.get(mCurrent);
    }

    public boolean isPlaying() {
        return mPlayer.mediaPlayer == null ? false : mPlayer.mediaPlayer.isPlaying();
    }

    public boolean isReady() {
        return mPlayer.mediaPlayer != null;
    }

    /** 外部填充 */
    public void setResource(List<VideoBean.DataEntity> resource) {
        mVideoList = resource;
    }

    @Override
    public void onTick() {
        // Total time is written once per start, while the text is empty and the video is playing.
        // The value is minutes:seconds, for example 125000 ms gives "02:05". Past 99 minutes it
        // grows beyond two digits.
        if (videotime.getText().equals("") && isPlaying()) {
            int duration = mPlayer.mediaPlayer.getDuration() / 1000;
            String minute = duration / 60 + "";
            String seconds = duration % 60 + "";
            if ((duration / 60) < 10) {
                minute = "0" + duration / 60;
            }
            if ((duration % 60) < 10) {
                seconds = "0" + duration % 60;
            }
            videotime.setText(minute + ":" + seconds);
        }
        // The title is read again on every tick from the current entry, so it follows next() and
        // last().
        shipinming.setText(mVideoList.get(mCurrent).getText());
        // Elapsed time uses the same zero-padded minutes:seconds format; 65 s gives "01:05".
        int currentPosition = mPlayer.mediaPlayer.getCurrentPosition() / 1000;
        String minute = currentPosition / 60 + "";
        String seconds = currentPosition % 60 + "";
        if ((currentPosition / 60) < 10) {
            minute = "0" + currentPosition / 60;
        }
        if ((currentPosition % 60) < 10) {
            seconds = "0" + currentPosition % 60;
        }
        videoprotime.setText(minute + ":" + seconds);

        /** 计时隐藏bar */
        if (isShowBar) {
            // The count starts at 0 when the bars show and rises on each tick while it is below 3.
            // On the fourth tick it equals 3, so the bars slide out.
            if (mShowBarTime[0] <= mShowBarTime[1]) {
                mShowBarTime[1] = 0;
                changeUI();
            } else {
                mShowBarTime[1]++;
            }
        } else {
            mShowBarTime[1] = 0;
        }
    }

    /** 获取时长 */
    public String getPlayTime() {
        // Turns the total-time label back into seconds: "02:05" gives "125", and an empty label,
        // before the first tick sets it, gives "0".
        String protime = videotime.getText().toString();
        int playtime = 0;
        if (!TextUtils.isEmpty(protime)) {
            playtime = Integer.valueOf(protime.split(":")[0]) * 60 + Integer.valueOf(protime.split(":")[1]);
        }
        return String.valueOf(playtime);
    }

    /** 进度条控制 */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        public int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps the bar position to milliseconds: with max 100, progress 25 on a 200000 ms
            // video gives 50000. This runs for every change whether or not the user made it; the
            // seek itself waits until the touch ends.
            this.progress = mPlayer.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mPlayer.mediaPlayer.seekTo(progress);
        }
    }

    public interface OnNextListener {
        void OnNext();
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    public void showVideo() {
        // Showing the video also hides the start image.
        video.setVisibility(VISIBLE);
        videostart.setVisibility(INVISIBLE);
    }

    public void hideVideo() {
        video.setVisibility(INVISIBLE);
    }
}
