/*
 * Fills the three option wheels from nested lists and reports the picked positions. setPicker
 * stores the second- and third-level lists and refills wheels 2 and 3 from the wheels' current
 * positions; with linkage, changing listeners on wheels 1 and 2 repeat that refill whenever those
 * wheels move. Without linkage wheels 2 and 3 keep the lists for wheel 1's position at setPicker
 * time.
 */
package seldevex.aiya.com.raltatra.view.pickerview;

import android.content.Context;

import java.util.ArrayList;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.pickerview.lib.ArrayWheelAdapter;
import seldevex.aiya.com.raltatra.view.pickerview.lib.OnWheelChangedListener;
import seldevex.aiya.com.raltatra.view.pickerview.lib.WheelView;

/**
 * Bottom popup with three option wheels. With linkage, wheel 2 lists the second-level items of
 * the item picked on wheel 1, and wheel 3 those of the pair picked on wheels 1 and 2. Submit
 * reports the three indices and closes it.
 */
public class OptionsPopupWindow extends PickerPopupWindow {

    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;
    /**
     * Indexed by wheel 1's position; each inner list feeds wheel 2.
     */
    private ArrayList<ArrayList<String>> mOptions2Items;
    /**
     * Indexed by wheel 1's then wheel 2's position; each innermost list feeds wheel 3.
     */
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context, R.layout.pickerview_options);
        wv_option1 = (WheelView) rootView.findViewById(R.id.options1);
        wv_option2 = (WheelView) rootView.findViewById(R.id.options2);
        wv_option3 = (WheelView) rootView.findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<String>(options1Items));
        updateOption2();
        if (linkage) {
            wv_option1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateOption2();
                }
            });
            wv_option2.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateOption3();
                }
            });
        }
    }

    private void updateOption2() {
        // setAdapter clamps wheel 2's index into the new list without firing its listeners, so
        // wheel 3 is refilled directly here. E.g. wheel 2 at 4 moves to 2 when the new list has 3
        // items.
        wv_option2.setAdapter(new ArrayWheelAdapter<String>(mOptions2Items.get(wv_option1.getCurrentItem())));
        updateOption3();
    }

    private void updateOption3() {
        wv_option3.setAdapter(new ArrayWheelAdapter<String>(
                mOptions3Items.get(wv_option1.getCurrentItem()).get(wv_option2.getCurrentItem())));
    }

    public void setLabels(String label1, String label2, String label3) {
        wv_option1.setLabel(label1);
        wv_option2.setLabel(label2);
        wv_option3.setLabel(label3);
    }

    /**
     * Each index is held within its wheel's list.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        // Order matters with linkage: a change on wheel 1 refills wheel 2 before wheel 2's index
        // is set, and likewise for wheel 3.
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    @Override
    protected void submit() {
        if (optionsSelectListener != null) {
            // Positions, not strings, are reported; the caller maps them back to its own lists.
            optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(),
                    wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
