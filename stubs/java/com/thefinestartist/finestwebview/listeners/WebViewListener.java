// Stand-in for FinestWebView's listeners.WebViewListener.
package com.thefinestartist.finestwebview.listeners;

/**
 * Nothing here ever calls these callbacks, so no page events reach them.
 */
public abstract class WebViewListener {

    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedTouchIconUrl(String url, boolean precomposed) {
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onLoadResource(String url) {
    }

    public void onPageCommitVisible(String url) {
    }
}
