/*
 * Draws a water ball: two sine waves filling a circle or a square up to a set water level, with an
 * optional border. Nothing is drawn until setShowWave(true). Each setter stores its value and
 * calls invalidate, and the waves move when waveShiftRatio is animated. onDraw clips to the shape
 * inset by the border, paints the back wave and then the front wave, and draws the border last.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水球: 圆形(或方形)区域内两条错开的正弦波, 带边框
 */
public class CircleWaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /**
     * The back wave lags a quarter of a wavelength so the two crests do not line up.
     */
    private static final float BEHIND_WAVE_OFFSET = 0.25f;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int behindWaveColor = 0x2831bfed;
    private int frontWaveColor = 0x3c31bfed;
    private ShapeType shapeType = ShapeType.CIRCLE;
    /**
     * Wave height as a share of the drawn size: 0.05 of 200 px is 10 px.
     */
    private float amplitudeRatio = 0.05f;
    /**
     * Share of the size that is filled with water, measured from the bottom.
     */
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private boolean showWave;

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A zero border width means no border is drawn and the clip is not inset.
        borderPaint.setStrokeWidth(0);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindWaveColor = behindColor;
        frontWaveColor = frontColor;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    /** 由 ObjectAnimator 的 "waveShiftRatio" 属性驱动, 0..1 为一个波长 */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A hidden wave or a zero-size view draws nothing.
        if (!showWave || size <= 0) {
            return;
        }
        // The stroke width is reused as the border width when insetting the clip.
        float border = borderPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The clip radius is inset by the whole border width, so the waves stay inside the
            // border stroke.
            clipPath.addCircle(left + size / 2f, top + size / 2f, size / 2f - border, Path.Direction.CW);
        } else {
            clipPath.addRect(left + border, top + border, left + size - border, top + size - border, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        // The back wave is painted first so the front wave lies over it.
        drawWave(canvas, left, top, size, behindWaveColor, waveShiftRatio + BEHIND_WAVE_OFFSET);
        drawWave(canvas, left, top, size, frontWaveColor, waveShiftRatio);
        canvas.restore();
        if (border > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                // Radius (size - border) / 2 centres the stroke between size / 2 - border and size
                // / 2, matching the clip edge.
                canvas.drawCircle(left + size / 2f, top + size / 2f, (size - border) / 2f, borderPaint);
            } else {
                // Half-border insets keep the square stroke inside the view and meet the clip
                // edge.
                canvas.drawRect(left + border / 2f, top + border / 2f, left + size - border / 2f, top + size - border / 2f, borderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, float left, float top, float size, int color, float shift) {
        float waterTop = top + size * (1f - waterLevelRatio);
        float amplitude = size * amplitudeRatio;
        wavePath.reset();
        // The path runs from the bottom left, along the wave, to the bottom right, and is closed,
        // so the fill covers everything below the wave.
        wavePath.moveTo(left, top + size);
        // A point every 2 px is enough for a smooth curve.
        for (float x = 0; x <= size; x += 2) {
            // One full sine period fits across the width, and shift moves it left to right by that
            // share of a wavelength, so animating shift from 0 to 1 moves the wave exactly one
            // period.
            double angle = 2 * Math.PI * (x / size - shift);
            wavePath.lineTo(left + x, waterTop + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        wavePaint.setColor(color);
        canvas.drawPath(wavePath, wavePaint);
    }
}
