/*
 * Replacement for the advancedasynctask library's AdvancedAsyncTaskCompat, which no registry here serves: it runs a task with its parameters.
 */
package net.sjava.advancedasynctask;

public class AdvancedAsyncTaskCompat {
    @SafeVarargs
    public static <Params, Progress, Result> AdvancedAsyncTask<Params, Progress, Result> executeParallel(
            AdvancedAsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
