package com.app.android.tuzlanskiba.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page by itself, back to the first after the last, while
 * scrolling automatically is on.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // Wraps to the start: with 5 pages, page 4 goes to (4 + 1) % 5 = 0. The count
                // check keeps % away from zero.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposts itself even while there are no pages, so turning begins once the adapter
            // fills.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingAutomatically(boolean scrollingAutomatically) {
        // Removing first means a repeated call with true does not queue a second runnable and
        // double the pace.
        removeCallbacks(turnPage);
        if (scrollingAutomatically) {
            postDelayed(turnPage, INTERVAL);
        }
    }
}
