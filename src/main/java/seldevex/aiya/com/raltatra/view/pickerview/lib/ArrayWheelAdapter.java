/*
 * Wheel adapter reading items straight from the list it holds, so changes to that list show on the
 * next read.
 */
package seldevex.aiya.com.raltatra.view.pickerview.lib;

import java.util.List;

/**
 * The items of a list, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        return items.get(index).toString();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        // Longest item text in characters, 0 for an empty list; WheelView sizes its width from it.
        int max = 0;
        for (T item : items) {
            max = Math.max(max, item.toString().length());
        }
        return max;
    }
}
