/*
 * Result callback for script evaluation whose behaviour is chosen by type: type 0 ignores the
 * result, and any other type passes it on to SPWebViewClient.a.
 */
package webview;

import android.webkit.ValueCallback;

import com.sourcepoint.cmplibrary.core.web.SPWebViewClient;

public final class ScriptResultCallback implements ValueCallback {
    public final int type;

    public ScriptResultCallback(int type) {
        this.type = type;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        switch (this.type) {
            case 0:
                break;
            default:
                // The result is cast to String, so a value of any other type throws
                // ClassCastException here.
                SPWebViewClient.a((String) obj);
                return;
        }
    }
}
