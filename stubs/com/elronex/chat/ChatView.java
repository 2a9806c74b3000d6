// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** The SDK's chat, a web view; the app only runs script in it. */
public class ChatView extends FrameLayout {

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs jsCode in webView. */
    public static void runInWebView(WebView webView, String jsCode) {
        webView.evaluateJavascript(jsCode, null);
    }
}
