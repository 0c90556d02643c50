/*
 * Shows a dialog without a title for choosing a duration in minutes with a seek bar. Progress p
 * means p / 2 + 2 minutes, so each step is half a minute above a 2-minute minimum. init loads the
 * stored "duration" string from NotesUtil and falls back to 2 when it is missing, unreadable or
 * not positive. It then shows the value through setTime and places the bar. Moving the bar
 * relabels the time. OK writes the chosen value back under "duration", passes the displayed text
 * to the OnOk callback and dismisses the dialog.
 */
package seldevex.aiya.com.raltatra.view.brush;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.NotesUtil;

import seldevex.aiya.com.raltatra.R;

public class DurationSetDialog extends Dialog {
    private double mDuration = 2d;
    TextView durationtime_mm;
    TextView durationtime_ss;
    TextView mm;
    TextView ss;
    TextView durationcurrent;
    SeekBar durationseek;
    TextView durationduration;
    Button durationok;

    public DurationSetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_duration);
        init();
    }

    private void init() {
        double d = 0.0;
        try {
            Object duration = NotesUtil.getInstance().get("duration");
            // A value that is not a String or does not parse throws; the error is printed and d
            // stays 0, so the default is kept.
            if (duration != null)
            d = Double.valueOf((String) duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (d > 0){
            mDuration = d;
        }
        durationtime_mm = (TextView) findViewById(R.id.duration_mm);
        durationtime_ss = (TextView) findViewById(R.id.duration_ss);
        mm = (TextView) findViewById(R.id.mm);
        ss = (TextView) findViewById(R.id.ss);
        durationcurrent = (TextView) findViewById(R.id.duration_current);
        durationseek = (SeekBar) findViewById(R.id.duration_seek);
        durationduration = (TextView) findViewById(R.id.duration_duration);
        durationok = (Button) findViewById(R.id.duration_ok);
        // The labels are set directly because the change listener is attached only below, so the
        // setProgress call on the next line does not update them.
        setTime(mDuration);
        // Inverse of p / 2 + 2, truncated: 4.5 minutes gives (4.5 − 2) · 2 = 5.
        durationseek.setProgress((int)((mDuration-2)*2));
        durationok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saved from the bar, not from mDuration: progress 5 stores "4.5".
                    double d = (durationseek.getProgress()/2.0) + 2.0;
                    NotesUtil.getInstance().put("duration", ""+d);
                    if (onOk != null) {
                        // The callback gets the label text, e.g. "4分30秒" for 4.5 minutes or "4分钟"
                        // for 4.
                        onOk.onSave(durationtime_mm.getText().toString()
                                + mm.getText().toString()
                                + durationtime_ss.getText().toString()
                                + ss.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses the dialog even when saving throws.
                dismiss();
            }
        });

        durationseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                double dduration = progress;
                dduration = (dduration / 2) + 2;
                setTime(dduration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setTime(double d) {
        // Whole seconds, truncated. Example: 4.5 gives 270 s, shown as 4 and 30 with minute and
        // second units. 4.0 gives 240 s with remainder 0, so only "4" is shown with the minutes
        // unit and the second labels are emptied.
        int sum = (int) (d * 60);
        int ttm = sum / 60;
        int tss = sum % 60;
        if (tss == 0) {
            durationtime_mm.setText("" + ttm);
            durationtime_ss.setText("");
            mm.setText("分钟");
            ss.setText("");
        } else {
            durationtime_mm.setText("" + ttm);
            durationtime_ss.setText("" + tss);
            mm.setText("分");
            ss.setText("秒");
        }
    }

    private OnOk onOk;

    public void setOnOk(OnOk onOk) {
        this.onOk = onOk;
    }

    public interface OnOk {
        void onSave(String time);
    }


    private String trimTime(double d) {
        String s;
        // Example: 2.5 gives "2.5" and 3.0 gives "3".
        if (d % 1.0 > 0) {
            s = d + "";
        } else {
            int i = (int) d;
            s = i + "";
        }
        return s;
    }

    /**
     * Moving the bar fires onProgressChanged, which relabels the time.
     */
    public void setProgress(double progress) {
        mDuration = progress;
        if (durationseek != null)
        durationseek.setProgress((int) ((mDuration-2)*2));
    }
}
