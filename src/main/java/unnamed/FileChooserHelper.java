/*
 * Bridges a page's file inputs to the system picker. Each request stores the page's callback and
 * starts a chooser for result with one fixed request code. The callback stays pending until the
 * screen reads it through a getter, answers it with the picked Uris and clears it through the
 * setter. A new request first answers the old one with null, and reset answers anything still
 * pending and detaches from the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The hybrid screens' WebChromeClient: opens the system file picker for a page's file input,
 * keeping the page's callback until the screen passes the result on (request code
 * {@link #REQUEST_CODE_FILE_CHOOSER} in onActivityResult), and keeps the full-screen video's
 * callback so that hiding it tells the page.
 */
public class FileChooserHelper extends WebChromeClient {

    /**
     * Fixed, so any other result request the screen starts must use a different code.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10000;

    /**
     * Not final so that reset can drop it; once it is null, startChooser fails and every later
     * request gets nothing.
     */
    private Activity activity;

    /** The callback of the old single-file input (openFileChooser). */
    private ValueCallback<Uri> uploadMessage;

    /** The callback of onShowFileChooser. */
    private ValueCallback<Uri[]> filePathCallback;

    private CustomViewCallback customViewCallback;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams fileChooserParams) {
        // A picker still open for an earlier input gets no files.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        // createIntent builds an intent from the page's accept types; the any-file intent is the
        // fallback when there are no params or no intent.
        Intent intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Set only when the page's input allows several files, in which case the result may
            // hold more than one Uri.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (!startChooser(intent)) {
            // Returning false tells the web view no picker was shown, so the callback is dropped
            // without being answered.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * The file input of the WebViews before Android 5 (called by name from the web view).
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        if (!startChooser(intent)) {
            // This old form has no return value to signal failure, so the page's callback is
            // answered with null at once.
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private boolean startChooser(Intent intent) {
        Activity activity = this.activity;
        if (activity == null) {
            return false;
        }
        try {
            // The chooser has no title; a missing picker app is reported as false, so the caller
            // can give up the callback.
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        // Answered once and cleared, so a second hide does nothing.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        // After answering, the screen must clear this with null; otherwise the next request
        // answers the stale callback again with null.
        this.filePathCallback = filePathCallback;
    }

    /**
     * Tells a page still waiting for files that none come, and drops the screen.
     */
    public void reset() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        customViewCallback = null;
        activity = null;
    }
}
