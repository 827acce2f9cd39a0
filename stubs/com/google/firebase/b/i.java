// Stand-in for Firebase Storage's StorageTask: runs its work on the main looper through x, y and u.
package com.google.firebase.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class i<T> extends Task<T> {
    // Stand-in for the task's snapshot; nothing reads it here.
    static class a_2 {
    }

    private final StorageReference mReference;
    private final Callable<T> mWork;
    private final List<OnCompleteListener<T>> mListeners = new ArrayList<>();
    private boolean mComplete;
    private T mResult;
    private Exception mException;

    /** Registers the task with y and posts its run (x) to the main looper. */
    public i(StorageReference reference, Callable<T> work) {
        mReference = reference;
        mWork = work;
        y.a().a(this);
        // The work is posted to the main looper, whereas the real storage task does its transfer
        // off the main thread.
        new Handler(Looper.getMainLooper()).post(new x(this));
    }

    StorageReference h() {
        return mReference;
    }

    /** Does the work, keeping its result or exception. */
    void t() {
        try {
            mResult = mWork.call();
        } catch (Exception e) {
            mException = e;
        }
    }

    /** Completes the task and hands it to each complete listener through u. */
    void w() {
        List<OnCompleteListener<T>> listeners;
        synchronized (this) {
            mComplete = true;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (OnCompleteListener<T> l : listeners) new u(this).a(l, null);
    }

    // Listeners added after completion run at once.
    private i<T> add(final Executor executor, final OnCompleteListener<T> listener) {
        OnCompleteListener<T> l = executor == null ? listener : new OnCompleteListener<T>() {
            @Override
            public void onComplete(final Task<T> task) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
            }
        };
        synchronized (this) {
            if (!mComplete) {
                mListeners.add(l);
                return this;
            }
        }
        new u(this).a(l, null);
        return this;
    }

    private i<T> success(Executor executor, final OnSuccessListener<? super T> listener) {
        return add(executor, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                if (task.isSuccessful()) listener.onSuccess(task.getResult());
            }
        });
    }

    private i<T> failure(Executor executor, final OnFailureListener listener) {
        return add(executor, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> task) {
                if (!task.isSuccessful()) listener.onFailure(task.getException());
            }
        });
    }

    @Override
    public synchronized boolean isComplete() {
        return mComplete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return mComplete && mException == null;
    }

    /**
     * Never canceled in this stub, whereas real storage tasks can be canceled.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public synchronized T getResult() {
        if (!mComplete) throw new IllegalStateException("Task is not yet complete");
        if (mException != null) throw new RuntimeExecutionException(mException);
        return mResult;
    }

    @Override
    public synchronized <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(mException)) throw type.cast(mException);
        return getResult();
    }

    @Override
    public synchronized Exception getException() {
        return mException;
    }

    @Override
    public i<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return add(null, listener);
    }

    @Override
    public i<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The activity is ignored here and in the other Activity overloads, so listeners stay
        // registered after the activity stops, unlike the real task.
        return add(null, listener);
    }

    @Override
    public i<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return success(null, listener);
    }

    @Override
    public i<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return success(executor, listener);
    }

    @Override
    public i<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return success(null, listener);
    }

    @Override
    public i<T> addOnFailureListener(OnFailureListener listener) {
        return failure(null, listener);
    }

    @Override
    public i<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return failure(executor, listener);
    }

    @Override
    public i<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return failure(null, listener);
    }
}
