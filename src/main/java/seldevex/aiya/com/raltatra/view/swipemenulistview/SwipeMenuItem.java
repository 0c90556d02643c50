/*
 * Plain holder of one button's look, read once by SwipeMenuLayout when it builds a row's buttons.
 */
package seldevex.aiya.com.raltatra.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a width in px, and an icon and/or a title.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    /**
     * Defaults to 0, which gives a zero-width button that adds nothing to the menu width.
     */
    private int width;
    private Drawable icon;
    private String title;
    /**
     * Defaults to 0, a fully transparent color, so a title stays invisible unless a color is set.
     */
    private int titleColor;
    /**
     * Passed to TextView.setTextSize, which reads it as sp.
     */
    private int titleSize = 14;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Resolves the drawable right away through the context's resources, so an unknown id
        // throws here.
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
