package com.bralenor.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Fade animations of the loading screen's welcome text and of the loyalty widget's two points
 * views. stop() ends whatever this instance started.
 */
public class FadeInOutAnimation {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator mTextAnimator;
    private Runnable mLoopRunnable;
    private boolean mStopped;

    public FadeInOutAnimation(Context context) {
    }

    /**
     * Sets the text and fades the view in and out, each half taking duration ms, until stop().
     * The listener (may be null) hears the animator's events.
     */
    public void startTextViewFadeInOut(TextView textView, String text, Animator.AnimatorListener listener, long duration) {
        mStopped = false;
        textView.setText(text);
        textView.setAlpha(0f);
        mTextAnimator = ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 1f);
        mTextAnimator.setDuration(duration);
        mTextAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mTextAnimator.setRepeatCount(ValueAnimator.INFINITE);
        if (listener != null) {
            mTextAnimator.addListener(listener);
        }
        mTextAnimator.start();
    }

    /**
     * Shows first, then every half cycle fades the shown view out and the other one in.
     */
    public void loopFadeInFadeOutAnimation(final View first, final View second, final long cycle) {
        mStopped = false;
        first.setAlpha(1f);
        first.setVisibility(View.VISIBLE);
        second.setAlpha(0f);
        second.setVisibility(View.GONE);
        final long half = cycle / 2;
        mLoopRunnable = new Runnable() {
            private boolean mFirstShown = true;

            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                View out = mFirstShown ? first : second;
                View in = mFirstShown ? second : first;
                crossFade(out, in, half / 2);
                mFirstShown = !mFirstShown;
                mHandler.postDelayed(this, half);
            }
        };
        mHandler.postDelayed(mLoopRunnable, half);
    }

    private void crossFade(final View out, View in, long duration) {
        in.setAlpha(0f);
        in.setVisibility(View.VISIBLE);
        in.animate().alpha(1f).setDuration(duration).setListener(null);
        out.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
            }
        });
    }

    public void stop() {
        mStopped = true;
        if (mTextAnimator != null) {
            mTextAnimator.cancel();
            mTextAnimator = null;
        }
        if (mLoopRunnable != null) {
            mHandler.removeCallbacks(mLoopRunnable);
            mLoopRunnable = null;
        }
    }
}
