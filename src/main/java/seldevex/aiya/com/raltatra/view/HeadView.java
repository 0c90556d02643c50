/*
 * Displays an image fetched from a URL by the shared Universal Image Loader instance inside a
 * circular image view.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HeadView extends CircleImageView {
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private ImageLoader mLoader;
    public void loadBitmap(String url) {
        mLoader = ImageLoader.getInstance();
        mLoader.displayImage(url, this);
    }
}
