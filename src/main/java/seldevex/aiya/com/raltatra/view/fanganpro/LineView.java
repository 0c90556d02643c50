/*
 * Draws a filled progress bar from the left edge to startX, with a round cap. setMax and setPro
 * store day counts before layout. onMeasure turns them into pixels once the width is known. next()
 * then slides the bar one gap forward on a background thread, redrawing in 5 px steps, and
 * notifies the given Handler when it arrives.
 */
package seldevex.aiya.com.raltatra.view.fanganpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.util.other.UIUtil;

public class LineView extends LinearLayout
{

    private int knobble=0;//每份距离
    private int startX=0;//当前位置
    private Paint mPaint=new Paint();
    private int mWide;
    private int mHeight;
    int max;//最大值
    int pro;//当前任务

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#38cdfc"));
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWide=UIUtil.measure(widthMeasureSpec,true,this);
        mHeight=UIUtil.measure(heightMeasureSpec,false,this);
        // The conversion runs only while knobble and startX are still zero, so later measure
        // passes do not reset a bar that has already advanced.
        if (mWide!=0&&knobble == 0&&startX == 0){
            setProgress(pro,max);
        }
    }
    /**
     * 初始化进度
     */
    public void setPro(int proMe){
        pro=proMe;
    }
    /**
     * 最大值
     */
    public void setMax(int dotNumber){max=dotNumber;}

    /**
     * 计算每份距离和当前位置
     */
    private void setProgress(int position, int max){
        if (mWide!=0) {
            // For example, 700 px and 8 days give 100 px per gap, and position 2 gives startX 200.
            // A single day has no gap, so its one step is the whole width.
            knobble = mWide/ Math.max(max-1, 1);
            startX = knobble * position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // A circle centred on startX with radius half the height gives the bar its rounded leading
        // end.
        canvas.drawCircle(startX,mHeight/2,mHeight/2,mPaint);
        canvas.drawRect(0,0,startX,mHeight,mPaint);
    }

    public void toProgress(){

    }

    public void next(final Handler handler){
        // The target is exactly one gap past the current position.
        final int endpro=startX+knobble;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Moving in 5 px steps can overshoot the target: with a 102 px gap, 21 steps move
                // the bar 105 px.
                while (startX<endpro){
                    startX=startX+5;
                    // postInvalidate is used because this loop runs off the UI thread.
                    postInvalidate();
                    try
                    {
                        Thread.sleep(25);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Message 0 is sent only after the bar has reached or passed the target.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
