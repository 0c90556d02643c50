/*
 * A weekday header cell: a vertical LinearLayout holding one centred TextView, with weight 1 so
 * seven of them share a row's width. setTime takes a day number from 1 to 7 and shows the matching
 * Chinese weekday character, with 1 as Monday and 7 as Sunday.
 */
package seldevex.aiya.com.raltatra.view.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekView extends LinearLayout {

    private TextView tvWeek;

    public WeekView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);

        tvWeek = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvWeek.setLayoutParams(params);
        tvWeek.setGravity(Gravity.CENTER);
        addView(tvWeek);
    }

    public void setTime(long time) {
        // The long is cast to int. Any value outside 1–7 matches no case and leaves the text as it
        // was.
        switch ((int) time) {
            case 1:
                tvWeek.setText("一");
                break;
            case 2:
                tvWeek.setText("二");
                break;
            case 3:
                tvWeek.setText("三");
                break;
            case 4:
                tvWeek.setText("四");
                break;
            case 5:
                tvWeek.setText("五");
                break;
            case 6:
                tvWeek.setText("六");
                break;
            case 7:
                tvWeek.setText("日");
                break;
        }
    }

}
