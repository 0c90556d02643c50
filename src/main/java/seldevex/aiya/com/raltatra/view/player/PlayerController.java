/*
 * Wraps one MediaPlayer that streams a URL: playUrl resets it and prepares it asynchronously,
 * onPrepared starts playback, and a once-per-second loop on the handler copies the play position
 * onto the SeekBar, while buffering callbacks fill its secondary progress. The SurfaceView's
 * callbacks attach the player's display when the surface appears and detach it when the surface
 * goes away. release stops the loop and frees the player; afterwards mediaPlayer is null and the
 * null checks in pause, the surface callbacks and the loop skip it.
 */
package seldevex.aiya.com.raltatra.view.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a video URL on a SurfaceView and moves the SeekBar with it (buffering as secondary
 * progress). mediaPlayer plays without a surface; the surface, while it exists, is its display.
 */
public class PlayerController implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener {

    private static final int PROGRESS_INTERVAL = 1000;

    public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;
    private OnSizeListener onSizeListener;
    /**
     * Handler() binds to the Looper of the constructing thread, so progress updates run on that
     * thread and the constructor must run on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                // Scales the position to the bar's range, e.g. max 100 at 30000 ms of a 120000 ms
                // video gives 25; the duration check avoids dividing by zero before the length is
                // known.
                skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
            }
            // Reposts itself even while paused or stopped, so the loop keeps running until release
            // removes it.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public PlayerController(SurfaceView surfaceView, SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        // Listeners are set before any prepare, so no onPrepared or buffering callback is missed.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        surfaceView.getHolder().addCallback(this);
    }

    public void setOnSizeListener(OnSizeListener onSizeListener) {
        this.onSizeListener = onSizeListener;
    }

    public void playUrl(String url) {
        try {
            // reset returns the player to the idle state, which setDataSource requires when an
            // earlier URL was already loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Returns at once; playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        // Stopped first so the loop never queries a released player.
        handler.removeCallbacks(progressUpdate);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Width 0 means no video track or a size not yet known, so listeners get no size then.
        if (onSizeListener != null && mp.getVideoWidth() > 0) {
            onSizeListener.onSizeChange(mp.getVideoWidth(), mp.getVideoHeight());
        }
        // Removing before posting keeps a single loop when a second URL is prepared.
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100; e.g. max 1000 at 40 percent gives 400.
        skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
    }

    public interface OnSizeListener {
        void onSizeChange(int width, int height);
    }
}
