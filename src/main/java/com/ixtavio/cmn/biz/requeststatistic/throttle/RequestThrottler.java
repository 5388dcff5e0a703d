/*
 * Allows at most one request in flight and spaces requests apart. tryAcquire hands a new Token to
 * the Dispatcher only when no earlier request is still running and endIntervalMs have passed since
 * the last one reported back. The dispatched work must call onSuccess or onFailure on its token.
 * That call frees the throttler and starts the end-interval wait.
 */
package com.ixtavio.cmn.biz.requeststatistic.throttle;

import android.os.SystemClock;

public final class RequestThrottler {

    public interface Token {
        void onSuccess();

        void onFailure();
    }

    public interface Dispatcher {
        void dispatch(Token token);
    }

    private Dispatcher dispatcher;
    private int startIntervalMs;
    private int endIntervalMs;
    private volatile long lastStartTime = -1;
    private volatile long lastEndTime = -1;
    private Token current;
    private Object lock = new Object();

    public RequestThrottler(Dispatcher dispatcher) {
        this(dispatcher, 0);
    }

    /**
     * @param endIntervalMs 用于控制自最近一次请求完成后，多长时间执行下一次请求
     */
    public RequestThrottler(Dispatcher dispatcher, int endIntervalMs) {
        this.dispatcher = dispatcher;
        // With this start interval, a started request blocks further dispatches until its token
        // reports back, not for a fixed time.
        this.startIntervalMs = Integer.MAX_VALUE;
        this.endIntervalMs = endIntervalMs;
    }

    public final void tryAcquire() {
        // The same test runs first without the lock and then again under it, so two threads that
        // pass together cannot both dispatch. For example, with endIntervalMs 500 and a completion
        // at 10000 ms, a call at 10300 returns and a call at 10500 dispatches.
        if ((lastStartTime <= 0L || startIntervalMs <= SystemClock.elapsedRealtime() - lastStartTime)
                && ((lastEndTime <= 0L || endIntervalMs <= SystemClock.elapsedRealtime() - lastEndTime))) {
            Token newToken;
            synchronized (lock) {
                if ((lastStartTime > 0L && startIntervalMs > SystemClock.elapsedRealtime() - lastStartTime)
                        || (lastEndTime > 0L && endIntervalMs > SystemClock.elapsedRealtime() - lastEndTime)) {
                    return;
                }

                lastStartTime = SystemClock.elapsedRealtime();
                lastEndTime = -1L;

                newToken = new Token() {
                    @Override
                    public void onSuccess() {
                        // Only the current token counts. A repeated callback finds current null
                        // and changes nothing.
                        if (this == current) {
                            synchronized (lock) {
                                if (current == this) {
                                    lastStartTime = -1L;
                                    lastEndTime = SystemClock.elapsedRealtime();
                                    current = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (this == current) {
                            synchronized (lock) {
                                if (current == this) {
                                    lastStartTime = -1L;
                                    lastEndTime = SystemClock.elapsedRealtime();
                                    current = null;
                                }
                            }
                        }
                    }
                };

                current = newToken;
            }

            // Dispatch happens outside the lock, so a slow dispatcher does not block callbacks
            // from other threads.
            dispatcher.dispatch(newToken);
        }
    }
}
