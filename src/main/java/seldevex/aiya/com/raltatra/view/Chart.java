/*
 * Paints a decorative field of dots: a background rectangle, then 80 columns of 80 round points
 * with random size, opacity and jitter, so each redraw looks different. onDraw reads every field
 * that setBg stores. setChartLittle and setChartBig sort a time value into buckets 80 wide, store
 * the point scale and call setBg with SHADE mode; setBg stores the spacing settings and
 * invalidates the view. A time of 400 or more makes the whole view a plain white rectangle. The
 * static measuring helper takes the view as a parameter, so other views can call it as well.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class Chart extends View {

    /**
     * One paint serves the background and every point, so shader and alpha changes from one draw
     * carry into the next.
     */
    private Paint mPaint;
    private Random random;
    /**
     * deltaX is the base gap between columns and gets 0 to 9 extra pixels at random. deltaY is the
     * vertical step between points. floatY is the exclusive bound of a column's random start
     * offset, so it must be positive whenever isNull is false, because Random.nextInt rejects a
     * bound of zero or less.
     */
    private int deltaY, deltaX, floatY;
    private boolean isNull;
    private int bgAlpha;
    /**
     * In SHADE mode the vertical step shrinks by this amount after each point.
     */
    private int sizeY;
    /**
     * Set by setChartBig and never cleared here, so later draws of this view use the larger dot
     * sizes.
     */
    private boolean isBig;
    /**
     * Dot sizes are multiplied by scale / 3, so a value of 3 leaves them unscaled.
     */
    private float scale;

    public static final String TAG="Chart";

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        random=new Random();
        isNull =false;
        isBig=false;
        deltaX=20;
        deltaY=30;
        bgAlpha=50;
        sizeY=1;
        floatY=10;
        scale=3;
        // The defaults select AVERAGE, but both setChart methods switch the view to SHADE.
        mode = MODE.AVERAGE;
    }

    /**
     * Each bucket spans 80 time units, and a larger time gives wider spacing and a fainter
     * background. For example, 250 falls in [240, 320) and gives deltaX 22, deltaY 32 and alpha
     * 20. A negative time matches no branch, so only scale changes and no redraw is requested.
     */
    public void setChartLittle(int time,float scale){
        this.scale=scale;
        if (time>=5*80){
            setBg(true,0,0,0,0,0, MODE.SHADE);
        }else if (time>=4*80&&time<5*80){
            setBg(false,26,36,1,20,10,MODE.SHADE);
        }else if (time>=3*80&&time<4*80){
            setBg(false,22,32,1,20,20,MODE.SHADE);
        }else if (time>=2*80&&time<3*80){
            setBg(false,18,28,1,20,30,MODE.SHADE);
        }else if (time>=1*80&&time<2*80){
            setBg(false,14,24,1,20,40,MODE.SHADE);
        }else if (time>=0*80&&time<1*80){
            setBg(false,10,20,1,20,50,MODE.SHADE);
        }
    }

    /**
     * Uses the same buckets as setChartLittle, with wider spacing and larger dots.
     */
    public void setChartBig(int time,float scale){
        this.scale=scale;
        // isBig is set before setBg, so the redraw that setBg triggers already uses the larger
        // size range.
        isBig=true;
        if (time>=5*80){
            setBg(true,0,0,0,0,0,MODE.SHADE);
        }else if (time>=4*80&&time<5*80){
            setBg(false,39,72,1,30,10, MODE.SHADE);
        }else if (time>=3*80&&time<4*80){
            setBg(false,33,64,1,30,20, MODE.SHADE);
        }else if (time>=2*80&&time<3*80){
            setBg(false,27,56,1,30,30, MODE.SHADE);
        }else if (time>=1*80&&time<2*80){
            setBg(false,21,48,1,30,40, MODE.SHADE);
        }else if (time>=0*80&&time<1*80){
            setBg(false,15,40,1,30,50, MODE.SHADE);
        }
    }

    public void setBg(boolean isNull,int deltaX,int deltaY,int sizeY,int floatY,int bgAlpha,MODE mode){
        this.isNull =isNull;
        this.deltaX=deltaX;
        this.deltaY=deltaY;
        this.sizeY=sizeY;
        this.floatY=floatY;
        this.bgAlpha=bgAlpha;
        this.mode=mode;
        // Requests a redraw, so onDraw picks up the new settings. scale and isBig are not changed
        // here.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Chart.getMeasuredLength(widthMeasureSpec, true, this),
                Chart.getMeasuredLength(heightMeasureSpec, false, this));
    }

    /**
     * Under EXACTLY the spec size is returned. Otherwise only the padding along that axis is used,
     * capped by the spec size under AT_MOST. For example, wrap_content with 8 px padding on each
     * side yields 16 px, and UNSPECIFIED returns the padding sum uncapped.
     */
    public static int getMeasuredLength(int measureSpec, boolean isWidth, View view) {
        int newLength;
        //获得测量类型
        int specMode = View.MeasureSpec.getMode(measureSpec);
        //获得测量大小
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            // view大小是精确的（例如使用了"dp")或者把"MATCH_PARENT"设置为父view的大小。
            newLength = specSize;
        } else {
            if (isWidth) {
                newLength = view.getPaddingLeft() + view.getPaddingRight();
            } else {
                newLength = view.getPaddingTop() + view.getPaddingBottom();
            }
            // view大小使用wrap_content，并且不能超过它父view的大小。
            if (specMode == View.MeasureSpec.AT_MOST) {
                newLength = Math.min(newLength, specSize);
            }
        }
        return newLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The running x of the current column grows across the outer loop, so every column sits to
        // the right of the one before it.
        int x=0;
        if (isNull){
            // The gradient of an earlier draw would cover the white.
            mPaint.setShader(null);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(0,0, getMeasuredWidth() ,getMeasuredHeight(),mPaint);
        }else {
            //绘制背景颜色，形成渐变
            mPaint.setColor(0xfffef8ed);
            int height = canvas.getHeight();
            // The gradient runs from the top to the bottom of the canvas. Once a shader is set,
            // only the paint's alpha applies, so bgAlpha alone sets how opaque the gradient is.
            LinearGradient lg = new LinearGradient(0, 0, 0, height,0x7ff1b351, 0xfff1b351, Shader.TileMode.MIRROR);
            mPaint.setShader(lg);
            mPaint.setAlpha(bgAlpha);
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);

            //开始绘制火焰图样
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            switch (mode){
                case AVERAGE:
                    for (int i = 0; i < 80; i++) {
                        int startX=(deltaX+random.nextInt(10));
                        // The start y is random in [0, floatY), so the columns do not line up.
                        int startY=(0+random.nextInt(floatY));
                        x+=startX;
                        int y=startY;
                        // Points are evenly spaced deltaY apart, and the first one is already one
                        // step below startY. Each point is 5 to 9 px wide with alpha 70 to 169.
                        for (int j=0;j<80;j++){
                            int alpha = random.nextInt(100) + 70;
                            int size=random.nextInt(5)+5;
                            mPaint.setStrokeWidth(size);
                            mPaint.setAlpha(alpha);
                            // Clearing the shader makes each point use the paint's plain colour
                            // instead of the gradient.
                            mPaint.setShader(null);
                            canvas.drawPoint(x, y + deltaY, mPaint);
                            y+=deltaY;
                        }
                    }
                    break;
                case SHADE:
                    for (int i = 0; i < 80; i++) {
                        int startX=(deltaX+random.nextInt(10));
                        int startY=(0+random.nextInt(floatY));//随机生成起始的x,y
                        x+=startX;
                        // The step starts at deltaY and loses sizeY per point. With deltaY 20 and
                        // sizeY 1, the gaps run 19, 18, 17, 16, 15, then 20 again and repeat.
                        int deltaStep=deltaY;
                        int y=startY;
                        boolean isFirst=true;
                        for (int j=0;j<80;j++){
                            int alpha=random.nextInt(100)+70;
                            int size;
                            // Small mode draws (3..9) * scale / 3 and big mode draws (5..14) *
                            // scale / 3, truncated. At scale 1.5, small dots are 1 to 4 px.
                            if (isBig) {
                                // Unlike AVERAGE, this mode leaves the gradient shader set, so
                                // each point takes its colour from the gradient at its height.
                                size=(int)((5+random.nextInt(10))*scale/3f);
                            }else {
                                size=(int)((3+random.nextInt(7))*scale/3f);
                            }
                            mPaint.setStrokeWidth(size);//设置笔触的宽度（这里表示小球直径）
                            mPaint.setAlpha(alpha);//设置小球的alpha值改变透明度
                            if (deltaStep<15){//如果小球之间的间距小于15，将间距重置为20
                                deltaStep=20;
                            }
                            if (isFirst){//第一个球不设置间距
                                canvas.drawPoint(x,startY, mPaint);
                                isFirst=false;
                            }else {
                                canvas.drawPoint(x, y+deltaStep, mPaint);//绘制点
                                y+=deltaStep;
                            }
                            deltaStep-=sizeY;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Picks the spacing pattern in onDraw. init sets AVERAGE.
     */
    private MODE mode;
    /**
     * AVERAGE spaces points evenly; SHADE shrinks the spacing down each column and resets it.
     */
    public enum MODE{
        AVERAGE,SHADE;
    }
}
