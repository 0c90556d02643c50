/*
 * Offers three text buttons and reports which of the first two was tapped as an int code through
 * OnBtnChooseListener, then closes. Tapping xiangce sends XIANG_CE (0), tapping xiangji sends
 * XIANG_JI (1), and cancel closes without a callback. setOnBtnChooseListener must be called before
 * either choice can be tapped, because onClick calls the listener without checking it.
 */
package seldevex.aiya.com.raltatra.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

public class HeadPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These codes are private, so receivers have to compare against the raw values 0 and 1.
     */
    private static final int XIANG_CE = 0;
    private static final int XIANG_JI = 1;
    private View rootView;
    private TextView xiangce, xiangji, cancel;
    private OnBtnChooseListener onBtnChooseListener;

    public HeadPopupWindow(Context context) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height makes the window cover the whole screen rather than only the button
        // area.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.headpopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pw_head, null);
        xiangce = (TextView) rootView.findViewById(R.id.pw_head_xiangce);
        xiangji = (TextView) rootView.findViewById(R.id.pw_head_xiangji);
        cancel = (TextView) rootView.findViewById(R.id.pw_head_cancle);
        xiangce.setOnClickListener(this);
        xiangji.setOnClickListener(this);
        cancel.setOnClickListener(this);

        this.setContentView(rootView);
    }

    public void setOnBtnChooseListener(OnBtnChooseListener onBtnChooseListener) {
        this.onBtnChooseListener = onBtnChooseListener;
    }

    public interface OnBtnChooseListener {
        void onBtnChoose(int choice);
    }

    @Override
    public void onClick(View v) {
        if (v == xiangce) {
            // The listener runs before dismiss, so it is called while the window is still showing.
            onBtnChooseListener.onBtnChoose(XIANG_CE);
            dismiss();
        } else if (v == xiangji) {
            onBtnChooseListener.onBtnChoose(XIANG_JI);
            dismiss();
        } else if (v == cancel) {
            dismiss();
        }
    }
}
