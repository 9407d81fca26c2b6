package com.app.android.tuzlanskiba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.adapters.TestBaseAdapterTopFeed;
import com.app.android.tuzlanskiba.executors.GetToken;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.victor.loading.rotate.RotateLoading;

/**
 * The "Najčitanije" tab: the most read posts. GetToken signs in and then runs GetTopPosts, which
 * fills the top feed once; the static views are the ones those tasks drive.
 */
public class MostFragment extends Fragment {
    public static RotateLoading mLoader;
    public static TestBaseAdapterTopFeed mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most, container, false);
        mLoader = (RotateLoading) view.findViewById(R.id.RotateLoading);
        mAdapter = new TestBaseAdapterTopFeed(getActivity(), AppUserData.getInstance().getTopFeed());
        ((ListView) view.findViewById(R.id.recycler)).setAdapter(mAdapter);
        // The top feed is loaded once, while it is empty.
        if (AppUserData.getInstance().getTopFeed().isEmpty()) {
            mLoader.start();
            new GetToken(getActivity()).execute();
        }
        return view;
    }
}
