/*
 * Posts one Request through HttpFactory on a background thread and hands the resulting Response
 * back on the UI thread. If setDialogShow(true) was called and a Context is present, a progress
 * dialog with the info text opens before the post. It is dismissed on completion, on cancellation,
 * or when a progress update finds the task cancelled. On completion a listener, if one was given,
 * gets onSuccess when isSuccess holds, and otherwise onFailed with the response code and text.
 */
package com.cyrilia.cloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyrilia.cloud.request.Request;
import com.cyrilia.cloud.response.Response;
import com.cyrilia.net.HttpFactory;
import com.cyrilia.util.ProgressDialogUtil;

/**
 * The AsyncTask result type is fixed to Response whatever Result is bound to, so onPostExecute
 * receives whatever httpPost returns.
 */
public class HttpTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Response> {
    private OnPostListener onPostListener;
    protected Context mContext;
    private String mInfo;
    /**
     * Read only in onPreExecute, so setDialogShow must be called before execute to take effect.
     */
    private boolean isDialogShow = false;

    private Request request;
    /**
     * Handed to httpPost with the request, and the object httpPost returns is what reaches
     * onPostExecute.
     */
    private Response response;

    public HttpTask(Context c, Request request, Response response) {
        mContext = c;
        this.request = request;
        this.response = response;
    }

    public HttpTask(Context c, String info, Request request, Response response, OnPostListener onPostListener) {
        mContext = c;
        mInfo = info;
        this.request = request;
        this.response = response;
        this.onPostListener = onPostListener;
    }

    public void setDialogShow(boolean is) {
        this.isDialogShow = is;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null && isDialogShow) {
            ProgressDialogUtil.show(mContext, "", mInfo, false, false);
        }
    }

    @Override
    protected Response doInBackground(Params... params) {
        // Any params passed to execute are ignored, and the request fixed at construction is the
        // one posted.
        return HttpFactory.getInstance().httpPost(request, response);
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        if (isCancelled()) {
            cancelDialog();
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        // Runs on the UI thread. Only the five-argument constructor sets onPostListener; a task
        // made without one just closes its dialog.
        cancelDialog();
        if (onPostListener == null) {
            return;
        }
        if (response.isSuccess()) {
            onPostListener.onSuccess(response);
        } else {
            onPostListener.onFailed(response.getResponseCode(), response.getResponseText());
        }
    }

    @Override
    protected void onCancelled() {
        cancelDialog();
        super.onCancelled();
    }

    private void cancelDialog() {
        ProgressDialogUtil.dismiss();
    }

    public interface OnPostListener {
        void onSuccess(Response r);

        void onFailed(String responseCode, String responseText);
    }
}
