/*
 * Builds its layout in code and shows one web page under a title bar that closes the screen. The
 * back key walks back through the page history before it closes the screen.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;

/**
 * Web page screen: loads the "url" extra under the "title" extra. Screens opened from the dorm
 * shop ("actName" = "dorm") get the dorm colour on the title bar.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        NomalTitleToolBar titleBar = new NomalTitleToolBar(this);
        // The title bar gets a fixed height from the dimen resource; the WebView below has height
        // 0 with weight 1, so it fills all the remaining space.
        layout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        webView = new WebView(this);
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        titleBar.setTitleTex(getIntent().getStringExtra("title"));
        titleBar.setLeftBlackItmClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ("dorm".equals(getIntent().getStringExtra("actName"))) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.main_color));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no "url" extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first goes back one page in the WebView's history; only when there is no earlier
        // page does it close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
