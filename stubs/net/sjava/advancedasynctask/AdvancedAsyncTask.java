/*
 * Replacement for the advancedasynctask library's AdvancedAsyncTask, which no registry here serves: doInBackground runs on a worker thread, onPostExecute on the main thread.
 */
package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AdvancedAsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AdvancedAsyncTask<Params, Progress, Result> execute(Params... params) {
        EXECUTOR.execute(() -> {
            Result result = doInBackground(params);
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
        });
        return this;
    }
}
