/*
 * Wheel adapter for a run of integers, computing each item from its index instead of storing a
 * list.
 */
package seldevex.aiya.com.raltatra.view.pickerview.lib;

/**
 * The numbers min..max, two digits at least.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public String getItem(int index) {
        int value = minValue + index;
        // With minValue 1, index 4 gives 5, shown as "05".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(2, String.valueOf(maxValue).length());
    }
}
