package com.app.android.tuzlanskiba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterFeed1;
import com.app.android.tuzlanskiba.executors.GetLastFeed;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.victor.loading.rotate.RotateLoading;

/**
 * The "Najnovije" tab: the latest posts, ten a page. Pulling down loads the first page again,
 * pulling up at the end appends the next one. The static views are the ones GetLastFeed drives.
 */
public class LastFragment extends Fragment {
    public static RotateLoading mLoader;
    public static SwipyRefreshLayout swipeRefreshLayout;
    public static TestBaseAdapterFeed1 mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_last, container, false);
        mLoader = (RotateLoading) view.findViewById(R.id.RotateLoading);
        swipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        mAdapter = new TestBaseAdapterFeed1(getActivity(), AppUserData.getInstance().getLastFeed());
        ((ListView) view.findViewById(R.id.recycler)).setAdapter(mAdapter);

        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    AppUserData.getInstance().getLastFeed().clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The next page starts after the posts already shown.
                new GetLastFeed(getActivity()).execute(String.valueOf(AppUserData.getInstance().getLastFeed().size()));
            }
        });
        if (AppUserData.getInstance().getLastFeed().isEmpty()) {
            mLoader.start();
            new GetLastFeed(getActivity()).execute("0");
        }
        return view;
    }
}
