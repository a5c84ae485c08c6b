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

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;

import h.f_2;

import java.util.Map;

import t8.c_2;
import t8.g0_2;
import t8.h0_2;
import t8.i0_2;
import t8.r0_2;
import t8.t0_2;
import t8.u0_2;
import t8.v0;

public class WebActivity extends BaseActivity {

    public final WebClient webClient = new WebClient();
    public final v0 chromeClient = new v0() {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    };
    public c_2 agentWeb;
    public LinearLayout container;
    public PopupMenu moreMenu;
    public final PopupMenu.OnMenuItemClickListener menuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.menu_item_refresh) {
                WebActivity.this.agentWeb.n.a.reload();
                return true;
            } else if (item.getItemId() == R.id.menu_item_copy_link) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", agentWeb.n.a.getUrl()));
                return true;
            } else if (item.getItemId() == R.id.menu_item_open_external) {
                String url = agentWeb.n.a.getUrl();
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
    public boolean isAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        isAd = getIntent().getBooleanExtra("isAd", false);
        ((TextView) findViewById(R.id.tvAdFlag)).setVisibility(isAd ? View.VISIBLE : View.GONE);
        String postData = getIntent().getStringExtra("postData");

        container = findViewById(R.id.container);
        titleView = findViewById(R.id.toolbar_title);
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
            layoutParams.topMargin += h2.c_2.a();
            findViewById(R.id.top_bar).requestLayout();
        }


        c_2.a_2 baseBuilder = new c_2.a_2(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        baseBuilder.b = container;
        baseBuilder.d = params;
        baseBuilder.c = true;
        baseBuilder.f = chromeClient;
        baseBuilder.e = webClient;
        baseBuilder.j = R.layout.agentweb_error_page;
        baseBuilder.k = -1;
        baseBuilder.g = c_2.c_3.STRICT_CHECK;
        baseBuilder.h = 1;
        baseBuilder.i = true;
        if (baseBuilder.l == 1 && container == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        c_2 web = new c_2(baseBuilder);
        c_2.b_2 preAgentWeb = new c_2.b_2(web);
        preAgentWeb.a();
        preAgentWeb.a();
        agentWeb = web;

        r0_2 urlLoader = agentWeb.m;
        if (postData != null) {
            byte[] array = postData.getBytes();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                urlLoader.b.postUrl(url, array);
            } else {
                urlLoader.a.post(new t0_2(urlLoader, url, array));
            }
        } else {
            // Headers are kept per origin (scheme://authority)
            n3.b_2 headersHolder = urlLoader.c;
            String origin;
            if (TextUtils.isEmpty(url)) {
                origin = url;
            } else {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getAuthority())) {
                    origin = uri.getScheme() + "://" + uri.getAuthority();
                } else {
                    origin = "";
                }
            }
            Map headersByOrigin = (Map) headersHolder.b;
            Map headers;
            if (headersByOrigin.get(origin) == null) {
                headers = new o.b_2<>();
                headersByOrigin.put(origin, headers);
            } else {
                headers = (Map) headersByOrigin.get(origin);
            }
            urlLoader.a(url, headers);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WebView webView = agentWeb.n.a;
        if (webView != null) {
            webView.resumeTimers();
        }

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
                    // Builds the back handler on first use
                    if (agentWeb.g == null) {
                        WebView webView = agentWeb.b.j;
                        h0_2 interceptor = agentWeb.s;
                        if (interceptor == null) {
                            i0_2 candidate = agentWeb.o;
                            if (candidate instanceof u0_2) {
                                interceptor = (h0_2) candidate;
                                agentWeb.s = interceptor;
                            }
                        }
                        agentWeb.g = new g0_2(webView, interceptor);
                    }
                    g0_2 eventHandler = agentWeb.g;
                    boolean handled = false;
                    h0_2 backInterceptor = eventHandler.b;
                    if (backInterceptor == null || !backInterceptor.a()) {
                        WebView historyView = eventHandler.a;
                        if (historyView != null && historyView.canGoBack()) {
                            historyView.goBack();
                            handled = true;
                        }
                    } else {
                        handled = true;
                    }
                    if (!handled) {
                        finish();
                    }
                }
            } else if (id == R.id.iv_finish) {
                finish();
            } else if (id == R.id.iv_more) {
                if (moreMenu == null) {
                    moreMenu = new PopupMenu(WebActivity.this, view);
                    new f_2(WebActivity.this).inflate(R.menu.toolbar_menu, moreMenu.a);
                    moreMenu.c = menuListener;
                }
                MenuPopupHelper popupHelper = moreMenu.b;
                if (!popupHelper.b()) {
                    if (popupHelper.f == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }

                    popupHelper.d(0, 0, false, false);
                }
            }
        }
    };

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Builds the back handler on first use
        if (agentWeb.g == null) {
            WebView webView = agentWeb.b.j;
            h0_2 interceptor = agentWeb.s;
            if (interceptor == null) {
                i0_2 candidate = agentWeb.o;
                if (candidate instanceof u0_2) {
                    interceptor = (h0_2) candidate;
                    agentWeb.s = interceptor;
                }
            }
            agentWeb.g = new g0_2(webView, interceptor);
        }
        g0_2 eventHandler = agentWeb.g;
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            h0_2 backInterceptor = eventHandler.b;
            if (backInterceptor == null || !backInterceptor.a()) {
                WebView historyView = eventHandler.a;
                if (historyView != null && historyView.canGoBack()) {
                    historyView.goBack();
                    handled = true;
                }
            } else {
                handled = true;
            }
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        WebView webView = agentWeb.n.a;
        if(webView != null){
            webView.onPause();
            webView.pauseTimers();
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        WebView webView = agentWeb.n.a;
        if(webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        super.onResume();
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
