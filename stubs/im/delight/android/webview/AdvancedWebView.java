/* A stand-in for the AdvancedWebView library: only the members that MainActivity calls. */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.*;

public class AdvancedWebView extends WebView {

    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    private ValueCallback<Uri[]> fileUploadCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileUploadCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER && fileUploadCallback != null) {
            // Only the single URI from getData is passed on, so a multi-file pick that arrives
            // through ClipData gives null in this stub, unlike the library, which also reads
            // ClipData.
            Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
            fileUploadCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
            fileUploadCallback = null;
        }
    }
}
