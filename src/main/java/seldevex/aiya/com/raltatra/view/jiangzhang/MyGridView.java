/*
 * A GridView that, with haveScrollbar off, measures tall enough for all its rows instead of the
 * height its parent offers.
 */
package seldevex.aiya.com.raltatra.view.jiangzhang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView: setHaveScrollbar(false) 时按全部内容高度测量, 用在 ScrollView 里不滚动
 */
public class MyGridView extends GridView {

    private boolean haveScrollbar = true;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHaveScrollbar(boolean haveScrollbar) {
        this.haveScrollbar = haveScrollbar;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!haveScrollbar) {
            // AT_MOST with a very large bound lets GridView measure every row; the shift by 2
            // keeps the size clear of the two high bits a MeasureSpec uses for its mode.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
