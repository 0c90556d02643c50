/*
 * Draws one round day marker whose state picks its background image, and gives it a pop-in
 * animation when it becomes accomplished. Each dot is square, sized at 5% of ActivityHome.width.
 * Each dot but the first gets an 80 px left margin, spacing the row that DayProView builds.
 */
package seldevex.aiya.com.raltatra.view.fanganpro;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.util.other.UIUtil;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.view.CircleImageView;

public class DotView extends CircleImageView
{
    private int mSize=50;
    private STATE state=null;
    private int x=0;
    private int width=0;

    public DotView(Context context,boolean isStart,boolean isEnd,STATE state)
    {
        super(context);
        setState(context,state);
        // The size is computed after setState and used only for the layout params.
        mSize=  (int) (ActivityHome.width*0.05F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSize,mSize);
        // This 80 px left margin is the default gap between neighbouring dots.
        lp.setMargins(80, 0, 0, 0);
        if (isStart){
            // The first dot sits flush against the row's left edge.
            lp.setMargins(0,0,0,0);
        }else if (isEnd){
            lp.setMargins(80,0,0,0);
        }
        setLayoutParams(lp);

    }


    public void setState(Context mContext,STATE state){
        this.state=state;
        switch (state){
            case unfinished:
                UIUtil.setBackground(mContext,this, R.mipmap.f_weiwancheng);
                break;
            case accomplish:
                UIUtil.setBackground(mContext,this, R.mipmap.f_yiwancheng);
                // The dot scales from half to full size over 300 ms, and the overshoot
                // interpolator makes it briefly exceed full size before settling.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5F,1.0f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5F,1.0f);
                OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this,scaleY,scaleX).setDuration(300);
                oa.setInterpolator(overshootInterpolator);
                oa.start();
                break;
            case normal:
                UIUtil.setBackground(mContext,this, R.mipmap.f_normal);
                break;
        }
    }

    public STATE getState(){
        return state;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the current x position and measured width on each measure pass.
        x=(int) getX();
        width=UIUtil.measure(widthMeasureSpec,true,this);
    }

    /**
     * unfinished marks a past day without an upload, accomplish marks a done day, and normal marks
     * today while open or a future day.
     */
    public enum STATE{
        unfinished,
        accomplish,
        normal
    }
}
