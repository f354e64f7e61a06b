/*
 * Wraps a soft-key container in a FrameLayout, loads the 26-key layout into it, and makes the
 * highlighted key follow focus. The constructor inflates the layout and runs initKeyboard, which
 * sets the key layout, focusability, selection movement and both listeners. The focus listener
 * shares selectedKey with configureKeyboard: the key is saved when focus leaves and restored when
 * it returns. Hardware key events reach the keyboard only if the host calls onKeyDown and onKeyUp.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivetor.common.R;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

/**
 * Function:  26个字键盘
 */

public class KeyboardView_26 extends FrameLayout {
    /**
     * Built from the runtime class's simple name and used as the log tag for focus changes.
     */
    String tag = getClass().getSimpleName();
    Context context;
    public SkbContainer skbContainer;
    /**
     * Key that was highlighted when the container last lost focus; null means no key is saved, so
     * the next focus falls back to the first key.
     */
    SoftKey selectedKey;

    public KeyboardView_26(Context context) {
        super(context);
        this.context = context;
        // Runs after context is assigned, because createView gets its inflater from that field.
        addView(createView());
    }

    public View createView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.view_keyboard_26, null);
        skbContainer = view.findViewById(R.id.sc_keyboard_26);

        initKeyboard();
        return view;
    }

    private void initKeyboard() {
        skbContainer.setSkbLayout(R.xml.skb_26_keys);
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        // No key is highlighted until the container first gains focus.
        skbContainer.setKeySelected(null);

        configureKeyboard();
        setupListener();
        setupFocusListener();

    }

    private void setupFocusListener() {
        skbContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v = " + v + " -------- hasFocus = " + hasFocus);
                // On gaining focus the saved key is re-selected, or row 0, column 0 on first
                // focus; on losing it the current key is saved before the highlight is cleared, so
                // the same key comes back later.
                if (hasFocus) {
                    if(selectedKey != null){
                        skbContainer.setKeySelected(selectedKey);
                    }else{
                        skbContainer.setDefualtSelectKey(0,0);
                    }
                } else {
                    selectedKey = skbContainer.getSelectKey();
                    skbContainer.setKeySelected(null);
                }
            }
        });
    }

    private void configureKeyboard() {
        // Resetting here makes the first focus after init use the default key.
        selectedKey = null;
        skbContainer.setMoveSoftKey(true);
        skbContainer.setSoftKeySelectPadding((int) getResources().getDimension(R.dimen.px4));
        skbContainer.setMoveDuration(200);
        skbContainer.setSelectSofkKeyFront(false);

    }

    public void setupListener() {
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

    /**
     * Returns the container's result, so the caller learns whether the key was consumed; without
     * this forwarding the D-pad cannot move the selection.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyUp(keyCode, event);
    }

}
