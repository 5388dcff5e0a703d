// Stand-in for the AsyncJob library (com.arasthel.asyncjob): runs a job on a new background thread.
package com.arasthel.asyncjob;

public class AsyncJob {

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public static void doInBackground(final OnBackgroundJob job) {
        new Thread(job::doOnBackground).start();
    }
}
