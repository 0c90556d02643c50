package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;

import seldevex.aiya.com.raltatra.R;

/**
 * The GalleryFlow inherits from the Gallery view and animates
 * the selected child in and the previously selected child out
 *
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery implements AdapterView.OnItemSelectedListener {

    private View mCurrentView;
    private View mLastView;
    /**
     * mOut plays on the newly selected child, mIn on the one that lost selection.
     */
    Animation mOut,mIn;

    /**
     * Constructor, disables children static transformation and registers the
     * onItemSelected listener on itself
     *
     * @param context context used to create the view
     * @param attrs   attributes passed on from the XML
     */
    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Static child transformations are not used
        this.setStaticTransformationsEnabled(false);
        setOnItemSelectedListener(this);

        initAnim(context);
    }

    private void initAnim(Context context) {

        mOut = AnimationUtils.loadAnimation(context, R.anim.anim_fangan_out);
        mIn = AnimationUtils.loadAnimation(context, R.anim.anim_fangan_in);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The "out" tag marks the highlighted child, so selecting it again does not replay its
        // animation.
        mLastView = mCurrentView;
        mCurrentView = view;
        if (!"out".equals(mCurrentView.getTag())) {
            mCurrentView.startAnimation(mOut);
            mCurrentView.setAlpha(1);
            mCurrentView.setTag("out");
        }
        // The previous child is dimmed to half alpha, and its tag is cleared so it animates again
        // when reselected.
        if (mLastView != null && mLastView != mCurrentView) {
            mLastView.startAnimation(mIn);
            mLastView.setAlpha(0.5f);
            mLastView.setTag("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
