/*
 * Wraps the smtt SDK WebView with a fixed setup for in-app browsing. The two-argument constructor
 * installs a page client, a chrome client and a download listener, then applies the settings. Both
 * clients mostly log and forward page start, page finish, errors, progress and title to one
 * optional WebViewListener, set through setX5WebviewListener, so a screen can drive its own
 * progress bar and title. A download from a page asks the user in a dialog and hands the file to
 * the system DownloadManager. When DebugLog.isDebug() is true, each child draw is followed by a
 * text overlay describing the process and the rendering core.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.browser.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import com.messenger.screenlocklibrary.prefs.DebugLog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class X5WebView extends WebView  {

    private static final String TAG = X5WebView.class.getSimpleName();
    private static boolean smallWebViewEnabled = false;

    /**
     * Single receiver of forwarded events; while it is null, events are only logged and handled by
     * the base clients.
     */
    private WebViewListener webViewListener;


    /**
     * Lets the WebView load every URL itself and relays page life-cycle and error callbacks to
     * webViewListener.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, com.tencent.smtt.export.external.interfaces.HttpAuthHandler webViewSslErrorHandler, String s, String s1) {
            // Every HTTP authentication challenge is cancelled, so pages behind basic or digest
            // auth get no credentials from here.
            webViewSslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webViewRequest) {
            // No interception: the request passes through the base client unchanged.
            return super.shouldInterceptRequest(webView, webViewRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // URLs containing "download" are not logged, but they still take the same return path
            // as all others.
            if (!s.contains("download")) {
                DebugLog.info(TAG, "shouldOverrideUrlLoading url=" + s);
            }

            // Returning false makes the WebView load the URL in this view instead of handing it
            // elsewhere.
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            DebugLog.info(TAG, "onPageStarted");

            if (webViewListener != null) {
                // The listener hears about the start before the base client does.
                webViewListener.onPageStarted(webView, s, bitmap);
            }
            super.onPageStarted(webView, s, bitmap);


        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            DebugLog.info(TAG, "onPageFinished url=" + s);
            if (webViewListener != null) {
                webViewListener.onPageFinished(webView, s);
            }
            super.onPageFinished(webView, s);

        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Here the base client runs first and the listener second; the same order holds for
            // HTTP errors below.
            super.onReceivedError(webView, i, s, s1);
            if (webViewListener != null) {
                webViewListener.onReceivedError(webView, i, s, s1);

            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(view, webResourceRequest, webResourceResponse);
            if (webViewListener != null) {
                webViewListener.onReceivedHttpError(view, webResourceRequest, webResourceResponse);

            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Logs the current URL. The handler is only passed on to the listener; this client
            // itself neither proceeds with nor cancels it.
            DebugLog.error(TAG, "=============onReceivedSslError=================>>>1:" + webView.getUrl());
            if (webViewListener != null) {
                webViewListener.onReceivedSslError(webView, sslErrorHandler, sslError);

            }
        }
    };

    /**
     * Relays loading progress and page titles to webViewListener; icons go only to the base
     * client.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        /**
         * 在这里可以监听到进度变化
         */
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // i is the load progress, 0 to 100 under the WebChromeClient contract, forwarded
            // unchanged.
            if (webViewListener != null) {
                webViewListener.onProgressChanged(webView, i);

            }

            super.onProgressChanged(webView, i);
        }

        /**
         * 在这里可以监听到标题改变
         */
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            DebugLog.info(TAG, "title===" + s);

            if (webViewListener != null) {
                webViewListener.onReceivedTitle(webView, s);
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);

        }
    };
    /**
     * Turns a download request from a page into a confirm dialog; only the positive button starts
     * a transfer.
     */
    private com.tencent.smtt.sdk.DownloadListener downloadListener = new com.tencent.smtt.sdk.DownloadListener() {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

            DebugLog.debug(TAG, url + ":\n" + userAgent + ":\n" + contentDisposition + ":\n" + mimeType + ":\n" + contentLength);

            // Derives a name from the URL, the Content-Disposition header and the MIME type; for
            // example, a disposition of attachment; filename=report.pdf gives "report.pdf".
            final String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

            final AlertDialog waitForDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.x5webview_download_ok)
                    .setMessage(fileName).setPositiveButton(R.string.x5webview_download_ok, new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            // If the guessed name is empty, the download is skipped without any
                            // message.
                            if (!TextUtils.isEmpty(fileName)) {

                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                                // Saves the file under the public external "/download" directory
                                // with the guessed name; the system service carries out the
                                // transfer outside this view.
                                request.setDestinationInExternalPublicDir("/download", fileName);
                                DownloadManager dm = (DownloadManager) MessengerApplication.getAppContext().getSystemService(
                                        Context.DOWNLOAD_SERVICE);
                                dm.enqueue(request);
                            }
                        }
                    }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The negative button and cancelling only log; no request is made.
                            DebugLog.debug(TAG, "setNegativeButton");

                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            DebugLog.debug(TAG, "onCancel");

                        }
                    }).create();

            if (!waitForDialog.isShowing()) {
                waitForDialog.show();
            }
        }
    };

    /**
     * Only the color is set here; no clients, download listener or settings are installed, so code
     * that needs events or downloads must use the two-argument constructor.
     */
    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);

    }

    /**
     * Used when inflating from XML. It installs the page client, chrome client and download
     * listener, then the settings; without this setup no events reach webViewListener and
     * downloads show no dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        configureSettings();

        // getView returns the SDK's inner view, which is marked clickable here.
        getView().setClickable(true);

    }

    public static void setSmallWebViewEnabled(boolean smallWebViewEnabled) {
        X5WebView.smallWebViewEnabled = smallWebViewEnabled;
    }


    /**
     * Requires RelativeLayout.LayoutParams, so the view needs a RelativeLayout parent and existing
     * layout params; otherwise the cast or the setMargins call throws. The float is truncated, so
     * 12.7 becomes a 12 px top margin, and the other margins are reset to 0.
     */
    public void setMarginTop(float top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.setMargins(0, (int) top, 0, 0);
        setLayoutParams(lp);
    }


    /**
     * Turns on JavaScript, DOM storage, databases, geolocation and zoom, and keeps web storage
     * under app-private directories.
     */
    private void configureSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // 屏幕适配方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // Every page load goes to the network; cached copies are not used.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // getDir creates the directory if it is missing and returns app-private storage named with
        // an app_ prefix, for example app_appcache.
        webSettings.setAppCachePath(MessengerApplication.getAppContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(MessengerApplication.getAppContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(MessengerApplication.getAppContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (DebugLog.isDebug()) {
            canvas.save();

            Paint paint = new Paint();
            // ARGB with alpha 0x7f, so the text is drawn in half-transparent red.
            paint.setColor(0x7fff0000);
            paint.setTextSize(24);
            paint.setAntiAlias(true);
            // A non-null extension means the X5 core is rendering; otherwise the system core is,
            // and the second line of the overlay says which.
            if (getX5WebViewExtension() != null) {
                canvas.drawText(getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText(
                        "X5  Core:" + QbSdk.getTbsVersion(getContext()),
                        10, 100, paint);
            } else {
                canvas.drawText(getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText("Sys Core", 10, 100, paint);
            }
            // The text lines sit at x=10, spaced 50 px apart from y=50 to y=200.
            canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
            canvas.drawText(Build.MODEL, 10, 200, paint);

            canvas.restore();
        }
        return ret;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setX5WebviewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * These callbacks mirror the SDK client methods with the same arguments; an implementer must
     * supply all seven, even the ones it does not use.
     */
    public interface WebViewListener {
        public void onProgressChanged(WebView webView, int i);

        public void onReceivedError(WebView webView, int i, String s, String s1);

        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

        public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse);

        public void onReceivedTitle(WebView webView, String s);

        public void onPageStarted(WebView webView, String s, Bitmap bitmap);

        public void onPageFinished(WebView webView, String s);
    }

}
