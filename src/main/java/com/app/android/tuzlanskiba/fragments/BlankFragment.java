/*
 * Shows a sticky-header list of feed posts for one category and reloads it when the user swipes to
 * refresh. onCreateView starts a GetFeed request built from the "position" argument. It then binds
 * a TestBaseAdapterFeed over the feed list held by the AppUserData singleton, so the list's
 * content comes from that shared store. The loader, refresh layout and adapter sit in public
 * static fields, so each new view overwrites what earlier instances stored there.
 */
package com.app.android.tuzlanskiba.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed;
import com.app.android.tuzlanskiba.executors.GetFeed;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.victor.loading.rotate.RotateLoading;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BlankFragment extends Fragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These three fields are static, so they point at the views and adapter of whichever instance
     * most recently ran onCreateView.
     */
    public static RotateLoading mLoader;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static TestBaseAdapterFeed mAdapter;
    private StickyListHeadersListView stickyList;    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle, which onCreate reads back under the same keys;
     * a bundle set this way is restored when the fragment is re-created.
     */
    public static BlankFragment newInstance(String param1, String param2) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        mLoader = (RotateLoading) view.findViewById(R.id.RotateLoading);
        stickyList = (StickyListHeadersListView) view.findViewById(R.id.recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // A pull to refresh sends the same category request as the first load and also hides the
        // rotating loader.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {
                new GetFeed(getActivity()).execute("https://public-api.wordpress.com/rest/v1.1/sites/news-portal.example/posts/?category=" + getArguments().getString("position").toLowerCase() + "&fields=ID,title,attachments,categories,date,post_thumbnail");
                mLoader.setVisibility(View.GONE);
            }

        });
        // The category is the "position" argument lowercased, so the arguments must hold a
        // non-null "position" string or this line throws; for example "Sport" becomes
        // category=sport. The request starts before the adapter below is attached.
        new GetFeed(getActivity()).execute("https://public-api.wordpress.com/rest/v1.1/sites/news-portal.example/posts/?category=" + getArguments().getString("position").toLowerCase() + "&fields=ID,title,attachments,categories,date,post_thumbnail");
        // The adapter is built over the list returned by the AppUserData singleton, so what it
        // shows comes from shared app state rather than from this fragment.
        mAdapter = new TestBaseAdapterFeed(getActivity(), AppUserData.getInstance().getFeedList());
        stickyList.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
                              long headerId, boolean currentlySticky) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
    }

    /**
     * Forwards the URI to the listener only when one is set; with none it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Clearing the listener stops onButtonPressed from calling into a host that is no longer
     * attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A host can implement this callback to receive URIs passed through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
