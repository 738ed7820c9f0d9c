/*
 * Pulses the text view by toggling its alpha between 0.3 and full every 300 ms, through a Runnable
 * that reposts itself while animating is true. stopAnimation removes the pending Runnable and
 * restores full alpha. Detaching from the window calls it, so the loop does not keep running for a
 * view that is gone.
 */
package com.pelrofen.zdao.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The voice icon of a voice bubble: while the clip plays it pulses (fades in and out).
 */
public class VoiceAnimateTextView extends AppCompatTextView {
    private static final long FRAME_MS = 300L;

    private boolean animating;
    private boolean dim;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame that was already running when stopAnimation was called sees animating as
            // false and returns without reposting.
            if (!animating) {
                return;
            }
            dim = !dim;
            setAlpha(dim ? 0.3f : 1f);
            postDelayed(this, FRAME_MS);
        }
    };

    public VoiceAnimateTextView(Context context) {
        super(context);
    }

    public VoiceAnimateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // The guard keeps a second start from posting a second loop, which would make the alpha
        // toggle twice as often.
        if (animating) {
            return;
        }
        animating = true;
        post(frame);
    }

    public void stopAnimation() {
        animating = false;
        dim = false;
        removeCallbacks(frame);
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
