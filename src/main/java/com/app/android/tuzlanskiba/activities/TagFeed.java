/*
 * Shows posts carrying one tag, named by the "category" extra. It mirrors the search screen:
 * onCreate starts the loader, builds an adapter over its own static arrayList, starts a
 * GetSearchFeed request tagged "TAG" for ten posts and attaches the adapter. The tag name becomes
 * a slug in the request, while the action bar title shows it lower-cased with a leading "#".
 */
package com.app.android.tuzlanskiba.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;
import com.app.android.tuzlanskiba.executors.GetSearchFeed;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

public class TagFeed extends AppCompatActivity {
    /**
     * Static, so this list, the adapter and the loader are one per process, kept apart from
     * SearchFeed's fields of the same names.
     */
    public static ArrayList<PostsData> arrayList = new ArrayList<>();
    private Bundle bundle;
    private boolean isFirstLoad = true;
    private int offset = 10;
    private ListView stickyList;
    public static TestBaseAdapterFeed mAdapter;
    public static RotateLoading mLoader;
    public static SwipyRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_category_item1);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        bundle = getIntent().getExtras();


        mLoader = (RotateLoading) findViewById(R.id.RotateLoading);
        stickyList = (ListView)findViewById(R.id.recycler);
        mLoader.start();
        // The request that follows asks for at most 10 posts and only the ID, title, attachments,
        // categories, date and thumbnail fields.
        mAdapter = new TestBaseAdapterFeed(getApplicationContext(), arrayList);

        // tag slug: lower case, spaces replaced by dashes
        new GetSearchFeed(getApplicationContext()).execute("https://public-api.wordpress.com/rest/v1.1/sites/news-portal.example/posts/?number=10" + "&tag=" + Uri.encode(bundle.getString("category").toLowerCase().replace(" ", "-")) + "&fields=ID,title,attachments,categories,date,post_thumbnail", "TAG");
        stickyList.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.cart_app_bar1);
        ImageButton action_back = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TagFeed.this.onBackPressed();
            }
        });
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        // Unlike the slug, spaces are kept here: "Local News" shows as "#local news".
        title.setText("#" + bundle.getString("category").toLowerCase());
        return super.onCreateOptionsMenu(menu);
    }


}
