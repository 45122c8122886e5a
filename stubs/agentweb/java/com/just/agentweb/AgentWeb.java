// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): a real WebView, with a thin progress bar, added to the given parent.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;
    private final IAgentWebSettings settings;

    private AgentWeb(AgentBuilder builder) {
        Context context = builder.activity;
        FrameLayout frame = new FrameLayout(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar indicator = builder.indicator
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) : null;
        if (indicator != null) {
            indicator.setMax(100);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.round(3 * context.getResources().getDisplayMetrics().density)));
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
                }
            }
        });
        builder.parent.addView(frame, builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(-1, -1));
        settings = builder.settings != null ? builder.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public UrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        webView.clearHistory();
        return this;
    }

    public interface UrlLoader {
        void loadUrl(String url);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        /**
         * Unlike AgentWeb's default lifecycle, which also calls pauseTimers() on pause, this stub
         * only calls WebView.onPause(), so JavaScript timers keep running while the page is
         * paused. onResume still calls resumeTimers(), which does nothing harmful when they were
         * never paused.
         */
        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    /** with(...).setAgentWebParent(...).useDefaultIndicator().setSecurityType(...).setAgentWebWebSettings(...).createAgentWeb().ready().go(url) */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private IAgentWebSettings settings;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            this.indicator = true;
            return this;
        }

        /** The page is always loaded as given: there is no URL or JS-interface screening to tune. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
