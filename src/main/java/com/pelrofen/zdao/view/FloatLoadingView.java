package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loader shown over a page while its first data loads.
 */
public class FloatLoadingView extends ProgressBar {

    public FloatLoadingView(Context context) {
        super(context);
    }

    public FloatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setIndeterminate(true);
    }

    /**
     * Stops the spinner; a fade-out running on the view goes on.
     */
    public void stopLoading() {
        setIndeterminate(false);
    }

    public void show() {
        setVisibility(VISIBLE);
        startLoading();
    }

    public void hide() {
        stopLoading();
        setVisibility(GONE);
    }
}
