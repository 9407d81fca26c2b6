package com.app.android.tuzlanskiba.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.ExpandableListAdapter;
import com.app.android.tuzlanskiba.executors.GetWetherData;
import com.app.android.tuzlanskiba.executors.SendID;
import com.app.android.tuzlanskiba.fragments.HomeFragment;
import com.app.android.tuzlanskiba.fragments.LastFragment;
import com.app.android.tuzlanskiba.fragments.MostFragment;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.MyMap;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The launcher: tabs with the home page, the latest and the most read posts, a drawer with the
 * categories and the weather, and search in the action bar.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The drawer's categories; GetWetherData refreshes it when the forecast has loaded.
     */
    public static ExpandableListAdapter listAdapter;
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String[] TAB_TITLES = {"Naslovna", "Najnovije", "Najčitanije"};
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return new LastFragment();
                }
                if (position == 2) {
                    return new MostFragment();
                }
                return new HomeFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        setUpCategories();

        new GetWetherData(this).execute("44.54", "18.67");

        // Registers this install's push token with the portal until the portal has confirmed it.
        if (!getSharedPreferences(SendID.MY_PREFS_NAME, MODE_PRIVATE).getString("token", "").equals("Yes")) {
            new SendID(this).execute(InstanceID.getInstance(this).getToken(GCM_SENDER_ID, "GCM"));
        }
    }

    /**
     * The drawer's groups, in the order of ExpandableListAdapter's colours, with their children.
     */
    private void setUpCategories() {
        final ArrayList<String> groups = new ArrayList<>(Arrays.asList("Čaršija", "Infoteka", "Oko nas", "Ekonomija", "Sport",
                "Lifestyle", "Zanimljivosti", "Crna hronika", "Video NET", "Maksuzija", "Ostalo", "O nama"));
        final ArrayList<MyMap> children = new ArrayList<>();
        for (String group : groups) {
            ArrayList<String> labels = new ArrayList<>();
            if (group.equals("Oko nas")) {
                labels.addAll(Arrays.asList("Region", "Evropa", "Svijet"));
            } else if (group.equals("Sport")) {
                labels.addAll(Arrays.asList("Nogomet", "Košarka", "Rukomet", "Tenis", "Ostali sportovi"));
            } else if (group.equals("Ostalo")) {
                labels.addAll(Arrays.asList("Magazin", "Automoto", "SciTech", "Zdravlje", "Recept dana", "Životinje", "Sexy", "Mix"));
            }
            children.add(new MyMap(group, labels));
        }
        listAdapter = new ExpandableListAdapter(this, groups, children);
        ExpandableListView list = (ExpandableListView) findViewById(R.id.lvExp);
        list.setAdapter(listAdapter);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (children.get(groupPosition).getValue().size() > 0) {
                    return false;
                }
                if (groups.get(groupPosition).equals("O nama")) {
                    startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                } else {
                    openCategory(groups.get(groupPosition));
                }
                return true;
            }
        });
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                openCategory(children.get(groupPosition).getValue().get(childPosition));
                return true;
            }
        });
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showWeather();
            }
        });
        showWeather();
    }

    private void openCategory(String name) {
        Intent intent = new Intent(this, FeedCategoryItem.class);
        intent.putExtra("position", name);
        startActivity(intent);
        drawerLayout.closeDrawers();
    }

    /**
     * Today's forecast from the last load, or from what GetWetherData saved when nothing loaded.
     * The temperatures come in kelvin.
     */
    private void showWeather() {
        String temp, min, max, icon;
        if (AppUserData.getInstance().getWeatherData().size() > 0) {
            temp = AppUserData.getInstance().getWeatherData().get(0).getTemp();
            min = AppUserData.getInstance().getWeatherData().get(0).getTemp_min();
            max = AppUserData.getInstance().getWeatherData().get(0).getTemp_max();
            icon = AppUserData.getInstance().getWeatherData().get(0).getIcon();
        } else {
            SharedPreferences prefs = getSharedPreferences(GetWetherData.MY_PREFS_NAME, MODE_PRIVATE);
            temp = prefs.getString("temp0", null);
            min = prefs.getString("temp_min0", null);
            max = prefs.getString("temp_max0", null);
            icon = prefs.getString("icon0", "");
        }
        if (temp == null) {
            return;
        }
        ((TextView) findViewById(R.id.weatherTemp)).setText(listAdapter.getDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
                + " " + celsius(temp));
        ((TextView) findViewById(R.id.weatherMinMax)).setText(celsius(min) + " / " + celsius(max));
        ((ImageView) findViewById(R.id.weatherIcon)).setImageDrawable(Const.getWeatherIcon(icon, this));
    }

    private static String celsius(String kelvin) {
        return Math.round(Double.parseDouble(kelvin) - 273.15) + "°C";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.trim().length() == 0) {
                    return true;
                }
                Intent intent = new Intent(MainActivity.this, SearchFeed.class);
                intent.putExtra("category", query.trim());
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationSettingsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_send_news) {
            startActivity(new Intent(this, SendNewsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
