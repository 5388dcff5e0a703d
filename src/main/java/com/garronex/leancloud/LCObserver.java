package com.garronex.leancloud;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for LeanCloud calls; callers override only the events they need.
 */
public class LCObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * Errors are dropped silently unless a caller overrides this.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
