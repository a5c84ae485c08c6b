/*
 * Hosts a web page in an AgentWeb-managed WebView placed inside the layout's container, loading
 * the URL from the starting Intent either by GET or as a POST with a given body. The extras
 * "title", "url", "isAd" and "postData" are read once in onCreate, and titles reported later by
 * the page replace the toolbar text. All toolbar buttons share one click listener: back walks the
 * page history (or closes for ads), finish closes, and more opens a popup to reload, copy the link
 * or open it elsewhere. The lifecycle callbacks pause, resume and finally destroy the WebView, so
 * onCreate must have set agentWeb before any of them run.
 */
package com.cyneria.aivoice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.blankj.utilcode.util.BarUtils;

import java.util.Map;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

public class WebActivity extends BaseActivity {

    public final WebClient webClient = new WebClient();
    /**
     * Puts each title the page reports into the toolbar, replacing the one from the Intent; the
     * null check covers a title arriving before titleView is assigned.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    };
    public AgentWeb agentWeb;
    public LinearLayout container;
    public PopupMenu moreMenu;
    /**
     * Each action reads the WebView's current URL rather than the one the activity was started
     * with, so after navigation the copied or opened link is the page now shown; other ids return
     * false to leave default handling in place.
     */
    public final PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.menu_item_refresh) {
                WebActivity.this.agentWeb.getWebCreator().getWebView().reload();
                return true;
            } else if (item.getItemId() == R.id.menu_item_copy_link) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", agentWeb.getWebCreator().getWebView().getUrl()));
                return true;
            } else if (item.getItemId() == R.id.menu_item_open_external) {
                String url = agentWeb.getWebCreator().getWebView().getUrl();
                // ACTION_VIEW with the URL as data lets the system choose another app, such as a
                // browser, to show the page outside this WebView.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        }
    };

    public TextView titleView;
    /**
     * True when started as an ad page: shows the ad flag label and makes the back button close the
     * activity instead of stepping back through web history.
     */
    public boolean isAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // start() sets only title and url, so activities launched through it get isAd false and a
        // null postData.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        isAd = getIntent().getBooleanExtra("isAd", false);
        ((TextView) findViewById(R.id.tvAdFlag)).setVisibility(isAd ? View.VISIBLE : View.GONE);
        String postData = getIntent().getStringExtra("postData");

        container = findViewById(R.id.container);
        titleView = findViewById(R.id.toolbar_title);
        // A missing or empty title keeps the layout's default text until the page reports its own.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        ImageView iv_back = ((ImageView) findViewById(R.id.iv_back));
        iv_back.setOnClickListener(clickListener);
        ImageView iv_finish = ((ImageView) findViewById(R.id.iv_finish));
        iv_finish.setOnClickListener(clickListener);
        TextView iv_more = ((TextView) findViewById(R.id.iv_more));
        iv_more.setOnClickListener(clickListener);


        //沉浸式
        if (findViewById(R.id.top_bar) != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.top_bar).getLayoutParams();
            layoutParams.topMargin += BarUtils.getStatusBarHeight();
            findViewById(R.id.top_bar).requestLayout();
        }


        // Builds the WebView filling container (-1 is MATCH_PARENT), with a progress indicator,
        // both clients, a custom layout for main-frame load errors, strict security checks and
        // interception of unknown URL schemes.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        // A non-null postData selects POST with the string's bytes in the default charset as the
        // body, e.g. "a=1" sends 3 bytes; otherwise the URL is loaded by GET.
        if (postData != null) {
            agentWeb.getUrlLoader().postUrl(url, postData.getBytes());
        } else {
            agentWeb.getUrlLoader().loadUrl(url);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Timers are resumed first because pauseTimers in onPause stops them for every WebView in
        // the process, not just this one.
        WebView webView = agentWeb.getWebCreator().getWebView();
        if (webView != null) {
            webView.resumeTimers();
        }

        // Loading about:blank first stops the page's scripts and media, then the view is detached
        // from its parent and cleared before destroy().
        if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }

            webView.removeAllViews();
            ViewGroup parent = (ViewGroup)webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        }
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                if (isAd) {
                    finish();
                } else {
                    // back() reports whether there was page history to go back to; when there was
                    // none, the activity closes instead.
                    if (!agentWeb.back()) {
                        finish();
                    }
                }
            } else if (id == R.id.iv_finish) {
                finish();
            } else if (id == R.id.iv_more) {
                // The menu is built once, on the first tap, anchored to the more button, and
                // reused for later taps.
                if (moreMenu == null) {
                    moreMenu = new PopupMenu(WebActivity.this, view);
                    moreMenu.getMenuInflater().inflate(R.menu.toolbar_menu, moreMenu.getMenu());
                    moreMenu.setOnMenuItemClickListener(menuListener);
                }
                moreMenu.show();
            }
        }
    };

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at key events, for example Back stepping through page
        // history; only when it declines does the default handling run.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // Pausing timers halts JavaScript timers process-wide; onResume and onDestroy resume them
        // again.
        WebView webView = agentWeb.getWebCreator().getWebView();
        if(webView != null){
            webView.onPause();
            webView.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        WebView webView = agentWeb.getWebCreator().getWebView();
        if(webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        super.onResume();
    }

    /**
     * Launches a non-ad page loaded by GET, since only the title and url extras are set.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes, then forwards them unchanged to the base class.
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
