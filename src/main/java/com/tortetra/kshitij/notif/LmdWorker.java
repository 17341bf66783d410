/*
 * Background job enqueued by the messaging service for each data message; it only writes one log
 * line and returns success, so WorkManager treats it as finished and does not retry it.
 */
package com.tortetra.kshitij.notif;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LmdWorker extends Worker {
    public LmdWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");

        return ListenableWorker.Result.success();
    }
}
