/*
 * Shows a sheet of four toggle buttons plus submit and cancel, and reports the toggled choices
 * through OnHabitSelectListener. Each toggle flips its button's selected state and writes a fixed
 * label or an empty string into its own slot of the habit array, so the array always has four
 * entries in button order. Submit hands that array to the listener, if one is set, and then
 * dismisses; cancel only dismisses. Set the listener before the user can press submit, or the
 * choices are dropped.
 */
package seldevex.aiya.com.raltatra.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import seldevex.aiya.com.raltatra.R;

public class HabitPopupWindow extends PopupWindow implements View.OnClickListener{

    private View rootView;
    private Button sex_btnSubmit;
    private Button sex_btnCancel;
    private OnHabitSelectListener habitSelectListener;
    private Button chouyan, hejiu, kafei, hecha;
    /**
     * Slot i belongs to the i-th toggle in the order chouyan, hejiu, kafei, hecha, and an empty
     * string means not chosen. The array lives as long as the window, so showing the same instance
     * again keeps earlier picks, in line with the buttons keeping their selected state.
     */
    private String[] habit = new String[]{"","","",""};

    public HabitPopupWindow(Context context) {
        super(context);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets setOutsideTouchable close the window when the user
        // touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        rootView = LayoutInflater.from(context).inflate(R.layout.habit_pw, null);

        sex_btnSubmit = (Button) rootView.findViewById(R.id.sex_btnSubmit);
        sex_btnCancel = (Button) rootView.findViewById(R.id.sex_btnCancel);

        chouyan = (Button) rootView.findViewById(R.id.chouyan);
        hejiu = (Button) rootView.findViewById(R.id.hejiu);
        kafei = (Button) rootView.findViewById(R.id.hekaf);
        hecha = (Button) rootView.findViewById(R.id.hecha);

        sex_btnSubmit.setOnClickListener(this);
        sex_btnCancel.setOnClickListener(this);
        chouyan.setOnClickListener(this);
        hejiu.setOnClickListener(this);
        kafei.setOnClickListener(this);
        hecha.setOnClickListener(this);
        this.setContentView(rootView);
    }

    @Override
    public void onClick(View view) {

        if (view == sex_btnCancel) {
            this.dismiss();
        } else if (view == sex_btnSubmit) {
            // The listener receives the field array itself rather than a copy, so later toggles
            // change what it holds.
            if (habitSelectListener != null) {
                habitSelectListener.onHabitSelect(habit);
            }
            this.dismiss();
        } else if (view == chouyan) {
            // The state is flipped first and then read, so a second tap clears the slot: tap, tap
            // leaves habit[0] as an empty string again.
            view.setSelected(!view.isSelected());
            if(view.isSelected()){
                habit[0]="抽烟";
            }else {
                habit[0]="";
            }
        } else if (view == hejiu) {
            view.setSelected(!view.isSelected());
            if(view.isSelected()){
                habit[1]="喝酒";
            }else {
                habit[1]="";
            }
        } else if (view == kafei) {
            view.setSelected(!view.isSelected());
            if(view.isSelected()){
                habit[2]="咖啡";
            }else {
                habit[2]="";
            }
        } else if(view==hecha){
            view.setSelected(!view.isSelected());
            if(view.isSelected()){
                habit[3]="喝茶";
            }else {
                habit[3]="";
            }
        }
    }

    public void setOnHabitSelectListener(OnHabitSelectListener habitSelectListener) {
        this.habitSelectListener = habitSelectListener;
    }

    public interface OnHabitSelectListener {
        void onHabitSelect(String[] habit);
    }
}
