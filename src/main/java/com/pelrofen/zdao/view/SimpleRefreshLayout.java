/*
 * Intercepts a gesture once the content child can't scroll further up and the finger has moved
 * down past the touch slop, then handles the drag itself. The child follows at half the finger's
 * distance, and the listener gets a pull progress from 0 to 1. On release the child animates back,
 * and onRefresh fires only if the halved distance reached the 64dp threshold. downY and dragging
 * are shared by the intercept and touch handlers. setRefreshState shows the state line briefly and
 * then reports onRefreshStop.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around one scrolling child: pulling the child down when it is at its top shows a
 * state line above it; releasing past the threshold asks the listener to refresh. The child springs
 * back at once; the state line says what the refresh does (loading, or no network).
 */
public class SimpleRefreshLayout extends FrameLayout {
    public static final int LOADING_STATE = 1;
    public static final int NO_NETWORK_STATE = 2;

    public interface OnRefreshListener {
        void onRefresh(View view);

        void onPulling(View view, float progress);

        void onRefreshStop(View view);
    }

    private OnRefreshListener listener;
    private final TextView stateView;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private boolean dragging;

    public SimpleRefreshLayout(Context context) {
        this(context, null);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels. It also sets the state line's height, so that line is as tall as the
        // pull needed to refresh.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshState(int state) {
        // Any state other than NO_NETWORK_STATE, LOADING_STATE included, shows the loading text.
        stateView.setText(state == NO_NETWORK_STATE ? "网络不可用，请稍后重试" : "正在刷新…");
        stateView.setVisibility(VISIBLE);
        // The line hides after 800 ms whatever the refresh does, and each call posts its own
        // runnable, so two quick calls give two onRefreshStop callbacks.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stateView.setVisibility(GONE);
                if (listener != null) {
                    listener.onRefreshStop(SimpleRefreshLayout.this);
                }
            }
        }, 800);
    }

    /**
     * Returns the first child that is not the state line. With no other child it returns null, and
     * both touch handlers then fall back to FrameLayout's behaviour.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != stateView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // canScrollVertically(-1) being false means the content is at its top. With a touch
            // slop of 24px, a downward move of 25px from the down point starts the drag.
            if (!content.canScrollVertically(-1) && ev.getY() - downY > touchSlop) {
                dragging = true;
            }
        }
        // Once dragging is true, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || !dragging) {
            return super.onTouchEvent(ev);
        }
        // Movement above the down point counts as zero, so the content never moves above its rest
        // position.
        float distance = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(distance / 2);
                if (listener != null) {
                    // With a 192px threshold, a 300px pull moves the content 150px and reports 150
                    // / 192 ≈ 0.78; from 384px on, it reports 1.
                    listener.onPulling(this, Math.min(1f, distance / 2 / threshold));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.animate().translationY(0).start();
                // ACTION_CANCEL only springs the content back; a refresh starts only on a lift
                // whose halved distance is at or past the threshold.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance / 2 >= threshold && listener != null) {
                    listener.onRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }
}
