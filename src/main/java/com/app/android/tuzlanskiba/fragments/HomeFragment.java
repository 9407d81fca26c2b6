/*
 * Builds the home screen: a pull-to-refresh list of ten news categories with sticky section
 * headers, topped by an auto-scrolling pager of isolated posts. onCreate resets the shared
 * AppUserData lists to ten empty categories and inflates the whole view tree once, and
 * onCreateView returns that same tree. Background loaders (GetIsolated, GetMostPopular, and one
 * GetDataForHome per category) are handed a single Handler on the main looper, except
 * GetMostPopular, which gets none. Each category message refreshes the list adapter, and the
 * isolated message also fills the header pager. A pull to refresh rebuilds the categories and the
 * adapter, then starts the same loaders again if the network is connected.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.HomepageScrollerAdapter;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapter;
import com.app.android.tuzlanskiba.executors.GetDataForHome;
import com.app.android.tuzlanskiba.executors.GetIsolated;
import com.app.android.tuzlanskiba.executors.GetMostPopular;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.AutoScrollViewPager;
import com.app.android.tuzlanskiba.utilities.Const;
import com.app.android.tuzlanskiba.utilities.PostsData;
import com.google.android.gms.ads.MobileAds;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener {
	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	/**
	 * Static, so it is shared by every instance and other classes can reach it; it is set in
	 * onCreateView and read by the handler and by enableDisableSwipeRefresh.
	 */
	public static SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Static and replaced on every refresh; the handler always notifies whichever adapter is
	 * current when a message arrives.
	 */
	public static TestBaseAdapter mAdapter;

	private String mParam1;
	private String mParam2;
	/**
	 * Static and created only in onCreateView when the isolated data is empty; later refreshes
	 * keep posting through this same handler.
	 */
	private static Handler mCompletionHandler;
	/**
	 * Looked up from the root view in onCreateView and kept static so other classes can reach it.
	 */
	public static RotateLoading mLoader;
	/**
	 * Counts the category messages handled since the last refresh; the isolated message is not
	 * counted.
	 */
	private int mCount = 0;
	private StickyListHeadersListView stickyList;
	private View mListHeader;
	/**
	 * Inflated once in onCreate and returned unchanged from every onCreateView call.
	 */
	private View mRoot;
	private AutoScrollViewPager mPager;

    private OnFragmentInteractionListener mListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both parameters into the arguments bundle so they are restored when the system
     * recreates the fragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		Log.d("TEST","ON  CREATE HOME FRAGMENT");

		// Runs before the adapter is built so the adapter receives the fresh list. mAdapter is
		// static, so at this point it may still be an adapter left over from an earlier instance,
		// and that adapter is notified.
		initCategories();

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Inflated with no parent; the container only gets it when onCreateView returns it.
		mRoot = inflater.inflate(R.layout.fragment_home, null);
		mAdapter = new TestBaseAdapter(getActivity(), AppUserData.getInstance().getHomePageData(), getChildFragmentManager());
		stickyList = (StickyListHeadersListView) mRoot.findViewById(R.id.recycler);
		mListHeader = inflater.inflate(R.layout.list_item, null);
        mPager = (AutoScrollViewPager)mListHeader.findViewById(R.id.vp);
        mPager.setBackgroundColor(Color.BLACK);
		// Sets the header pager to one third of the display height, so a display 1920 px tall
		// gives a 640 px header.
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mListHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size.y / 3));
		// The header is added as the list's first row, so the pager scrolls away with the list.
		stickyList.addHeaderView(mListHeader);
		stickyList.setAdapter(mAdapter);
		// Initialises the ads SDK with the publisher id from resources, once on each onCreate.
		MobileAds.initialize(getContext(), getString(R.string.admob_publisher));
	}

	/**
	 * Each category is a map with an empty "posts" list and a display "title"; the order in which
	 * they are added fixes the order of sections in the list.
	 */
	private void initCategories() {
		HashMap<String, Object> featured = new HashMap<>();
		featured.put("posts", new ArrayList<>());
		featured.put("title", "Istaknuto");

		HashMap<String, Object> carsija = new HashMap<>();
		carsija.put("posts", new ArrayList<>());
		carsija.put("title", "Čaršija");

		HashMap<String, Object> infoteka = new HashMap<>();
		infoteka.put("posts", new ArrayList<>());
		infoteka.put("title", "Infoteka");

		HashMap<String, Object> okoNas = new HashMap<>();
		okoNas.put("posts", new ArrayList<>());
		okoNas.put("title", "Oko nas");

		HashMap<String, Object> ekonomija = new HashMap<>();
		ekonomija.put("posts", new ArrayList<>());
		ekonomija.put("title", "Ekonomija");

		HashMap<String, Object> sport = new HashMap<>();
		sport.put("posts", new ArrayList<>());
		sport.put("title", "Sport");

		HashMap<String, Object> lifestyle = new HashMap<>();
		lifestyle.put("posts", new ArrayList<>());
		lifestyle.put("title", "Lifestyle");

		HashMap<String, Object> zanimljivosti = new HashMap<>();
		zanimljivosti.put("posts", new ArrayList<>());
		zanimljivosti.put("title", "Zanimljivosti");

		HashMap<String, Object> crnaHr = new HashMap<>();
		crnaHr.put("posts", new ArrayList<>());
		crnaHr.put("title", "Crna hronika");
		
		HashMap<String, Object> videoNet = new HashMap<>();
		videoNet.put("posts", new ArrayList<>());
		videoNet.put("title", "VideoNet");
		

		// Installs a new list object instead of clearing the old one, so an adapter built earlier
		// still points at the previous list; this is why onRefresh creates a new adapter.
		AppUserData.getInstance().setHomePageData(new ArrayList<>());
		// Cleared in place; onCreateView checks its size to decide whether to start loading.
		AppUserData.getInstance().getIsolatedData().clear();
		AppUserData.getInstance().getHomePageData().add(featured);
		AppUserData.getInstance().getHomePageData().add(carsija);
		AppUserData.getInstance().getHomePageData().add(infoteka);
		AppUserData.getInstance().getHomePageData().add(okoNas);
		AppUserData.getInstance().getHomePageData().add(ekonomija);
		AppUserData.getInstance().getHomePageData().add(sport);
		AppUserData.getInstance().getHomePageData().add(lifestyle);
		AppUserData.getInstance().getHomePageData().add(zanimljivosti);
		AppUserData.getInstance().getHomePageData().add(crnaHr);
		AppUserData.getInstance().getHomePageData().add(videoNet);
		// Null until the first adapter exists; this check covers the first call from onCreate.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void addListHeader() {
		// Copies the entries so that a later clear() in initCategories does not empty the list the
		// pager adapter is showing.
		ArrayList<PostsData> transitionArr = new ArrayList();
		for (int i = 0; i < AppUserData.getInstance().getIsolatedData().size(); i++) {
			transitionArr.add(AppUserData.getInstance().getIsolatedData().get(i));
		}
        HomepageScrollerAdapter mCatsAdapter = new HomepageScrollerAdapter(getActivity(), transitionArr);
        mPager.setAdapter(mCatsAdapter);
        // Starts the pager's automatic page cycling.
        mPager.setScrollingAutomatically(true);
        ((CircleIndicator)mListHeader.findViewById(R.id.ci)).setViewPager(mPager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {
				// Pull to refresh is turned off while the pager is being dragged or is settling,
				// and turned back on when it is idle, so horizontal swipes on the header do not
				// start a refresh.
				enableDisableSwipeRefresh( i== ViewPager.SCROLL_STATE_IDLE);
			}
		});
    }

	private void enableDisableSwipeRefresh(boolean enable) {
		// Null until onCreateView has run.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(enable);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLoader = (RotateLoading) mRoot.findViewById(R.id.RotateLoading);
		// Empty right after onCreate, so loading starts once per onCreate. If the view is created
		// again after the data has loaded, the data already held is shown and no loaders start.
		if (AppUserData.getInstance().getIsolatedData().size() == 0) {


			// Bound to the main looper, so handleMessage runs on the UI thread and may update
			// views.
			mCompletionHandler = new Handler(this.getActivity().getMainLooper()) {

				@Override
				public void handleMessage(Message inputMessage) {

					// Checked before the counter is increased, so the spinner stops on any message
					// that arrives when eight or more have already been counted, e.g. the ninth
					// and tenth category messages, or the isolated message after eight.
					if(mCount >= 8) {
						swipeRefreshLayout.setRefreshing(false);
					}

					// notify UI that common data download has finished.

					switch (inputMessage.what) {
					// Each category case increases the counter and refreshes the list; they differ
					// only in their log text.
					case Const.ISTAKNUTO_HASH:
						mCount++;
						Log.d("TEST", "Istaknuto finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.CARSIJA_HASH:
						mCount++;
						Log.d("TEST", "Carsija finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.INFOTEKA_HASH:
						mCount++;
						Log.d("TEST", "Infoteka finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.OKO_NAS_HASH:
						mCount++;
						Log.d("TEST", "Oko nas finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.EKONOMIJA_HASH:
						mCount++;
						Log.d("TEST", "Ekonomija finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.SPORT_HASH:
						mCount++;
						Log.d("TEST", "Sport finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.LIFESTYLE_HASH:
						mCount++;
						Log.d("TEST", "Lifestyle finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.ZANIMLJIVOSTI_HASH:
						mCount++;
						Log.d("TEST", "Zanimljivosti finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.CRNA_HRONIKA_HASH:
						mCount++;
						Log.d("TEST", "Crna hronika finished");
						mAdapter.notifyDataSetChanged();
						break;
					case Const.VIDEO_NET_HASH:
						mCount++;
						Log.d("TEST", "Video net finished");
						mAdapter.notifyDataSetChanged();
						break;
					// Does not increase the counter; it refreshes the list and builds the header
					// pager from the isolated data now loaded.
					case Const.ISOLATED_HASH:
                        Log.d("TEST", "Isolated finished");
						mAdapter.notifyDataSetChanged();
						addListHeader();
						break;

					default:
						break;
					}

				}

			};

			// Only GetIsolated gets the handler here, so completion of GetMostPopular is not
			// reported to this fragment.
			new GetIsolated(getActivity(), mCompletionHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "true");
			new GetMostPopular(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			downloadData();
		}
		// Looked up on every onCreateView and stored in the static field that the handler uses.
		swipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initCategories();
				// A new adapter is needed because initCategories installed a new list object.
				mAdapter = new TestBaseAdapter(getActivity(), AppUserData.getInstance().getHomePageData(), getChildFragmentManager());
				stickyList.setAdapter(mAdapter);
				// Reset before the loaders start, so the counting threshold above applies to this
				// refresh alone.
				mCount=0;
				// With no network the categories are left empty and the refreshing spinner stops.
				if (Const.isNetworkConnected(getActivity())){
					new GetIsolated(getActivity(), mCompletionHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "true");
					new GetMostPopular(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					downloadData();
				} else
					swipeRefreshLayout.setRefreshing(false);
            }
		});
		return mRoot;
	}

	private void downloadData() {

		// Parallel arrays: entry i pairs a category name with the message code its loader reports
		// back, and the loop walks both by the length of cats.
		String cats[] = { "Istaknuto", "Čaršija", "Infoteka", "Oko nas",
				"Ekonomija", "Sport", "Lifestyle", "Zanimljivosti",
				"Crna hronika", "Video NET" };
		int catIndex[] = { Const.ISTAKNUTO_HASH, Const.CARSIJA_HASH, Const.INFOTEKA_HASH, Const.OKO_NAS_HASH, Const.EKONOMIJA_HASH,
				Const.SPORT_HASH, Const.LIFESTYLE_HASH, Const.ZANIMLJIVOSTI_HASH, Const.CRNA_HRONIKA_HASH, Const.VIDEO_NET_HASH };
		
		for(int i = 0; i < cats.length; i++) {
			String category = cats[i];
			int index = catIndex[i];
			GetDataForHome getDataForHome = new GetDataForHome(getActivity(), category, mCompletionHandler, index);
			// Each loader gets the shared handler and the code that the switch in handleMessage
			// matches.
			getDataForHome.doWork();			
		}
	}

	/**
	 * Does nothing while mListener is null.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached activity is not held.
        mListener = null;
    }

	/**
	 * Part of the sticky-list interfaces; a header click does nothing.
	 */
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}

	/**
	 * Part of the item-click interface; a list item click does nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Callback that onButtonPressed forwards URIs to.
	 */
	public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId) {

	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
                                            View header, int offset) {

	}

	/**
	 * Adds nothing to the default resume handling.
	 */
	public void onResume() {
		super.onResume();
	}

}
