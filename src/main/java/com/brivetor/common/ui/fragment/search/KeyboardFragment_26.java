/*
 * Shows a 26-key letter soft keyboard built on the androidtvwidget SkbContainer. The fragment
 * inflates the layout and loads the letter key layout into the container. It then makes the
 * container focusable, sets how the selection highlight moves between keys, and attaches a
 * soft-keyboard listener.
 */
package com.brivetor.common.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

public class KeyboardFragment_26 extends BaseFragment {

    SkbContainer skbContainer;
    SoftKey softKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.view_keyboard_26_and_9, container, false);
        skbContainer = (SkbContainer) rootView.findViewById(R.id.sc_keyboard_26);
        setUpKeyboard();
        return rootView;
    }

    private void setUpKeyboard() {
        // The key layout is loaded first; configureKeyboard and setKeyboardListener then act on
        // this container.
        skbContainer.setSkbLayout(R.xml.skb_key_letter_26);
        // The container is focusable in both normal and touch mode, so it can take D-pad focus
        // either way.
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        configureKeyboard();
        setKeyboardListener();
    }

    private void configureKeyboard() {
        softKey = null;
        skbContainer.setMoveSoftKey(true); // 是否移动按键
        // The padding comes from a dimension resource, and the int cast truncates it to whole
        // pixels.
        skbContainer.setSoftKeySelectPadding((int) getResources().getDimension(R.dimen.px4));
        skbContainer.setMoveDuration(200);
        skbContainer.setSelectSofkKeyFront(false); // move key on back

    }

    public void setKeyboardListener() {
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            
            @Override
            public void onCommitText(SoftKey softKey) {
                
            }
            
            @Override
            public void onDelete(SoftKey softKey) {
                
            }
            
            @Override
            public void onBack(SoftKey softKey) {
                
            }
            
        });
    }

}
