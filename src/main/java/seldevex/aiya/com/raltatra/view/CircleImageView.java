/*
 * Draws the image cropped to a circle, while the background is drawn as usual. onDraw rebuilds the
 * shader whenever the drawable or the content size changes, and setupShader scales and centres the
 * image so that it covers the whole content area. toBitmap gives a bitmap for any drawable,
 * drawing non-bitmap drawables into a new bitmap first.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片, 图片裁成圆形绘制, 背景照常绘制
 */
public class CircleImageView extends ImageView {

    /**
     * The circle is painted with the shader set on this paint; the other fields record which
     * drawable and size it was built for.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Drawable shaderDrawable;
    private int shaderWidth;
    private int shaderHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Content size inside the padding; the circle fits within it.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Returning here skips only the image; the background is drawn before onDraw runs.
        if (drawable == null || w <= 0 || h <= 0) {
            return;
        }
        // UIL 异步设置图片, 图片或尺寸变化时重建 shader
        if (drawable != shaderDrawable || w != shaderWidth || h != shaderHeight) {
            setupShader(drawable, w, h);
        }
        // No shader means no bitmap could be had, so nothing is drawn.
        if (paint.getShader() == null) {
            return;
        }
        // Centred in the content area with a radius of half the shorter side.
        canvas.drawCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, paint);
    }

    private void setupShader(Drawable drawable, int w, int h) {
        // The inputs are recorded before the bitmap check, so a drawable without a bitmap is not
        // retried on every frame.
        shaderDrawable = drawable;
        shaderWidth = w;
        shaderHeight = h;
        Bitmap bitmap = toBitmap(drawable, w, h);
        if (bitmap == null) {
            paint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger scale covers the area and crops the rest: with 100x100 content and a 200x100
        // bitmap, scale is max(0.5, 1) = 1 and x shifts by (100 - 200) / 2 = -50, so the middle
        // 100 columns show.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    private Bitmap toBitmap(Drawable drawable, int w, int h) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a plain colour, is drawn at the content size.
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(canvas);
        return bitmap;
    }
}
