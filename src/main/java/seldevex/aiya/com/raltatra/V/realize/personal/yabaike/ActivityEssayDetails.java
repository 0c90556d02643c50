/*
 * Displays one essay passed in the "essay" extra, either as title, indented text and cover image,
 * or as a page loaded into the WebView. onCreate runs initView first so the views and image
 * options exist, then showEssay fills them; without the extra nothing is filled.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.yabaike;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;

public class ActivityEssayDetails extends BaseActivity {

    WebView web_shuoming;
    ImageView whyreloadiv;
    TextView whyreloadtitletv, whyreloadcontenttv;
    LinearLayout llnormal;
    private EssayListJsonBean.DataEntity mEssay;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay);
        initView();
        mEssay = getIntent().getParcelableExtra("essay");
        if (mEssay != null) {
            showEssay();
        }
    }

    private void showEssay() {
        // The first character of the essay url is dropped before it is appended to API_URL_OTHER,
        // e.g. "/a/b.png" becomes API_URL_OTHER + "a/b.png"; the url must have at least one
        // character or substring throws.
        String imageUrl = UrlManager.getInstance().API_URL_OTHER + mEssay.getUrl().substring(1, mEssay.getUrl().length());
        // 这两篇文章以网页形式显示
        if (mEssay.get_Id().equals("55b642bdfebf584b961fb8bd")) {
            // For these ids the text layout is hidden and the WebView loads the same address built
            // for the image.
            llnormal.setVisibility(View.GONE);
            web_shuoming.setVisibility(View.VISIBLE);
            web_shuoming.loadUrl(UrlManager.getInstance().API_URL_OTHER + mEssay.getUrl().substring(1, mEssay.getUrl().length()));
        } else if (mEssay.get_Id().equals("55d2ce7afebf584b961fbb54")) {
            llnormal.setVisibility(View.GONE);
            web_shuoming.setVisibility(View.VISIBLE);
            web_shuoming.loadUrl(UrlManager.getInstance().API_URL_OTHER + mEssay.getUrl().substring(1, mEssay.getUrl().length()));
        } else {
            whyreloadtitletv.setText(mEssay.getTitle());
            whyreloadcontenttv.setText("　　" + mEssay.getContent().replace("\n", "\n" + "　　"));
            // options is set in initView, which onCreate calls before showEssay.
            imageLoader.displayImage(imageUrl, whyreloadiv, options);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        web_shuoming = (WebView) findViewById(R.id.iv_shuoming);
        whyreloadiv = (ImageView) findViewById(R.id.why_reload_iv);
        whyreloadtitletv = (TextView) findViewById(R.id.why_reload_title_tv);
        whyreloadcontenttv = (TextView) findViewById(R.id.why_reload_content_tv);
        llnormal = (LinearLayout) findViewById(R.id.ll_normal);
        // Caches in memory and on disk; RGB_565 halves bitmap memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
