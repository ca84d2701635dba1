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
import com.tencent.smtt.a.a.b.l;
import com.tencent.smtt.a.a.b.m;
import com.tencent.smtt.a.a.b.o;
import com.tencent.smtt.a.a.b.p;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.n;
import com.tencent.smtt.sdk.q;

import free.messenger.chat.social.apps.weixin.whatsapp.MessengerApplication;
import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class X5WebView extends WebView  {

    private static final String TAG = X5WebView.class.getSimpleName();
    private static boolean smallWebViewEnabled = false;

    private WebViewListener webViewListener;


    private q webViewClient = new q() {

        @Override
        public void a(WebView webView, com.tencent.smtt.a.a.b.e_2 webViewSslErrorHandler, String s, String s1) {
            webViewSslErrorHandler.b();
        }

        @Override
        public p a(WebView webView, o webViewRequest) {
            return super.a(webView, webViewRequest);
        }

        @Override
        public boolean b(WebView webView, String s) {
            if (!s.contains("download")) {
                DebugLog.info(TAG, "shouldOverrideUrlLoading url=" + s);
            }

            return false;
        }

        @Override
        public void a(WebView webView, String s, Bitmap bitmap) {
            DebugLog.info(TAG, "onPageStarted");

            if (webViewListener != null) {
                webViewListener.onPageStarted(webView, s, bitmap);
            }
            super.a(webView, s, bitmap);


        }

        @Override
        public void c(WebView webView, String s) {
            DebugLog.info(TAG, "onPageFinished url=" + s);
            if (webViewListener != null) {
                webViewListener.onPageFinished(webView, s);
            }
            super.c(webView, s);

        }

        @Override
        public void a(WebView webView, int i, String s, String s1) {
            super.a(webView, i, s, s1);
            if (webViewListener != null) {
                webViewListener.onReceivedError(webView, i, s, s1);

            }
        }

        @Override
        public void a(WebView view, o webResourceRequest, p webResourceResponse) {
            super.a(view, webResourceRequest, webResourceResponse);
            if (webViewListener != null) {
                webViewListener.onReceivedHttpError(view, webResourceRequest, webResourceResponse);

            }
        }

        @Override
        public void a(WebView webView, m sslErrorHandler, l sslError) {
            DebugLog.error(TAG, "=============onReceivedSslError=================>>>1:" + webView.getUrl());
            if (webViewListener != null) {
                webViewListener.onReceivedSslError(webView, sslErrorHandler, sslError);

            }
        }
    };

    private com.tencent.smtt.sdk.m chromeClient = new com.tencent.smtt.sdk.m() {
        /**
         * 在这里可以监听到进度变化
         */
        @Override
        public void a(WebView webView, int i) {
            if (webViewListener != null) {
                webViewListener.onProgressChanged(webView, i);

            }

            super.a(webView, i);
        }

        /**
         * 在这里可以监听到标题改变
         */
        @Override
        public void a(WebView webView, String s) {
            super.a(webView, s);
            DebugLog.info(TAG, "title===" + s);

            if (webViewListener != null) {
                webViewListener.onReceivedTitle(webView, s);
            }
        }

        @Override
        public void a(WebView webView, Bitmap bitmap) {
            super.a(webView, bitmap);

        }
    };
    private com.tencent.smtt.sdk.c_2 downloadListener = new com.tencent.smtt.sdk.c_2() {
        @Override
        public void a(final String s, final String s1, String s2, final String s3, long l) {

            DebugLog.debug(TAG, s + ":\n" + s1 + ":\n" + s2 + ":\n" + s3 + ":\n" + l);

            final String fileName = URLUtil.guessFileName(s, s2, s3);

            final AlertDialog waitForDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.x5webview_download_ok)
                    .setMessage(fileName).setPositiveButton(R.string.x5webview_download_ok, new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            if (!TextUtils.isEmpty(fileName)) {

                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s));

                                request.setDestinationInExternalPublicDir("/download", fileName);
                                DownloadManager dm = (DownloadManager) MessengerApplication.getAppContext().getSystemService(
                                        Context.DOWNLOAD_SERVICE);
                                dm.enqueue(request);
                            }
                        }
                    }).setNegativeButton(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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

    public X5WebView(Context arg0) {
        super(arg0);
        setBackgroundColor(85621);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context arg0, AttributeSet attrs) {
        super(arg0, attrs);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        configureSettings();

        getView().setClickable(true);

    }

    public static void setSmallWebViewEnabled(boolean smallWebViewEnabled) {
        X5WebView.smallWebViewEnabled = smallWebViewEnabled;
    }


    public void setMarginTop(float top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.setMargins(0, (int) top, 0, 0);
        setLayoutParams(lp);
    }


    private void configureSettings() {
        n webSettings = getSettings();
        webSettings.f(true);
        webSettings.k(true);
        webSettings.c(true);
        // 屏幕适配方式
        webSettings.a(n.a_2.NARROW_COLUMNS);
        webSettings.a(true);
        webSettings.b(true);
        webSettings.d(true);

        webSettings.e(false);
        webSettings.g(true);
        webSettings.h(true);
        webSettings.i(true);
        webSettings.j(true);

        webSettings.a(2);
        webSettings.a(Long.MAX_VALUE);
        webSettings.a(n.b_2.ON_DEMAND);
        webSettings.c(MessengerApplication.getAppContext().getDir("appcache", 0).getPath());
        webSettings.a(MessengerApplication.getAppContext().getDir("databases", 0).getPath());
        webSettings.b(MessengerApplication.getAppContext().getDir("geolocation", 0).getPath());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (DebugLog.isDebug()) {
            canvas.save();

            Paint paint = new Paint();
            paint.setColor(0x7fff0000);
            paint.setTextSize(24);
            paint.setAntiAlias(true);
            if (getX5WebViewExtension() != null) {
                canvas.drawText(getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText(
                        "X5  Core:" + com.tencent.smtt.sdk.d_2.d(getContext()),
                        10, 100, paint);
            } else {
                canvas.drawText(getContext().getPackageName() + "-pid:"
                        + android.os.Process.myPid(), 10, 50, paint);
                canvas.drawText("Sys Core", 10, 100, paint);
            }
            canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
            canvas.drawText(Build.MODEL, 10, 200, paint);

            canvas.restore();
        }
        return ret;
    }

    public void setX5WebviewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public interface WebViewListener {
        public void onProgressChanged(WebView webView, int i);

        public void onReceivedError(WebView webView, int i, String s, String s1);

        public void onReceivedSslError(WebView webView, m sslErrorHandler, l sslError);

        public void onReceivedHttpError(WebView view, o webResourceRequest, p errorResponse);

        public void onReceivedTitle(WebView webView, String s);

        public void onPageStarted(WebView webView, String s, Bitmap bitmap);

        public void onPageFinished(WebView webView, String s);
    }

}
