/*
 * Shows four ModeView tiles and reports which one was tapped through OnModeChooseListener, as one
 * of the public codes WHITENING, CLEAN, SOFT or CUSTOM (0 to 3). Picking a tile does not close the
 * window; only a tap on the root view's own area does, so the caller decides whether to dismiss
 * after a choice. With no listener set, tapping a tile does nothing.
 */
package seldevex.aiya.com.raltatra.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.ModeView;

public class ModePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * onModeChoose receives these values and callers branch on them, so each one must stay
     * distinct.
     */
    public static final int WHITENING = 0;
    public static final int CLEAN = 1;
    public static final int SOFT = 2;
    public static final int CUSTOM = 3;

    private View rootView;
    private OnModeChooseListener listener;
    private ModeView whitening, clean, custom, soft;

    public ModePopupWindow(Context context) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.headpopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pw_mode, null);
        initView();
        this.setContentView(rootView);
    }

    /**
     * 初始化view
     */
    private void initView() {
        whitening = (ModeView) rootView.findViewById(R.id.mode_whitening);
        clean = (ModeView) rootView.findViewById(R.id.mode_clean);
        custom = (ModeView) rootView.findViewById(R.id.mode_custom);
        soft = (ModeView) rootView.findViewById(R.id.mode_soft);

        whitening.setOnClickListener(this);
        clean.setOnClickListener(this);
        custom.setOnClickListener(this);
        soft.setOnClickListener(this);

        // Clicks on the root area outside the tiles close the window; tiles take their own clicks,
        // so choosing one leaves the window open.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id rather than by field, so it relies on the ids in pw_mode
        // matching the four cases; any other id is ignored.
        switch (v.getId()) {
            case R.id.mode_whitening:
                if (listener!=null){
                    listener.onModeChoose(WHITENING);
                }
                break;
            case R.id.mode_clean:
                if (listener!=null){
                    listener.onModeChoose(CLEAN);
                }
                break;
            case R.id.mode_soft:
                if (listener!=null){
                    listener.onModeChoose(SOFT);
                }
                break;
            case R.id.mode_custom:
                if (listener!=null){
                    listener.onModeChoose(CUSTOM);
                }
                break;
        }
    }

    public interface OnModeChooseListener{
        void onModeChoose(int mode);
    }

    public void setOnModeChooseListener(OnModeChooseListener listener){
        this.listener = listener;
    }
}
