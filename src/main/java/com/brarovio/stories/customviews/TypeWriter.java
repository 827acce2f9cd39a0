/*
 * Text view that types its text out one character at a time. A Handler reposts characterAdder
 * every mDelay ms; each tick shows the first mIndex characters and advances mIndex until it passes
 * mMaxLength, then notifies a weakly held completion listener. Callers pause and resume with
 * onStop and onStart, and can save getCurrentIndex to restart later through animateText(text,
 * index). While typing, the parent scroll view is pushed to the bottom unless the user touched
 * this view in the last 10 seconds.
 */
package com.brarovio.stories.customviews;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class TypeWriter extends AppCompatTextView {

    private static final String TAG = "TypeWriter";
    private CharSequence mText;
    private int mIndex;
    private long mDelay = 150L; // in ms
    /**
     * Index of the last prefix shown, set by the caller and 0 by default. It must not exceed the
     * text length, because subSequence(0, mIndex) needs mIndex to be at most the length.
     */
    private long mMaxLength = 0L;
    private Handler mHandler = new Handler();
    private WeakReference<OnAnimationCompletedListener> onAnimationCompletedListenerWeakReference;

    private WeakReference<NestedScrollView> parentScrollViewWeakReferece;
    /**
     * Starts at 0, so auto-scrolling runs from the beginning until the first touch.
     */
    private long mLastTouchTime;

    public TypeWriter(Context context) {
        super(context);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Scrolls the parent only when the user has not touched the view for 10 seconds
    private void scrollToEnd() {
        // For example, a touch at t=1000 ms and a tick at t=8000 ms give 7000 < 10000, so the
        // parent is not scrolled.
        if((System.currentTimeMillis()-mLastTouchTime) >= 10000){
            if(parentScrollViewWeakReferece != null && parentScrollViewWeakReferece.get() != null){
                parentScrollViewWeakReferece.get().fullScroll(View.FOCUS_DOWN);
            }
        }
    }

    /**
     * setFullText calls this, so every text change cancels the pending tick; code that keeps
     * typing reposts the tick after the text is set.
     */
    private void stopAnimating(){
        mHandler.removeCallbacks(null);
        mHandler.removeCallbacks(characterAdder);
    }

    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "handler message");
            if(mIndex <= mMaxLength) {
                // For "Hello" with mMaxLength 5, the ticks show "", "H", … "Hello" for mIndex
                // 0..5; the next tick sees 6 > 5 and completes. setFullText cancels before the
                // repost, so only one tick is ever pending.
                setFullText(mText.subSequence(0, mIndex++));
                mHandler.postDelayed(characterAdder, mDelay);
                scrollToEnd();
                return;
            }
            Log.d(TAG, "TextWriter animation completed");
            // The tick is not reposted on this path, so the listener runs once per finished
            // animation.
            if(onAnimationCompletedListenerWeakReference != null && onAnimationCompletedListenerWeakReference.get() != null){
                onAnimationCompletedListenerWeakReference.get().onAnimationCompleted(TypeWriter.this);
            }
        }
    };

    /**
     * Restarts from an empty prefix; the first character appears one delay later.
     */
    public void animateText(CharSequence text) {
        mText = text;
        mIndex = 0;
        setFullText("");
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    /**
     * Resumes typing at a saved position. The view stays blank until the first tick shows the
     * first currentIndex characters.
     */
    public void animateText(CharSequence text, int currentIndex) {
        mText = text;
        mIndex = currentIndex;
        setFullText("");
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    /**
     * Drops every pending callback and message on this handler, which stops any animation in
     * progress.
     */
    public void destroy() {
        Log.d(TAG, "destroy: ");
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the length of the next prefix to show, one more than the length currently shown.
     */
    public int getCurrentIndex() {
        return mIndex;
    }

    /**
     * Shows the current prefix at once and resumes ticking. It does nothing for empty text or
     * after completion, where mIndex is mMaxLength + 1, so the listener is not called again.
     */
    public void onStart() {
        if(!TextUtils.isEmpty(mText) && mIndex <= mMaxLength) {
            setFullText(mText.subSequence(0, mIndex++));
            mHandler.postDelayed(characterAdder, mDelay);
            scrollToEnd();
        }
    }

    /**
     * Pauses by removing the pending tick; mIndex is kept so that onStart can resume.
     */
    public void onStop() {
        mHandler.removeCallbacks(characterAdder);
    }


    public void setCharacterDelay(long c) {
        mDelay = c;
    }

    /**
     * Every call cancels the pending tick, so an outside call stops typing until animateText or
     * onStart runs again.
     */
    public void setFullText(CharSequence text) {
        stopAnimating();
        super.setText(text);
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    public void setOnAnimationCompletedListener(OnAnimationCompletedListener onAnimationCompletedListener) {
        this.onAnimationCompletedListenerWeakReference = new WeakReference<>(onAnimationCompletedListener);
    }

    public interface OnAnimationCompletedListener{
        void onAnimationCompleted(View typewriter);
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        parentScrollViewWeakReferece = new WeakReference<>(parentScrollView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Records when the user last touched the view so scrollToEnd can hold off scrolling; touch
        // handling itself is left to the superclass.
        mLastTouchTime = System.currentTimeMillis();
        return super.onTouchEvent(motionEvent);
    }
}
