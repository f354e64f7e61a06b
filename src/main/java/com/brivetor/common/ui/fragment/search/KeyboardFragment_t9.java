/*
 * Inflates the T9 keyboard layout and returns it as the fragment's root view, with no further
 * setup or listeners.
 */
package com.brivetor.common.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;

public class KeyboardFragment_t9 extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.view_keyboard_t9, container, false);
        return rootView;
    }

}
