/*
 * Base class for loader work. run() asks shouldExecute, runs executeTask with the session given at
 * construction, and then counts down an optional latch so a waiting caller learns the task is
 * done.
 */
package com.bralenor.loader;

import com.bralenor.MobileAppSession;

import java.util.concurrent.CountDownLatch;

abstract class ApplicationLoaderTask implements Runnable {

    private final MobileAppSession mSession;
    private CountDownLatch mCountDownLatch;

    public ApplicationLoaderTask(MobileAppSession session) {
        mSession = session;
    }

    public MobileAppSession getSession() {
        return mSession;
    }

    @Override
    public void run() {
        if (this.shouldExecute()) {
            this.executeTask(mSession);
        }
        // The latch is counted down even when shouldExecute returned false. setCountDownLatch must
        // be called before the task runs. If executeTask throws, the countdown is not reached.
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    public abstract boolean shouldExecute();

    public abstract void executeTask(MobileAppSession session);

    public abstract int getStatus();

    public void setCountDownLatch(CountDownLatch countDownLatch) {
        mCountDownLatch = countDownLatch;
    }
}
