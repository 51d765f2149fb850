/*
 * Pull-to-refresh header that inflates a layout holding a progress bar and drives that bar from
 * the pull distance the ptr library reports through its UI handler callbacks. The PtrFrameLayout
 * calls these methods: each position change maps the current pull percent onto progress 0 to 100,
 * and the start of a refresh resets the bar to 0. The other lifecycle callbacks only log.
 */
package com.cyrilia.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyrilia.main.R;
import com.cyrilia.util.Log;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {

    private final String tag = "CustomPtrHeader";
    ProgressBar progressBar;

    public CustomPtrHeader(Context context) {
        super(context);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to this view and returns this
        // FrameLayout, so the lookup below searches the inflated children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ccc, this);
        // Both constructors run init, so progressBar is set before any callback or setWaveProgress
        // uses it.
        progressBar = (ProgressBar)header.findViewById(R.id.pb);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.i(tag, "onUIReset()");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.i(tag, "onUIRefreshPrepare()");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i(tag, "onUIRefreshBegin()");
        // The bar drops back to empty once the refresh actually starts.
        setWaveProgress(0);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.i(tag, "onUIRefreshComplete()");
    }

    public void setWaveProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final float oriPercent = ptrIndicator.getCurrentPercent();
        // The percent can exceed 1 when pulled past the refresh height, so it is capped; for
        // example 1.4 becomes 1.0 and progress 100.
        final float percent = Math.min(1.0f, oriPercent);
        Log.i(tag, "onUIPositionChange() " + percent);
        double currentPercent = 100.0f * percent;
        // The cast truncates, so a percent of 0.457 gives 45.7 and progress 45.
        progressBar.setProgress((int) currentPercent);
        invalidate();
    }
}
