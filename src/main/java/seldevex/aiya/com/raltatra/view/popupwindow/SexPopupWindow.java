/*
 * Lets the user pick one of two labels with two buttons and confirm with submit, using two
 * listeners. OnSexChooseListener fires on every tap of either option, while OnSexSelectListener
 * fires once on submit with the last choice. The pending choice is kept in the sex field, which
 * starts null, so submit without a prior tap passes null; cancel closes without any callback.
 * setOnSexChooseListener must be called before an option can be tapped, because it is invoked
 * without a null check.
 */
package seldevex.aiya.com.raltatra.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import seldevex.aiya.com.raltatra.R;

public class SexPopupWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private Button sex_btnSubmit;
    private Button sex_btnCancel;
    private OnSexChooseListener sexChooseListener;
    private OnSexSelectListener sexSelectListener;
    private Button sex_woman_btn, sex_man_btn;
    /**
     * Holds TAG_MAN or TAG_WOMAN after a tap and null before one; it keeps its value across
     * showings of the same instance.
     */
    private String sex;
    private static final String TAG_MAN = "男";
    private static final String TAG_WOMAN = "女";

    public SexPopupWindow(Context context) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.sex_pw, null);

        sex_btnSubmit = (Button) rootView.findViewById(R.id.sex_btnSubmit);
        sex_btnCancel = (Button) rootView.findViewById(R.id.sex_btnCancel);
        sex_btnSubmit.setOnClickListener(this);
        sex_btnCancel.setOnClickListener(this);

        sex_man_btn = (Button) rootView.findViewById(R.id.sex_man_btn);
        sex_woman_btn = (Button) rootView.findViewById(R.id.sex_woman_btn);
        sex_man_btn.setOnClickListener(this);
        sex_woman_btn.setOnClickListener(this);
        this.setContentView(rootView);

    }

    @Override
    public void onClick(View view) {

        // Scales the tapped option to 110% around its centre over 300 ms; without setFillAfter the
        // button returns to normal size when the animation ends.
        Animation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);

        if (view == sex_btnCancel) {
            this.dismiss();
        } else if (view == sex_btnSubmit) {
            if (sexSelectListener != null) {
                sexSelectListener.onSexSelect(sex);
            }
            this.dismiss();
        } else if (view == sex_man_btn) {
            // A tap on the other button simply overwrites the choice; there is no way to clear it
            // once set.
            sex = TAG_MAN;
            sex_man_btn.startAnimation(scale);
            sexChooseListener.onSexChoose(sex);
        } else if (view == sex_woman_btn) {
            sex = TAG_WOMAN;
            sex_woman_btn.startAnimation(scale);
            sexChooseListener.onSexChoose(sex);
        }

    }

    public void setOnSexChooseListener(OnSexChooseListener sexChooseListener) {
        this.sexChooseListener = sexChooseListener;
    }

    public void setOnSexSelectListener(OnSexSelectListener sexSelectListener) {
        this.sexSelectListener = sexSelectListener;
    }

    public interface OnSexChooseListener {
        void onSexChoose(String sex);
    }

    public interface OnSexSelectListener {
        void onSexSelect(String sex);
    }
}
