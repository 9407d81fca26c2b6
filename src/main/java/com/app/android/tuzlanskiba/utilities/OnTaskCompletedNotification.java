/*
 * Callback that hands the PostsData of a finished task to its listener.
 */
package com.app.android.tuzlanskiba.utilities;

public interface OnTaskCompletedNotification {

    void onTaskCompleted(PostsData mPosts);
}
