/*
 * Two-step task contract; implementers supply the work in doWork and a completion callback in
 * onFinish.
 */
package com.app.android.tuzlanskiba.utilities;

public interface ParallelExecutable {
    public void doWork();
    public void onFinish();
}
