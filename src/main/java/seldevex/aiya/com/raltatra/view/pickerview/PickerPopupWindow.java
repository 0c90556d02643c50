/*
 * Base for the picker popups: it inflates a frame layout, inflates the subclass's picker layout
 * into its content container, and sends the submit and cancel clicks to one handler. Subclasses
 * find their wheels through rootView, which is ready when the super constructor returns.
 */
package seldevex.aiya.com.raltatra.view.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import seldevex.aiya.com.raltatra.R;

/**
 * Bottom popup framing a picker layout with submit and cancel; either closes it, submit reports first.
 */
abstract class PickerPopupWindow extends PopupWindow implements View.OnClickListener {
    private final View btnSubmit;
    protected final View rootView;

    PickerPopupWindow(Context context, int pickerLayout) {
        super(context);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touches enabled, a tap outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_popup, null);
        LayoutInflater.from(context).inflate(pickerLayout, (ViewGroup) rootView.findViewById(R.id.pickerview_content));
        btnSubmit = rootView.findViewById(R.id.pickerview_submit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.pickerview_cancel).setOnClickListener(this);
        this.setContentView(rootView);
    }

    /** Reports the picked value. */
    protected abstract void submit();

    @Override
    public void onClick(View view) {
        // Compared by identity; any other click, the cancel view, only dismisses.
        if (view == btnSubmit) {
            submit();
        }
        dismiss();
    }
}
