/*
 * Draws a pill-shaped track whose color shows the checked state, with a white thumb circle at its
 * left or right end; clicking toggles the state through CompoundButton.
 */
package seldevex.aiya.com.raltatra.view.swich;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关: 点击切换; 状态未变时 setChecked 不回调监听 (CompoundButton 的行为)
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, clicks would not reach CompoundButton's toggle.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the track color and thumb side follow the new state.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; resolveSize keeps exact parent sizes and caps at most-sizes. At
        // density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = getHeight() / 15f;
        track.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        paint.setColor(isChecked() ? 0xff31bfed : 0xffdddddd);
        canvas.drawRoundRect(track, radius, radius, paint);
        // With a height of 60 the radius is 30 and the inset 4, leaving a 26 px thumb with a
        // margin inside the track.
        float thumbRadius = radius - inset;
        float cx = isChecked() ? getWidth() - radius : radius;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }
}
