// Stand-in for FinestWebView's listeners.WebViewListener (com.thefinestartist.finestwebview.c.b_2).
package com.thefinestartist.finestwebview.c;

public abstract class b_2 {

    // onProgressChanged
    public void a(int progress) {
    }

    // onReceivedTitle
    public void a(String title) {
    }

    // onReceivedTouchIconUrl
    public void a(String url, boolean precomposed) {
    }

    // onPageStarted
    public void b(String url) {
    }

    // onPageFinished
    public void c(String url) {
    }

    // onLoadResource
    public void d(String url) {
    }

    // onPageCommitVisible
    public void e(String url) {
    }
}
