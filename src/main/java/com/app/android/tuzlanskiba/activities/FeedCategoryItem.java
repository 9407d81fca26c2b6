package com.app.android.tuzlanskiba.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;
import com.app.android.tuzlanskiba.executors.GetFeed;
import com.app.android.tuzlanskiba.utilities.Const;
import com.victor.loading.rotate.RotateLoading;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * One category's feed; the category's display name comes as the "position" extra. Its posts are
 * cached per category, so they are fetched only while that cache is empty or on pull to refresh,
 * which empties it first.
 * The static views are the ones GetFeed drives.
 */
public class FeedCategoryItem extends AppCompatActivity {
    public static RotateLoading mLoader;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static TestBaseAdapterFeed mAdapter;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_category_item);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        category = getIntent().getExtras().getString("position");
        mLoader = (RotateLoading) findViewById(R.id.RotateLoading);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        Const.setAdapter(getApplicationContext(), category);
        ((StickyListHeadersListView) findViewById(R.id.recycler)).setAdapter(mAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.clearPosts();
                loadFeed();
            }
        });
        if (!Const.checkLoader(category)) {
            loadFeed();
        }
    }

    private void loadFeed() {
        // The slug is the lower-case name with dashes for spaces, its letters percent-escaped.
        String slug = Const.stringByAddingPercentEscapesUsingEncoding(category.toLowerCase().replace(" ", "-"));
        new GetFeed(this).execute("https://public-api.wordpress.com/rest/v1.1/sites/newsportal.example/posts/?number=20&category="
                + slug + "&fields=ID,title,attachments,categories,date,post_thumbnail", category);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.cart_app_bar1);
        ImageButton action_back = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedCategoryItem.this.onBackPressed();
            }
        });
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.title)).setText(category);
        return super.onCreateOptionsMenu(menu);
    }
}
