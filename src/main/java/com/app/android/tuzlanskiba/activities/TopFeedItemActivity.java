/*
 * Shows one post from a category's top feed. The title, date, category label, share count, tag
 * chips and image carousel come from the launching intent's extras. When the "desc" extra is
 * empty, it also fetches the post details and share count in the background, and the details
 * callback adds the fetched tags and replaces the carousel pages. A text-size panel slides down
 * from above the content when an action-bar button is pressed, and slides back up 3 s after the
 * seek bar is released; isShown and viewHeight are shared by the toggle button and the timer. A
 * share button sends the current URL as plain text.
 */
package com.app.android.tuzlanskiba.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.ListAdapter;
import com.app.android.tuzlanskiba.adapters.PostDetailsCarouselAdapter;
import com.app.android.tuzlanskiba.enums.PostAttachmentType;
import com.app.android.tuzlanskiba.executors.GetLastFeedByCategoryTop;
import com.app.android.tuzlanskiba.executors.GetPostsTopDetails;
import com.app.android.tuzlanskiba.executors.GetShareCountFromFB;
import com.app.android.tuzlanskiba.fragments.CarouselFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.OnTaskCompleted;
import com.app.android.tuzlanskiba.utilities.PostAttachment;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.app.android.tuzlanskiba.utilities.StringVideoframe;
import com.app.android.tuzlanskiba.utilities.StringYoutubeId;
import com.victor.loading.rotate.RotateLoading;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TopFeedItemActivity extends AppCompatActivity  {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView textView1;
    private RelativeLayout tagsContainer;
    private RelativeLayout feedContainer;
    /**
     * Public and static, so code outside this instance can reach it. Each onCreate overwrites it
     * with the newest screen's view.
     */
    public static TextView share_count;
    /**
     * The text view whose size the seek bar sets. It is public and static like share_count.
     */
    public static TextView textView;
    /**
     * Adapter over AppUserData's last feed. It is set on the list in onCreate and again each time
     * the first segment button is clicked.
     */
    public static ListAdapter mAdapter;
    /**
     * Carousel pages, filled from the "image" extra. They are replaced by the fetched post's
     * attachments when there are any.
     */
    PostDetailsCarouselAdapter adapter;
    ViewPager mPager;

    private View tags;
    private View view;
    private FragmentManager fm;
    /**
     * Hidden by default. It is made visible and started only when the "desc" extra is empty and
     * the details are being fetched.
     */
    public static RotateLoading mLoader;
    private TextView category;
    private FrameLayout rl;
    /**
     * Measured height of the text-size panel. Every show or hide moves the panel by exactly this
     * amount.
     */
    private float viewHeight=0;
    /**
     * True while the panel is slid down into view. The toggle button and the timer both read it,
     * so their relative moves never go past either end.
     */
    private boolean isShown = false;

    private DiscreteSeekBar discreteSeekBar;
    /**
     * Hides the panel 3 s after the seek bar is released. It is cancelled while the user is
     * dragging.
     */
    private CountDownTimer countDownTimer;

    /**
     * Text sent by the share button. It starts as the "URL" extra and is replaced by the fetched
     * post's URL once details load.
     */
    private String URL = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result code; no result is acted on.
        Log.d("TEST", "RESULT CODE: "+resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tagsContainer = (RelativeLayout) findViewById(R.id.container_tags);
        feedContainer=(RelativeLayout)findViewById(R.id.feedContainer);

        final ListView recyclerView = (ListView) findViewById(R.id.listView);
        // GetShareCountFromFB writes the count into PostDetailsActivity's view, so this screen's
        // view is handed to it there.
        share_count = PostDetailsActivity.share_count = (TextView) findViewById(R.id.textView25);
        tags = getLayoutInflater().inflate(R.layout.tags_layout,null);
        // measure(0,0) passes UNSPECIFIED specs for both sides, so the measured width and height
        // are the view's natural size, known before any layout pass.
        tags.measure(0,0);


        textView=(TextView)findViewById(R.id.textView8);
        rl=(FrameLayout)findViewById(R.id.rl);
        view=getLayoutInflater().inflate(R.layout.seekbar_textsize,null);
        // Measured the same way, so the panel's height is known before it is added to rl further
        // down.
        view.measure(0,0);


        Intent it = getIntent();
        // bundle is dereferenced right away, so the activity must be started with extras. The
        // "category", "desc", "count" and "title" extras are also dereferenced without null
        // checks, as are the "image" and "TAGS" lists.
        final Bundle bundle = it.getExtras();



        SegmentedGroup segmentedGroup = (SegmentedGroup) findViewById(R.id.test);

        Log.d("TEST", "TOPFEED CATEGORY: "+bundle.getString("category"));
        // Const.getColor maps the category name to a colour. The same lookup colours textView1
        // below.
        segmentedGroup.setTintColor(Const.getColor(getApplicationContext(), bundle.getString("category")));

        // Built on whatever feed AppUserData holds at this moment. The task for the category is
        // started right after it, and nothing here waits for that task.
        mAdapter = new ListAdapter(getApplicationContext(), AppUserData.getInstance().getLastFeed());
        GetLastFeedByCategoryTop task = new GetLastFeedByCategoryTop(getApplicationContext());
        task.execute(bundle.getString("category"));



        recyclerView.setAdapter(mAdapter);

        final RadioButton button = (RadioButton) findViewById(R.id.one);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the current value of mAdapter back on the list each time the first segment
                // is clicked.
                recyclerView.setAdapter(mAdapter);
            }
        });

        // Checked from code, so the first segment is marked as selected at start.
        button.setChecked(true);
        mLoader=(RotateLoading)findViewById(R.id.RotateLoading);
        mLoader.setVisibility(View.GONE);
        // Only an empty "desc" extra triggers the background loads below. With any other value,
        // the screen is built from the extras alone.
        if(bundle.getString("desc").equals("")){
            mLoader.setVisibility(View.VISIBLE);
            GetShareCountFromFB shareCountFromFB = new GetShareCountFromFB(TopFeedItemActivity.this);
            shareCountFromFB.execute(bundle.getString("URL"));

            // The callback uses textView1, category, adapter and mPager, which are assigned
            // further down in onCreate, so it must run after onCreate has finished.
            GetPostsTopDetails getPostsTopDetails = new GetPostsTopDetails(getApplicationContext(), new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(final PostsData posts) {
                    // Both category labels are overwritten with the fetched post's categories and
                    // coloured through Const.getColor, not through the if-chain used in onCreate.
                    textView1.setText(posts.getCategories().toUpperCase());
                    category.setText(posts.getCategories().toUpperCase());
                    textView1.setTextColor(Const.getColor(getApplicationContext(),posts.getCategories()));
                    category.setTextColor(Const.getColor(getApplicationContext(),posts.getCategories()));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int heightPixels = displayMetrics.heightPixels;
                    int widthPixels = displayMetrics.widthPixels;
                    float x = 0;
                    int y=0;

                    // Uses the same row-wrapping layout as the TAGS loop in onCreate, but y starts
                    // at 0 and the left margin is 20. These tags are added after the ones already
                    // in tagsContainer, which are not removed.
                    for(int i=0;i<posts.getTags().size();i++) {
                        final View v = getLayoutInflater().inflate(R.layout.tags_layout,null);
                        ((TextView) v.findViewById(R.id.textTag)).setText(posts.getTags().get(i));
                        v.measure(0,0);

                        // The id is the tag's index in its list, so ids restart at 0 for each
                        // list.
                        v.setId(i);



                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(20, y, 10, 10);
                        if ((widthPixels-x) > v.getMeasuredWidth()) {
                            v.setX(x);
                            v.setY(0f);
                            x += v.getMeasuredWidth() + 10;

                            final int finalI1 = i;
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(getApplicationContext(), TagFeed.class);
                                    intent.putExtra("category", posts.getTags().get(finalI1));
                                    startActivity(intent);
                                    // finish() closes this screen, so going back from the tag feed
                                    // does not return here.
                                    finish();
                                }
                            });
                            tagsContainer.addView(v, params);
                        } else {
                            v.setX(0f);
                            v.setY(0f);
                            // With y starting at 0, the first wrap of a tag 60 high sets y to 70.
                            // That becomes the top margin for this tag and for the rest of its
                            // row.
                            y += v.getMeasuredHeight()+10;
                            params.setMargins(20, y, 10, 20);
                            x =0f + v.getMeasuredWidth()+10;

                            final int finalI1 = i;
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getApplicationContext(), TagFeed.class);
                                    intent.putExtra("category", posts.getTags().get(finalI1));
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            tagsContainer.addView(v, params);
                        }

                    }
                    // The tag area is shown whenever details arrive, even if the post has no tags.
                    feedContainer.setVisibility(View.VISIBLE);

                    URL = posts.getUrl();


                    // Old pages are removed only when the post has attachments. Otherwise the
                    // pages built from the "image" extra stay.
                    if(posts.getAttachments().size()!=0){
                        // Removed from the last page down, so every old page goes.
                        for (int i=adapter.getCount()-1;i>=0;i--)
                            adapter.remove(i);
                    }
                    for(int i=0;i<posts.getAttachments().size();i++){
                        // Each page gets the whole list, typed by carouselArguments, and its own
                        // index in it.
                        Bundle data = carouselArguments(posts.getAttachments(), i);
                        CarouselFragment carouselFragment = new CarouselFragment();
                        carouselFragment.setArguments(data);
                        adapter.add(carouselFragment);
                        // setAdapter runs after every add, so the pager is rebound each time.
                        // After the loop it holds every attachment page.
                        mPager.setAdapter(adapter);
                    }
                }
            });
            // The post ID and category go to the details task, and the spinner is started right
            // after the request.
            getPostsTopDetails.execute(bundle.getString("ID"),bundle.getString("category"));
            mLoader.start();

        }
        // Runs before the callback can fire, so the callback's posts.getUrl() replaces this value
        // when the details arrive.
        URL = bundle.getString("URL");



        mPager = (ViewPager) findViewById(R.id.vp);
        // The transformer is given R.id.image, the id of the view inside each page that it shifts.
        // The false argument keeps normal child drawing order.
        ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.image);
        mPager.setPageTransformer(false, pt);



        adapter = new PostDetailsCarouselAdapter(getSupportFragmentManager());
        // The adapter is given its pager before any page is added.
        adapter.setPager(mPager);


        // The "image" extra must be a non-null ArrayList<String>, or list.size() throws.
        ArrayList<String> list = (ArrayList<String>) bundle.getSerializable("image");

        // If the list is empty, setAdapter is never called here, so mPager has no adapter when the
        // indicator is attached.
        for(int i=0;i<list.size();i++){
            Bundle data = carouselArguments(list, i);
            CarouselFragment carouselFragment = new CarouselFragment();
            carouselFragment.setArguments(data);
            adapter.add(carouselFragment);
            mPager.setAdapter(adapter);
        }


        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.ci);
        // Attached after the pages were added, so the indicator starts with one dot per page.
        indicator.setViewPager(mPager);
        final TextView titleView = (TextView) findViewById(R.id.title);
        TextView shareCount = (TextView) findViewById(R.id.textView25);
        category = (TextView) findViewById(R.id.textView20);
        // Opens FeedCategoryItem with the category under the "position" key, then closes this
        // screen; textView1 below does the same.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FeedCategoryItem.class);
                intent.putExtra("position", bundle.getString("category"));
                startActivity(intent);
                finish();
            }
        });
        final TextView dateView = (TextView) findViewById(R.id.textView23);

        category.setText(bundle.getString("category").toUpperCase());
        // Categories not named in this chain keep the layout's text colour. Several names share
        // one colour, for example all the sports use spo. The callback later recolours this label
        // through Const.getColor.
        if (bundle.getString("category").equals("Evropa"))
            category.setTextColor(getResources().getColor(R.color.oko));
        else if (bundle.getString("category").equals("Region"))
            category.setTextColor(getResources().getColor(R.color.oko));
        else if (bundle.getString("category").equals("Svijet"))
            category.setTextColor(getResources().getColor(R.color.oko));
        else if (bundle.getString("category").equals("Čaršija"))
            category.setTextColor(getResources().getColor(R.color.car));
        else if (bundle.getString("category").equals("Infoteka"))
            category.setTextColor(getResources().getColor(R.color.inf));
        else if (bundle.getString("category").equals("Ekonomija"))
            category.setTextColor(getResources().getColor(R.color.eko));
        else if (bundle.getString("category").equals("Sport"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Nogomet"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Košarka"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Rukomet"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Tenis"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Ostali sportovi"))
            category.setTextColor(getResources().getColor(R.color.spo));
        else if (bundle.getString("category").equals("Lifestyle"))
            category.setTextColor(getResources().getColor(R.color.lif));
        else if (bundle.getString("category").equals("Zanimljivosti"))
            category.setTextColor(getResources().getColor(R.color.zan));
        else if (bundle.getString("category").equals("Crna hronika"))
            category.setTextColor(getResources().getColor(R.color.black));
        else if (bundle.getString("category").equals("Video NET"))
            category.setTextColor(getResources().getColor(R.color.video));
        else if (bundle.getString("category").equals("Maksuzija"))
            category.setTextColor(getResources().getColor(R.color.maksuzija));
        else if (bundle.getString("category").equals("Ostalo"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Magazin"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("AutoMoto"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Scitech"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Zdravlje"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Recept dana"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Životinje"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Sexy"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("Mix"))
            category.setTextColor(getResources().getColor(R.color.ostalo));
        else if (bundle.getString("category").equals("O nama"))
            category.setTextColor(getResources().getColor(R.color.onama));
        else if (bundle.getString("category").equals("Marketing"))
            category.setTextColor(getResources().getColor(R.color.mark));

        // An empty "count" leaves share_count's current text as it is. Any other value is shown as
        // given.
        if(!bundle.getString("count").equals("")) {
            share_count.setText(bundle.getString("count"));
        }
        // textView1 is first assigned here, after the details callback was created above.
        textView1=(TextView)findViewById(R.id.cat);
        textView1.setText(bundle.getString("category").toUpperCase());
        textView1.setTextColor(Const.getColor(getApplicationContext(),bundle.getString("category")));
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FeedCategoryItem.class);
                intent.putExtra("position", bundle.getString("category"));
                startActivity(intent);
                finish();
            }
        });


        // DATE must match yyyy-MM-dd HH:mm:ss. On a ParseException the stack trace is printed,
        // date stays null, and the date view keeps its layout text.
        SimpleDateFormat dateparse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateparse.parse(bundle.getString("DATE"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy. HH:mm");
        if(date!=null) {
            // The output pattern has one space between the date and the time, and replace turns
            // that space into " u ", so the time follows the word u.
            dateView.setText(dateformat.format(date).replace(" "," u "));
        }

        if (bundle != null) {
            String data = null,data1 = null;
            try {

                data = bundle.getString("title");
                // getBytes uses the default charset, which is UTF-8 on Android, so decoding as
                // UTF-8 returns the same text. The catch only exists for the checked exception the
                // charset-name constructor declares.
                data = new String(data.getBytes(), "UTF-8");


                data1 = bundle.getString("desc");
                data1 = new String(data1.getBytes(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("utf8", "conversion", e);
                // should not happen
            }

            // Turns the HTML numeric entities for curly single and double quotes, the en dash and
            // the ellipsis into plain ASCII. Any other entity stays as it is.
            data=data.replace("&#8216;","\'");
            data=data.replace("&#8217;","\'");
            data=data.replace("&#8220;","\"");
            data=data.replace("&#8221;","\"");
            data=data.replace("&#8217;","\'");
            data=data.replace("&#8217;","\'");
            data=data.replace("&#8211;","-");
            data=data.replace("&#8230;","...");



            // The "desc" text gets the same replacements as the title.
            data1=data1.replace("&#8216;","\'");
            data1=data1.replace("&#8217;","\'");
            data1=data1.replace("&#8220;","\"");
            data1=data1.replace("&#8221;","\"");
            data1=data1.replace("&#8217;","\'");
            data1=data1.replace("&#8217;","\'");
            data1=data1.replace("&#8211;","-");
            data1=data1.replace("&#8230;","...");


            // Only the title is put on screen in this block.
            titleView.setText(data);
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        float x = 0;
        // y starts at 10, so tags on the first row sit 10px down. Each wrap moves y down by the
        // tag's height plus 10 for the tags that follow.
        int y=10;

        // TAGS must be a non-null ArrayList<String>. The tag area is made visible only when the
        // list has entries.
        final ArrayList<String> tags = (ArrayList<String>) bundle.getSerializable("TAGS");

        if(tags.size()!=0){
            feedContainer.setVisibility(View.VISIBLE);
        }


        // tags are placed left to right; when the row runs out of width the next one starts over at x = 0
        for(int i=0;i<tags.size();i++) {
            final View v = getLayoutInflater().inflate(R.layout.tags_layout,null);
            ((TextView) v.findViewById(R.id.textTag)).setText(tags.get(i));
            v.measure(0,0);

            v.setId(i);



            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, y, 10, 10);
            // Example with widthPixels 1080 and tags 300, 500 and 400 wide, each 60 high. The
            // first tag fits (1080 > 300), is placed at 0, and x becomes 310. The second fits (770
            // > 500), is placed at 310, and x becomes 820. The third does not fit (260 is not >
            // 400), so it wraps: it is placed at 0, y goes from 10 to 80, and x becomes 410.
            if ((widthPixels-x) > v.getMeasuredWidth()) {
                // setX runs before layout, while the view's left edge is 0, so it acts as a
                // horizontal offset added to the left margin of 10.
                v.setX(x);
                v.setY(0f);
                x += v.getMeasuredWidth() + 10;

                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), TagFeed.class);
                        intent.putExtra("category", tags.get(finalI));
                        startActivity(intent);
                        finish();
                    }
                });
                tagsContainer.addView(v, params);
            } else {
                v.setX(0f);
                v.setY(0f);
                y += v.getMeasuredHeight()+10;
                params.setMargins(10, y, 10, 20);
                x =0f + v.getMeasuredWidth()+10;

                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), TagFeed.class);
                        intent.putExtra("category", tags.get(finalI));
                        startActivity(intent);
                        finish();
                    }
                });
                tagsContainer.addView(v, params);
            }

        }

        // The panel starts one measured height above its place, fully out of view, which matches
        // isShown starting false.
        viewHeight=view.getMeasuredHeight();
        view.setY(-viewHeight);



        // Added on top of rl's other children, so when the panel slides down it covers the content
        // under it.
        rl.addView(view);
        discreteSeekBar = (DiscreteSeekBar) view.findViewById(R.id.seek);


        // 3000 ms in total with 1000 ms ticks. onTick does nothing; only onFinish acts.
        countDownTimer = new CountDownTimer(3000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The panel is hidden with a relative move, unless it was already hidden.
                if (isShown)
                    view.animate().translationYBy(-viewHeight).setDuration(600);
                isShown=false;
            }
        };



        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // setTextSize(float) is in sp. A value of 0 gives 16 and a value of 30 gives
                // 30/15+16 = 18; the float cast keeps fractions, so 7 gives about 16.47.
                textView.setTextSize((float) value/15+16);
                // Any change cancels the pending hide.
                countDownTimer.cancel();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                countDownTimer.cancel();
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // The hide countdown starts only when the finger is lifted, so the panel stays
                // open while the user drags. If the seek bar is never touched, the panel stays
                // until the toggle button is pressed again.
                countDownTimer.start();
            }
        });

    }

    /**
     * The arguments CarouselFragment reads for page index of items: every item as a PostAttachment
     * (a StringYoutubeId or a YouTube embed address is YOUTUBE, a StringVideoframe is WEBVIEW, the
     * rest are images), the images alone, and the number of items that are not images.
     */
    private static Bundle carouselArguments(List<?> items, int index) {
        ArrayList<PostAttachment> attachments = new ArrayList<>();
        ArrayList<PostAttachment> imagesOnly = new ArrayList<>();
        for (Object item : items) {
            // YouTube is checked first, either by class or by the embed address appearing anywhere
            // in toString, so a plain string holding that address counts too. StringVideoframe is
            // checked next, and anything else is an image. A null item would throw here.
            PostAttachmentType type = item instanceof StringYoutubeId || item.toString().contains("https://www.youtube.com/embed")
                    ? PostAttachmentType.YOUTUBE : item instanceof StringVideoframe ? PostAttachmentType.WEBVIEW : PostAttachmentType.IMAGE;
            attachments.add(new PostAttachment(type, item.toString()));
            if (type == PostAttachmentType.IMAGE) {
                // imagesOnly holds the same PostAttachment objects as attachments, in the same
                // relative order.
                imagesOnly.add(attachments.get(attachments.size() - 1));
            }
        }
        Bundle data = new Bundle();
        data.putSerializable("attachments", attachments);
        data.putSerializable("imagesOnly", imagesOnly);
        data.putInt("index", index);
        // Example: items [image, YouTube embed, image] give 3 attachments and 2 images, so offset
        // is 1.
        data.putInt("offset", attachments.size() - imagesOnly.size());
        return data;
    }

    @Override
    public void onBackPressed() {
        // Uses plain back behaviour. The back button in the custom action bar ends up here too.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // setDisplayOptions replaces all display options, so only the custom item_app_bar view is
        // shown. Its three buttons are wired below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.item_app_bar);
        ImageButton imageButton = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageButton title1 = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.title1);
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown tracks the panel position, because the moves are relative; the timer
                // checks it too.
                if(isShown) {
                    // Moves by the measured height rather than to a fixed position, which is why
                    // isShown must stay in step with every move.
                    TopFeedItemActivity.this.view.animate().translationYBy(-viewHeight).setDuration(600);
                    isShown=false;
                }
                else{
                    TopFeedItemActivity.this.view.animate().translationYBy(viewHeight).setDuration(600);
                    isShown=true;
                }
            }
        });


        ImageButton imageButton1 = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.title2);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends URL as plain text to an app that accepts ACTION_SEND. The value is either
                // the extra's URL or the fetched post's URL, whichever was set last.
                sendIntent.putExtra(Intent.EXTRA_TEXT, URL);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // The menu itself is left to the superclass; only the custom bar view set above is added.
        return super.onCreateOptionsMenu(menu);
    }
}
