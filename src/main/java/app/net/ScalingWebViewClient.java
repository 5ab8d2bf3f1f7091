/*
 * Once a page finishes loading, injects a script that caps every image at the page width and sets
 * its height to auto, so images keep their proportions.
 */
package app.net;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Fits the images of the loaded HTML to the width of the WebView once the page has finished.
 */
public class ScalingWebViewClient extends WebViewClient {

    private final WebView webView;

    public ScalingWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script goes to the WebView given to the constructor, not to the callback's view
        // argument.
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }
}
