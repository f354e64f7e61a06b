package com.brivetor.common.ui.fragment.search;

import android.view.View;

/**
 * Input from the search keyboards: a key's text, clear, and delete of the last character.
 */
public interface KeyboardListener {

    void onInput(View v, String code);

    void onClear(View v);

    void onDelete(View v);
}
