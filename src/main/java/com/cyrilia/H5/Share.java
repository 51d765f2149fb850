/*
 * Lets a WebView page start the app's native share flow. Each share overload skips calls flagged
 * by ViewUtils.isFastDoubleClick, then posts UMShareUtil.share onto the activity's UI thread and
 * logs the arguments.
 */
package com.cyrilia.H5;

import android.webkit.JavascriptInterface;

import com.cyrilia.base.BaseActivity;
import com.cyrilia.util.Log;
import com.cyrilia.util.ViewUtils;

import come.cyrilia.share.UMShareUtil;

/**
 * 本地分享
 * <br>
 **/
public class Share {

    private static final String TAG = "Share";

    private BaseActivity mActivity;

    public Share(BaseActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void share(final String content, final String url) {
        if (!ViewUtils.isFastDoubleClick()) {
            // Bridge methods run off the UI thread, so the share call is posted to the activity's
            // UI thread; the parameters are final so the anonymous Runnable can capture them.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    UMShareUtil.share(mActivity, content, url);
                    Log.i(TAG, "content = " + content);
                    Log.i(TAG, "url = " + url);
                }
            });
        }
    }

    @JavascriptInterface
    public void share(final String content, final String imagUrl, final String url) {
        if (!ViewUtils.isFastDoubleClick()) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    UMShareUtil.share(mActivity, content, imagUrl, url);
                    Log.i(TAG, "content = " + content);
                    Log.i(TAG, "imagUrl = " + imagUrl);
                    Log.i(TAG, "url = " + url);
                }
            });
        }
    }
}
