/*
 * Builds the search page by inflating its layout and placing a KeyboardFragment and a
 * SearchResultFragment into its two containers as child fragments.
 */
package com.brivetor.common.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;

/**
 * Search page: the keyboard fragment on the left, the result fragment on the right.
 */
public class SearchFragment extends BaseFragment {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The children are added through the child fragment manager so they follow this fragment's
        // lifecycle; both container ids must exist in fragment_search, or running the transaction
        // fails.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_search_keyboard, new KeyboardFragment())
                .add(R.id.fl_search_result, new SearchResultFragment())
                .commit();
        return rootView;
    }
}
