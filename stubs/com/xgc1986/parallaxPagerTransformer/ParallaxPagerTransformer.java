package com.xgc1986.parallaxPagerTransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the ParallaxPagerTransformer library, which no registry serves: moves the page's
 * view with the given id at half the speed of the page, for a parallax effect.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private final int id;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(id);
        if (parallaxView != null && position > -1 && position < 1) {
            parallaxView.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
