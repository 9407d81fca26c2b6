package com.app.android.tuzlanskiba.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * One web view page per HTML snippet, such as an Instagram embed cut from a post.
 */
public class WebViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> mItems;

    public WebViewPagerAdapter(ArrayList<String> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebView web = new WebView(container.getContext());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadData("<body>" + mItems.get(position) + "</body>", "text/html; charset=UTF-8", null);
        container.addView(web);
        return web;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
