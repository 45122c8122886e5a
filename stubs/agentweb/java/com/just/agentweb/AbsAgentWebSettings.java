// Stand-in for AgentWeb (com.just.agentweb.AbsAgentWebSettings): common WebView settings, then a hook for the caller's own.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    private WebSettings webSettings;

    /** Called once the AgentWeb exists, so the caller can change getAgentWebSettings().getWebSettings(). */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
