package com.app.android.tuzlanskiba.utilities;

/**
 * Interface used for task completed
 */
public interface OnTaskCompleted {

    /**
     * Called with the PostsData a task produced once it finishes.
     */
    void onTaskCompleted(PostsData mPosts);
}
