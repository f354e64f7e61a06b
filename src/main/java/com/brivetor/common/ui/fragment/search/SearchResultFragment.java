/*
 * Inflates the search result layout and returns it as the fragment's root view, with no further
 * setup, data or listeners.
 */
package com.brivetor.common.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;

public class SearchResultFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return rootView;
    }
}
