/*
 * Shows a seek bar with plus and minus buttons for picking a percentage and reports the value
 * through OnDetailModeChooseListener. On creation the bar is restored from the value stored under
 * "modecustom" in NotesUtil; after that the buttons step it by 5 and dragging reports once on
 * release. The text label beside the bar is kept in step by onProgressChanged as well as by the
 * button handlers. Tapping the root view's own area closes the window, and the listener must be
 * set before the step buttons are used.
 */
package seldevex.aiya.com.raltatra.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.R;

public class ModeCustomPopupWindow extends PopupWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View rootView;
    private OnDetailModeChooseListener listener;
    private ImageView add,reduce;
    private SeekBar seekbar;
    private TextView progressTv;

    public ModeCustomPopupWindow(Context context) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.headpopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pw_mode_custom, null);
        initView();
        this.setContentView(rootView);
    }

    /**
     * 初始化view
     */
    private void initView() {
        add = (ImageView) rootView.findViewById(R.id.mode_add);
        reduce = (ImageView) rootView.findViewById(R.id.mode_reduce);
        seekbar = (SeekBar) rootView.findViewById(R.id.mode_custom_progress);
        progressTv = (TextView) rootView.findViewById(R.id.mode_progress_tv);

        // The stored value is cast to String and parsed; a wrong type or non-numeric text throws
        // and is caught, leaving the bar at its layout default. A missing value or "0" also keeps
        // the layout default and leaves the label untouched.
        try {
            if (NotesUtil.getInstance().get("modecustom")!=null&&!"0".equals(NotesUtil.getInstance().get("modecustom"))) {
                // The change listener is only attached further down, so this setProgress does not
                // reach onProgressChanged and the label must be written by hand here.
                seekbar.setProgress(Integer.parseInt((String) NotesUtil.getInstance().get("modecustom")));
                progressTv.setText("振动频率" + seekbar.getProgress() + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekbar.setOnSeekBarChangeListener(this);
        add.setOnClickListener(this);
        reduce.setOnClickListener(this);

        // Clicks on the root area outside the child widgets close the window; children with their
        // own listeners take their clicks first.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Progress is read before any change, so both branches step from the old value.
        int progress = seekbar.getProgress();
        switch (v.getId()) {
            case R.id.mode_reduce:
                // Steps down by 5, clamped at 0: 40 becomes 35, and 3 becomes 0.
                if (progress <= 5) {
                    seekbar.setProgress(0);
                    progressTv.setText("振动频率0%");
                } else {
                    seekbar.setProgress(progress - 5);
                    progressTv.setText("振动频率" + seekbar.getProgress() + "%");
                }

                // Button steps report right away, whereas a drag reports only when the finger is
                // lifted.
                listener.onDetailModeChoose(seekbar.getProgress());
                break;
            case R.id.mode_add:
                // Steps up by 5, clamped at 100: 60 becomes 65, and 97 becomes 100. setProgress
                // also limits the value to the bar's maximum.
                if (progress >= 95) {
                    seekbar.setProgress(100);
                    progressTv.setText("振动频率100%");
                } else {
                    seekbar.setProgress(progress + 5);
                    progressTv.setText("振动频率" + seekbar.getProgress() + "%");
                }
                listener.onDetailModeChoose(seekbar.getProgress());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for setProgress calls made after the listener is attached, so the
        // label follows every later change.
        progressTv.setText("振动频率"+progress+"%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reporting on release rather than in onProgressChanged gives one callback per drag
        // instead of one for each intermediate value.
        if(listener!=null){
            listener.onDetailModeChoose(seekBar.getProgress());
        }
    }

    public interface OnDetailModeChooseListener {
        void onDetailModeChoose(int progress);
    }

    public void setOnDetailModeChooseListener(OnDetailModeChooseListener listener) {
        this.listener = listener;
    }
}
