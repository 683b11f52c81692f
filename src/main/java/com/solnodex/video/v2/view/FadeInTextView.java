/*
 * Reveals a string one character at a time. startFadeInAnimation clears the view and posts
 * mNextCharRunnable on a main-looper Handler. Each run shows one more character and reposts itself
 * after DURATION_PER_CHAR ms until the whole string is visible, then calls the listener's
 * animationFinish. setTextString and the listener must be set before the start call, because the
 * runnable reads them on every step.
 */
package com.solnodex.video.v2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字显示的TextView（公告），每个字约100毫秒，显示完回调 animationFinish()
 */
public class FadeInTextView extends TextView {

    //每个字的显示时间
    private static final long DURATION_PER_CHAR = 100;

    private String mTextString = "";
    private TextAnimationListener mTextAnimationListener;
    /**
     * Because the Handler is bound to the main looper, every reveal step runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //已经显示的字数
    private int mShownCount;

    private Runnable mNextCharRunnable = new Runnable() {
        @Override
        public void run() {
            mShownCount++;
            // The view shows the first mShownCount characters. For "abc" that is "a" at 100 ms,
            // "ab" at 200 ms and "abc" at 300 ms, followed by animationFinish.
            setText(mTextString.substring(0, mShownCount));
            if (mShownCount < mTextString.length()) {
                mHandler.postDelayed(this, DURATION_PER_CHAR);
            } else if (mTextAnimationListener != null) {
                mTextAnimationListener.animationFinish();
            }
        }
    };

    public FadeInTextView(Context context) {
        this(context, null);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置要逐字显示的文字
     */
    public FadeInTextView setTextString(String textString) {
        mTextString = textString == null ? "" : textString;
        return this;
    }

    public FadeInTextView setTextAnimationListener(TextAnimationListener textAnimationListener) {
        mTextAnimationListener = textAnimationListener;
        return this;
    }

    /**
     * 开始逐字显示（重新调用会从头开始）
     */
    public void startFadeInAnimation() {
        // Dropping any pending step first keeps a restart from running two chains at once, which
        // would reveal characters twice as fast.
        mHandler.removeCallbacks(mNextCharRunnable);
        mShownCount = 0;
        setText("");
        // Empty text reports completion at once, without posting anything.
        if (mTextString.length() == 0) {
            if (mTextAnimationListener != null) {
                mTextAnimationListener.animationFinish();
            }
            return;
        }
        mHandler.postDelayed(mNextCharRunnable, DURATION_PER_CHAR);
    }

    /**
     * 文字全部显示完的回调
     */
    public interface TextAnimationListener {
        void animationFinish();
    }
}
