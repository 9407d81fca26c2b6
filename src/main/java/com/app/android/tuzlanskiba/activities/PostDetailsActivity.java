/*
 * Shows one news post: its title and body text, an image carousel built from the post's
 * attachments, a pager of embed pages, its tags wrapped into rows, its category labels and share
 * count, a latest/most-popular list for its category, and three banner ads. onCreate reads a
 * PostsData from the "postData" extra. If the description is empty, getPostDetails fetches the
 * full post, and the GetPosts callback runs the same fill-in steps as the other branch on the
 * fetched data. The carousel first shows only the thumbnail, and setAttachments later replaces it
 * with all attachments. A custom action bar button slides a text size panel over the page, and a 2
 * second timer hides it again.
 */
package com.app.android.tuzlanskiba.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.DemoParallaxAdapter0;
import com.app.android.tuzlanskiba.adapters.ListAdapterMostPopular;
import com.app.android.tuzlanskiba.adapters.PostDetailsCarouselAdapter;
import com.app.android.tuzlanskiba.adapters.WebViewPagerAdapter;
import com.app.android.tuzlanskiba.enums.PostAttachmentType;
import com.app.android.tuzlanskiba.executors.GetLastFeedByCategory;
import com.app.android.tuzlanskiba.executors.GetMostPopularFeedByCategory;
import com.app.android.tuzlanskiba.executors.GetPosts;
import com.app.android.tuzlanskiba.executors.GetShareCountFromFB;
import com.app.android.tuzlanskiba.fragments.CarouselFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.PostAttachment;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.StringVideoframe;
import com.app.android.tuzlanskiba.utilities.StringYoutubeId;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.victor.loading.rotate.RotateLoading;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PostDetailsActivity extends AppCompatActivity {

    /**
     * Post on screen. getPostDetails' callback replaces it with the fetched post. If the intent
     * carries none, onCreate stops early and later steps never run.
     */
    private PostsData postData;

    /**
     * Receives one inflated tag view per tag from addTags, positioned by margins and coordinates.
     */
    private RelativeLayout tagsContainer;

    /**
     * Kept hidden until the post content has been filled in, on either the direct or the fetched
     * path.
     */
    private RelativeLayout feedContainer;

    /**
     * Held in a public static field, so it is shared across instances. The most-popular button
     * attaches mAdapter1 to it.
     */
    public static ListView recyclerView;

    private GetLastFeedByCategory lastFeedByCategory;

    /**
     * Backed by the list from AppUserData's getCarsijaMostData, which onCreate and the
     * most-popular button clear before use.
     */
    public static ListAdapterMostPopular mAdapter1;

    private View tags;

    /**
     * Shows the intro part of the description. The seek bar resizes it together with
     * textViewContent.
     */
    public static TextView textView;

    public static TextView textViewContent;

    /**
     * Hosts the text size panel and, while the panel is shown, a dimming overlay.
     */
    private FrameLayout rl;

    /**
     * Text size panel, measured in onCreate so its height can serve as the offset that hides it
     * above the frame.
     */
    private View view;

    /**
     * Hides the text size panel 2 seconds after a drag on the seek bar ends. Touching or moving
     * the seek bar cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Half-transparent black cover added while the panel is open. It is null whenever the panel is
     * hidden, so at most one is added.
     */
    private View overlay;

    private DiscreteSeekBar discreteSeekBar;
    /**
     * Measured panel height, used as the negative Y offset that hides the panel. For example, a
     * 120 px panel rests at y = -120.
     */
    private float viewHeight = 0f;
    /**
     * Tells the action bar toggle whether to hide the panel or slide it in.
     */
    private boolean isShown = false;

    /**
     * Post link sent by the share button. It is set in onCreate and again after a fetch.
     */
    private String URL = null;

    /**
     * Spinner shown while getPostDetails waits for GetPosts.
     */
    public static RotateLoading mLoader;
    public static RotateLoading mLoader1;

    public static TextView share_count;

    /**
     * Initial adapter for the embed pager. checkInstagramEmbedData swaps it out when embed items
     * exist.
     */
    DemoParallaxAdapter0 adapter1;
    /**
     * Main carousel, given a parallax transformer in onCreate.
     */
    ViewPager mPager;
    ViewPager mPager1;

    /**
     * Holds one CarouselFragment per attachment. setInitialImage and setAttachments empty it
     * before refilling it.
     */
    private PostDetailsCarouselAdapter carouselAdapter;

    /**
     * Uses the returned result code as a page index into the carousel, so resultCode 2 selects the
     * third page. The request code and data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPager.setCurrentItem(resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("TEST", "Post details started");

        // Initialises the Mobile Ads SDK before the three AdView requests below are made.
        MobileAds.initialize(getApplicationContext(), "pub-0000000000000000");

        // Empties the shared most-popular list before mAdapter1 is built on it, so rows from a
        // previously opened post are not shown.
        AppUserData.getInstance().getCarsijaMostData().clear();
        setContentView(R.layout.feed_activity);

        // Each of the three banners follows the same pattern: its container is made visible only
        // in onAdLoaded, and a failed load just logs the error code.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        final RelativeLayout mAdViewContainer = (RelativeLayout)findViewById(R.id.adViewContainer);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdViewContainer.setVisibility(RelativeLayout.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.d("TEST","320x100 FAILED TO LOAD: " + error);
            }
        });

        AdView contentAdView = (AdView) findViewById(R.id.contentAdView);
        final RelativeLayout mContentAdViewContainer = (RelativeLayout)findViewById(R.id.adContentViewContainer);
        AdRequest contentAdRequest = new AdRequest.Builder().build();
        contentAdView.loadAd(contentAdRequest);
        contentAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                mContentAdViewContainer.setVisibility(RelativeLayout.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.d("TEST","320x100 FAILED TO LOAD: " + error);
            }
        });

        AdView contentSecondAdView = (AdView) findViewById(R.id.secondAdView);
        final RelativeLayout mSecondAdViewContainer = (RelativeLayout)findViewById(R.id.secondAdViewContainer);
        AdRequest secondAdRequest = new AdRequest.Builder().build();
        contentSecondAdView.loadAd(secondAdRequest);
        contentSecondAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                mSecondAdViewContainer.setVisibility(RelativeLayout.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.d("TEST","300x250 FAILED TO LOAD: " + error);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tagsContainer = (RelativeLayout) findViewById(R.id.container_tags);
        feedContainer = (RelativeLayout)findViewById(R.id.feedContainer);
        recyclerView = (ListView) findViewById(R.id.listView);
        share_count = (TextView)findViewById(R.id.textView25);

        mLoader1 = (RotateLoading)findViewById(R.id.RotateLoading1);
        mAdapter1 = new ListAdapterMostPopular(this, AppUserData.getInstance().getCarsijaMostData());
        tags = getLayoutInflater().inflate(R.layout.tags_layout, null);
        // Measuring with unspecified specs gives the view a measured size without attaching it to
        // a parent.
        tags.measure(0,0);
        textView = (TextView)findViewById(R.id.textViewIntro);
        textViewContent = (TextView)findViewById(R.id.textViewContent);
        rl = (FrameLayout)findViewById(R.id.rl);
        view = getLayoutInflater().inflate(R.layout.seekbar_textsize, null);
        // Measured here so that getMeasuredHeight returns the panel height used for viewHeight
        // further down.
        view.measure(0,0);

        postData = (PostsData) getIntent().getSerializableExtra("postData");

        // With no post extra, the pagers, buttons, text size panel and labels are never set up.
        if(postData == null)
            return;

        mLoader = (RotateLoading)findViewById(R.id.RotateLoading);
        mLoader.setVisibility(View.GONE);
        mPager = (ViewPager) findViewById(R.id.vp);
        // While pages scroll, the transformer shifts the child view with id R.id.image at a
        // different rate than the page.
        ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.image);
        mPager.setPageTransformer(false, pt);
        // Must exist before setInitialImage, which fills it and attaches it to mPager.
        carouselAdapter = new PostDetailsCarouselAdapter(getSupportFragmentManager());

        mPager1 = (ViewPager) findViewById(R.id.vp1);
        adapter1 = new DemoParallaxAdapter0(getSupportFragmentManager());
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.ci1);
        indicator.setViewPager(mPager1);
        mPager1.setAdapter(adapter1);
        // The adapter is also handed the pager it is attached to.
        adapter1.setPager(mPager1);

        // Shows the thumbnail as the only page until the attachment list is known.
        setInitialImage();

        Button send = (Button)findViewById(R.id.btnKomentari);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), KomentariActivity.class);
                // KomentariActivity receives the post id, category and title as extras.
                i.putExtra("postId",postData.getId());
                i.putExtra("kategorija",postData.getCategories());
                i.putExtra("naslov",postData.getTitle());
                startActivity(i);
            }
        });

        CircleIndicator indicator1 = (CircleIndicator) findViewById(R.id.ci);
        indicator1.setViewPager(mPager);

        // An empty description means the full post still has to be fetched
        if(postData.getDescription().length() == 0) {
            // On this path, content, tags and attachments are filled in later by the GetPosts
            // callback in getPostDetails.
            getPostDetails();
        }
        else {
            // These steps match the GetPosts callback, and setAttachments runs last on both paths
            // because it replaces the thumbnail-only carousel.
            showContent();
            loadLastAndMostPopular();
            GetShareCountFromFB shareFB = new GetShareCountFromFB(this);
            shareFB.execute(postData.getUrl());
            // Starts the latest-posts load to match the first segment, which
            // loadLastAndMostPopular has just checked.
            lastFeedByCategory = new GetLastFeedByCategory(getApplicationContext());
            lastFeedByCategory.execute(postData.getCategories());
            checkInstagramEmbedData();
            addTags();
            feedContainer.setVisibility(View.VISIBLE);
            URL = postData.getUrl();
            setAttachments();
        }

        // Appends the word "puta" to the count, so "12" becomes "12 puta". An empty count shows "0
        // puta".
        if(postData.getShareCount().length() != 0)
            share_count.setText(postData.getShareCount() + " puta");
        else
            share_count.setText("0 puta");

        // Set on both paths, so the share button has the link even while a fetch is still running.
        URL = postData.getUrl();

        TextView dateView = (TextView)findViewById(R.id.textView23);
        // The title is only written here when the extra already carries one. After a fetch,
        // showContent writes it instead.
        if(postData.getTitle().length() > 0) {
            showTitle();
        }
        if(postData.getCategories() != null) {
            setCategoryLabel(postData.getCategories());
        }

        // DATE is read as epoch milliseconds. The single space in the formatted text becomes " u
        // ", giving the pattern "dd.MM.yyyy. u HH:mm".
        if(getIntent().getExtras() != null && getIntent().getExtras().get("DATE") != null) {
            Date date = new Date(getIntent().getExtras().getLong("DATE"));
            dateView.setText(new SimpleDateFormat("dd.MM.yyyy. HH:mm").format(date).replace(" "," u "));
        }

        // Text size panel starts hidden above the top edge
        viewHeight = view.getMeasuredHeight();
        // The panel is added to rl already shifted up by its own height, so nothing of it is
        // visible until the toggle slides it to 0.
        view.setY(-viewHeight);
        rl.addView(view);

        discreteSeekBar = (DiscreteSeekBar)view.findViewById(R.id.seek);

        // Ticks are ignored; only onFinish matters, and it hides the panel once 2000 ms have
        // passed without the timer being cancelled.
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                hideTextSizeDialog();
            }
        };

        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Size in sp is 16 plus value/15, so a value of 0 gives 16 and a value of 30 gives
                // 18. Cancelling the timer keeps the panel open while the user adjusts.
                textView.setTextSize(16f+(value/15f));
                textViewContent.setTextSize(16f+(value/15f));
                countDownTimer.cancel();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                countDownTimer.cancel();
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Releasing the thumb restarts the 2 second countdown to hiding the panel.
                countDownTimer.start();
            }
        });
    }

    /**
     * Builds the full carousel from postData's attachments, adds the thumbnail if it is not
     * already among them, and replaces every page in carouselAdapter.
     */
    private void setAttachments() {

        ArrayList<PostAttachment> attachments = new ArrayList<>();
        ArrayList<PostAttachment> imagesOnly = new ArrayList<>();

        String attachment_type;

        // Each attachment's string form becomes its URL. Its runtime class picks the type:
        // StringYoutubeId gives YOUTUBE, StringVideoframe gives WEBVIEW, and anything else gives
        // IMAGE.
        for(int i=0; i <postData.getAttachments().size(); i++) {
            // An exception for one entry is swallowed and the loop moves on to the next entry.
            try {

                attachment_type = postData.getAttachments().get(i).toString();

                Log.d("TEST","Adding attachment: " + attachment_type);

                PostAttachmentType pt = PostAttachmentType.IMAGE;

                if(postData.getAttachments().get(i) instanceof StringYoutubeId) {
                    pt = PostAttachmentType.YOUTUBE;
                }
                else if(postData.getAttachments().get(i) instanceof StringVideoframe) {
                    pt = PostAttachmentType.WEBVIEW;
                }

                PostAttachment postAttachment = new PostAttachment(pt,attachment_type);
                attachments.add(postAttachment);

                // This is a case-sensitive substring test on the listed spellings only.
                // "a.jpg?w=300" counts as an image, while "a.Png" does not.
                if(postAttachment.getUrl().contains(".png") || postAttachment.getUrl().contains(".PNG") || postAttachment.getUrl().contains(".jpg") || postAttachment.getUrl().contains(".jpeg") || postAttachment.getUrl().contains(".JPG") || postAttachment.getUrl().contains(".JPEG")) {
                    imagesOnly.add(postAttachment);
                }
            }
            catch(Exception e) {

            }
        }

        boolean found;

        // The thumbnail is appended at the end unless some attachment URL equals it exactly. With
        // [a.jpg, b.jpg] and a thumbnail of c.jpg, the carousel gets three pages with the cover
        // last.
        if(postData.getPost_thumbnail() != null) {

            found = false;

            for(PostAttachment postAttachment : attachments) {
                if(postAttachment.getUrl().equals(postData.getPost_thumbnail())) {
                    found = true;
                    break;
                }
            }

            if(!found) {
                PostAttachment postAttachment = new PostAttachment(PostAttachmentType.IMAGE,postData.getPost_thumbnail());
                Log.d("TEST","Adding cover: " + postAttachment.getUrl());
                attachments.add(postAttachment);
                imagesOnly.add(postAttachment);
            }

        }

        // Drops the thumbnail-only page from setInitialImage before the new pages are added.
        carouselAdapter.removeAll();
        carouselAdapter.notifyDataSetChanged();

        for(int i=0;i<attachments.size();i++) {
            Bundle data = new Bundle();
            data.putSerializable("attachments", attachments);
            data.putSerializable("imagesOnly",imagesOnly);
            // Every fragment gets the same two lists and offset, and differs only in its index.
            // With 3 attachments of which 2 are images, the offset is 1.
            data.putInt("offset", attachments.size()-imagesOnly.size());
            data.putInt("index",i);

            CarouselFragment carouselFragment1 = new CarouselFragment();
            carouselFragment1.setArguments(data);
            carouselAdapter.add(carouselFragment1);
        }

        carouselAdapter.notifyDataSetChanged();

        Log.d("TEST","ATTACHMENTS: " + attachments.toString());

        // Setting the adapter again makes the pager rebuild with the new page count.
        mPager.setAdapter(carouselAdapter);

        Log.d("TEST","ATTACHMENTS ADAPTER SIZE: " + carouselAdapter.getCount());

    }

    /**
     * Gives the carousel one page holding the thumbnail. A null or empty thumbnail leaves the
     * pager without an adapter until setAttachments runs.
     */
    private void setInitialImage() {
        if(postData.getPost_thumbnail() == null || postData.getPost_thumbnail().length() ==0)
            return;

        ArrayList<PostAttachment> attachments = new ArrayList<>();
        ArrayList<PostAttachment> imagesOnly = new ArrayList<>();
        PostAttachment postAttachment = new PostAttachment(PostAttachmentType.IMAGE,postData.getPost_thumbnail());
        Log.d("TEST","Adding initial image: " + postAttachment.getUrl());
        attachments.add(postAttachment);
        imagesOnly.add(postAttachment);

        carouselAdapter.removeAll();

        Log.d("TEST","ATTACHMENTS SIZE: " + attachments.size());
        for(int i=0;i<attachments.size();i++) {
            Bundle data = new Bundle();
            data.putSerializable("attachments", attachments);
            data.putSerializable("imagesOnly",imagesOnly);
            // The single entry is an image, so the offset is 0 and the index is 0.
            data.putInt("offset", attachments.size()-imagesOnly.size());
            data.putInt("index",i);

            CarouselFragment carouselFragment1 = new CarouselFragment();
            carouselFragment1.setArguments(data);
            carouselAdapter.add(carouselFragment1);
        }

        mPager.setAdapter(carouselAdapter);
    }

    /**
     * Shows and starts the spinner, then asks GetPosts for the post by id and category. The
     * callback replaces postData and repeats onCreate's fill-in steps on the result.
     */
    private void getPostDetails() {

        mLoader.setVisibility(View.VISIBLE);

        GetPosts getPosts = new GetPosts(getApplicationContext(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(PostsData postsData) {
                postData = postsData;
                showContent();
                setCategoryLabel(postData.getCategories());
                loadLastAndMostPopular();
                GetShareCountFromFB shareFB = new GetShareCountFromFB(PostDetailsActivity.this);
                shareFB.execute(postsData.getUrl());
                lastFeedByCategory = new GetLastFeedByCategory(getApplicationContext());
                lastFeedByCategory.execute(postData.getCategories());
                checkInstagramEmbedData();
                addTags();
                feedContainer.setVisibility(View.VISIBLE);
                URL = postData.getUrl();
                setAttachments();
            }
        });
        getPosts.execute(postData.getId(),postData.getCategories());
        mLoader.start();
    }

    /**
     * Fills both category labels with the upper-cased category in its category colour. A tap on
     * either opens FeedCategoryItem with the category string as the "position" extra.
     */
    private void setCategoryLabel(final String position) {
        TextView cat = (TextView)findViewById(R.id.textView20);

        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FeedCategoryItem.class);
                i.putExtra("position", position);
                startActivity(i);
            }
        });
        cat.setText(position.toUpperCase());
        cat.setTextColor(Const.getColor(getApplicationContext(),position));
        final TextView cat1 = (TextView)findViewById(R.id.cat);
        cat1.setText(position.toUpperCase());
        cat1.setTextColor(Const.getColor(getApplicationContext(),position));

        cat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FeedCategoryItem.class);
                i.putExtra("position", position);
                startActivity(i);
            }
        });
    }

    /**
     * Reads the static GetPosts.instagramItemList. If it has items, a WebViewPagerAdapter over
     * them replaces adapter1 and the indicator is bound again to the pager. Otherwise the
     * container R.id.fl is hidden.
     */
    private void checkInstagramEmbedData() {
        if(GetPosts.instagramItemList != null && GetPosts.instagramItemList.size() > 0) {
            WebViewPagerAdapter webViewPagerAdapter = new WebViewPagerAdapter(GetPosts.instagramItemList);
            mPager1.setAdapter(webViewPagerAdapter);
            CircleIndicator indicator = (CircleIndicator)findViewById(R.id.ci1);
            indicator.setViewPager(mPager1);
        }
        else {
            findViewById(R.id.fl).setVisibility(View.GONE);
        }
    }

    /**
     * Tints the segmented control in the category colour and wires its two buttons. The first
     * reloads the latest posts by category; the second loads the most popular posts by slug into
     * recyclerView.
     */
    private void loadLastAndMostPopular() {
        SegmentedGroup radioGroup = (SegmentedGroup)findViewById(R.id.test);
        radioGroup.setTintColor(Const.getColor(getApplicationContext(), postData.getCategories()));
        RadioButton rb1 = (RadioButton)findViewById(R.id.one);
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastFeedByCategory = new GetLastFeedByCategory(getApplicationContext());
                lastFeedByCategory.execute(postData.getCategories());
            }
        });
        // Checked by default because onCreate and the fetch callback both start the latest-posts
        // load.
        rb1.setChecked(true);
        RadioButton rb2 = (RadioButton)findViewById(R.id.two);
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied and the adapter notified first, so old rows disappear before
                // GetMostPopularFeedByCategory runs.
                AppUserData.getInstance().getCarsijaMostData().clear();
                recyclerView.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();
                GetMostPopularFeedByCategory getMostPopularFeedByCategory = new GetMostPopularFeedByCategory(getApplicationContext());
                getMostPopularFeedByCategory.execute(postData.getSlug());
            }
        });
    }

    /**
     * Wraps tag chips into rows across the screen width. usedWidth is the width taken on the
     * current row and usedHeight is the top margin of that row.
     */
    private void addTags() {
        if(postData == null)
            return;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float usedWidth=0, usedHeight=0;
        int screenWidth = metrics.widthPixels;

        for(int i=0;i<postData.getTags().size();i++) {

            final int index = i;

            View tag = getLayoutInflater().inflate(R.layout.tags_layout, null);
            final TextView textViewTag = (TextView)tag.findViewById(R.id.textTag);
            textViewTag.setText(postData.getTags().get(i));
            tag.measure(0,0);
            tag.setId(i);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top margin places the tag on the current row, which starts at 0 for the first
            // row.
            layoutParams.setMargins(20, (int) usedHeight, 10, 10);

            // Place the tag on the current row if it fits, otherwise start a new row
            if(screenWidth - usedWidth - 20 > tag.getMeasuredWidth()) {
                tag.setX(usedWidth);
                tag.setY(0);
                // The next tag on this row starts 10 px after this one. For example, at a 1080 px
                // screen width with usedWidth 900, a 200 px tag fails the test because 1080-900-20
                // = 160, so it starts a new row.
                usedWidth+=tag.getMeasuredWidth()+10;
                tagsContainer.addView(tag, layoutParams);
            }
            else {
                tag.setX(0);
                tag.setY(0);
                // The new row starts one tag height plus 20 px below the last one. The row width
                // restarts at this tag's width plus the 10 px gap.
                usedHeight += tag.getMeasuredHeight()+20;
                layoutParams.setMargins(20, (int) usedHeight, 10, 20);
                usedWidth = 0+tag.getMeasuredWidth()+10;
                tagsContainer.addView(tag, layoutParams);
            }

            // The index was captured into a final local so each tap opens TagFeed for its own tag.
            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getApplicationContext(), TagFeed.class);
                    i.putExtra("category",postData.getTags().get(index));
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Once the default back handling has run, any latest-feed task still pending is cancelled and
     * the reference is dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(lastFeedByCategory != null) {
            lastFeedByCategory.cancel(true);
            lastFeedByCategory = null;
        }
    }

    /**
     * No menu items are handled here. The back arrow is a button in the custom action bar view
     * instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the title's bytes in the default charset as UTF-8. It then swaps the listed numeric
     * character references for plain quotes, a hyphen and three dots before showing the title. On
     * an encoding error it only logs, and the title view is left unchanged.
     */
    private void showTitle() {
        try {
            String utf8 = new String(postData.getTitle().getBytes(), "UTF-8");
            utf8 = utf8.replace("&#8216;", "\'").replace("&#8217;", "\'").replace("&#8220;","\"").replace("&#8221;","\"").replace("&#8217;","\'").replace("&#8217;","\'").replace("&#8211;","-").replace("&#8230;","...");
            ((TextView) findViewById(R.id.title)).setText(utf8);
        } catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }
    }

    /**
     * Writes the title, cleans the description the same way, turns blockquotes into paragraphs and
     * runs Const.parseString. It then renders the intro into textView and the rest into
     * textViewContent.
     */
    private void showContent() {
        showTitle();
        try {
            String utf8 = new String(postData.getDescription().getBytes(), "UTF-8");
            utf8 = utf8.replace("&#8216;", "\'").replace("&#8217;", "\'").replace("&#8220;","\"").replace("&#8221;","\"").replace("&#8217;","\'").replace("&#8217;","\'").replace("&#8211;","-").replace("&#8230;","...");
            utf8 = utf8.replace("<blockquote", "<p").replace("/blockquote>", "/p>");
            utf8 = Const.parseString(utf8);

            // Split the intro (up to the first bold paragraph) from the rest of the content
            int introEnd = utf8.contains("</strong></p>") ? utf8.indexOf("</strong></p>")+13 : 0;
            // The 13 added to indexOf is the length of "</strong></p>", so the intro ends just
            // after it. Without that marker the intro is empty and all the text goes to the body.
            String section1 = utf8.substring(0, introEnd);
            String section2 = utf8.substring(introEnd);

            Spanned sp1 = Html.fromHtml(section1);
            Spanned sp2 = Html.fromHtml(section2);
            textView.setClickable(true);
            // LinkMovementMethod makes links inside the rendered HTML respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setLinksClickable(true);
            // Const.trim is applied over the full span range of each part before display.
            textView.setText(Const.trim(sp1, 0, sp1.length()));
            textViewContent.setClickable(true);
            textViewContent.setMovementMethod(LinkMovementMethod.getInstance());
            textViewContent.setLinksClickable(true);
            textViewContent.setText(Const.trim(sp2, 0, sp2.length()));
        } catch (UnsupportedEncodingException e) {
            Log.e("utf8", "conversion", e);
        }
    }

    /**
     * Slides the panel back up by its height over 150 ms, removes the overlay if there is one, and
     * marks the panel hidden. The timer, an overlay tap and the toggle all call it.
     */
    private void hideTextSizeDialog() {
        view.animate().translationY(-viewHeight).setDuration(150);
        if(overlay != null) {
            rl.removeView(overlay);
            overlay = null;
        }
        isShown = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Replaces the standard action bar content with the item_app_bar view. It holds the back,
        // text size and share buttons wired below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.item_app_bar);

        ImageButton action_back = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so the latest-feed task is also cancelled.
                onBackPressed();
            }
        });

        ImageButton title1 = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.title1);
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShown) {
                    hideTextSizeDialog();
                }
                else {
                    // Slides the panel to its natural position.
                    PostDetailsActivity.this.view.animate().translationY(0).setDuration(150);

                    if(overlay == null) {
                        overlay = new View(getApplicationContext());
                        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        overlay.setBackgroundColor(Color.BLACK);
                        overlay.setAlpha(0.5f);
                        overlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideTextSizeDialog();
                            }
                        });
                        // The overlay is added after the panel, so bringToFront below lifts the
                        // panel back above it.
                        rl.addView(overlay);
                    }
                    PostDetailsActivity.this.view.bringToFront();
                    isShown = true;
                }
            }
        });

        ImageButton title2 = (ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.title2);
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the post link as plain text through the system share chooser flow for
                // ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, URL);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only logs when the new orientation is landscape. Nothing on screen is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("TEST","NEW OR");
            return;
        }
    }

}
