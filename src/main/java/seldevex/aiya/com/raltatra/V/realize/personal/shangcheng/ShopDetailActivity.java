/*
 * Shows one shop goods page in a WebView, with the page title from the "title" extra and the
 * address from the "url" extra. The hardware back key and the title's back button follow the same
 * path: go back in the WebView's history while it has any, then close the activity.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

/**
 * One goods page of the shop, from the extras "url" and "title".
 */
public class ShopDetailActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        TitleView title = (TitleView) findViewById(R.id.shop_detail_title);
        title.setTitle(getIntent().getStringExtra("title"));
        title.setLeftClick(this);
        webView = (WebView) findViewById(R.id.shop_detail_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this WebView and not in a
        // separate browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened within the WebView first and closes the screen only at
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The title's back button does the same as the hardware back key.
        onBackPressed();
    }
}
