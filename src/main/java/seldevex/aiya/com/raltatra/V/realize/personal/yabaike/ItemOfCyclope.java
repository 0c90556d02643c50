/*
 * Builds an essay row in code: a vertical layout 700 px tall with a cover image filling the space
 * above a centered title. setEssay picks the cover, either a bundled drawable for guide titles or
 * an image loaded from a url built from the essay. startAnim replays the entrance animation loaded
 * in the constructor.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.yabaike;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.R;

public class ItemOfCyclope extends LinearLayout {
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private DisplayImageOptions mOptions;
    private ImageView ivCover;

    private TextView tvTitle;
    private Context mContext;
    private Animation mAnimation;


    public ItemOfCyclope(Context context, DisplayImageOptions options) {
        super(context);
        mContext = context;
        mOptions = options;
        setOrientation(VERTICAL);
        initView();
        // The duration is forced to 300 ms whatever the animation resource says. setAnimation
        // plays it on first draw, and startAnim replays it on each bind.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_yabaike);
        mAnimation.setDuration(300);
        this.setAnimation(mAnimation);
    }

    private void initView() {
        // AbsListView.LayoutParams because the row goes straight into a ListView; the height is
        // fixed at 700 px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 700);
        setPadding(20, 30, 20, 30);
        setLayoutParams(params);
        setBackgroundColor(Color.parseColor("#ffffff"));

        tvTitle = new TextView(mContext);
        ivCover = new ImageView(mContext);

        // Height 0 with weight 1 gives the image all the height left after padding and the
        // wrap-content title.
        LayoutParams paramsOfImage = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        LayoutParams paramsOfTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ivCover.setLayoutParams(paramsOfImage);
        ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        tvTitle.setLayoutParams(paramsOfTitle);
        tvTitle.setGravity(Gravity.CENTER);
        // setTextSize with a single argument is in sp.
        tvTitle.setTextSize(10);

        setGravity(Gravity.CENTER_HORIZONTAL);

        addView(ivCover);
        addView(tvTitle);
    }

    public void setEssay(EssayListJsonBean.DataEntity essay) {
        tvTitle.setText(essay.getTitle());
        // A load started for the essay this row showed before must not reach the new one.
        mImageLoader.cancelDisplayTask(ivCover);
        // The narrower check must come first, since a title with both 使用说明 and 与app绑定 would also
        // match the second test.
        if (essay.getTitle().contains("使用说明") && essay.getTitle().contains("与app绑定"))
            this.ivCover.setImageResource(R.mipmap.bluetooth_shuoming);
        else if (essay.getTitle().contains("使用说明"))
            this.ivCover.setImageResource(R.mipmap.brush_shuoming);
        else {
            // The essay url is appended without its first character, e.g. "/x/y.png" adds
            // "x/y.png"; an empty url makes substring throw.
            String url = UrlManager.getInstance().API_URL + essay.getUrl().substring(1, essay.getUrl().length());
            // replace removes every "v1/" in the joined string, including any inside the essay
            // path.
            url = url.replace("v1/", "");
            // The load is tied to ivCover, so a rebind cancels it. The bitmap is set when loading
            // completes; on failure ivCover is cleared.
            mImageLoader.displayImage(url, ivCover, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ivCover.setImageDrawable(null);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    ivCover.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    public void startAnim() {
        // startAnimation restarts mAnimation from its beginning on this row.
        this.startAnimation(mAnimation);
    }
}
