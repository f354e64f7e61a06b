/*
 * Hosts a search keyboard screen: a ViewPager with the 26-and-9 keyboard view at page 0 and the T9
 * view at page 1, two tab buttons that switch pages, and a text view showing what has been typed.
 * Both keyboard views share one listener that appends to, clears or trims inputText and then shows
 * it in searchText. The buttons' selected flag marks the active tab. Left and right D-pad keys
 * move the selection and focus between the tabs, and a selected button that gains focus turns the
 * pager to its page.
 */
package com.brivetor.common.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivetor.utils.FocusUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.adapter.ViewAdapter;
import com.brivetor.common.view.KeyboardView_26_and_9;
import com.brivetor.common.view.KeyboardView_T9;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFragment extends BaseFragment {
    ViewPager viewPager;
    Button fullKeyboardButton;
    Button t9KeyboardButton;
    TextView searchText;

    ViewAdapter adapter;
    List<View> keyboardViews;
    /**
     * Starts empty so that onInput's concatenation and onDelete's length check never see null.
     */
    String inputText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        setUpViews();
        return rootView;
    }

    private void setUpViews() {
        // The order matters: setUpKeyboards and bindListeners use viewPager and the buttons, which
        // findViews assigns.
        findViews();
        setUpKeyboards();
        bindListeners();
    }

    private void bindListeners() {
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The page changes only for a button that is both focused and selected, so focus
                // reaching an unselected tab leaves the pager alone.
                if (v.isSelected() && hasFocus) {
                    if (v.getId() == fullKeyboardButton.getId()) {
                        viewPager.setCurrentItem(0);
                    } else if (v.getId() == t9KeyboardButton.getId()) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        };
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(tag, "onKey: button事件 = " + event.getAction());
                // Only key-down is handled; key-up and other actions fall through to false, so
                // default handling continues.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (v.getId() == fullKeyboardButton.getId()) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Selection moves before focus is requested, so when the T9 button
                            // gains focus the focus listener finds it selected and switches to
                            // page 1.
                            fullKeyboardButton.setSelected(false);
                            t9KeyboardButton.setSelected(true);
                            FocusUtil.requestFocus(t9KeyboardButton);
                            // Returning true consumes the D-pad press, so the framework does not
                            // also move focus for it.
                            return true;
                        }
                    } else if (v.getId() == t9KeyboardButton.getId()) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            fullKeyboardButton.setSelected(true);
                            t9KeyboardButton.setSelected(false);
                            FocusUtil.requestFocus(fullKeyboardButton);
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        fullKeyboardButton.setOnFocusChangeListener(listener);
        fullKeyboardButton.setOnKeyListener(onKeyListener);
        // The full keyboard starts as the active tab, which matches the pager's default page 0.
        fullKeyboardButton.setSelected(true);

        t9KeyboardButton.setOnFocusChangeListener(listener);
        t9KeyboardButton.setOnKeyListener(onKeyListener);

    }

    private void setUpKeyboards() {
        KeyboardView_26_and_9 keyboardView26And9 = new KeyboardView_26_and_9(context);
        KeyboardView_T9 t9KeyboardView = new KeyboardView_T9(context);
        // keyListener is a field initializer, so it already exists when this runs from
        // onCreateView. Both keyboards share it and therefore edit one inputText.
        t9KeyboardView.setKeyboardListener(keyListener);
        keyboardView26And9.setKeyboardListener(keyListener);
        // The insertion order fixes the page indices: 0 is the 26-and-9 view and 1 is the T9 view,
        // which matches setCurrentItem in bindListeners.
        keyboardViews = new ArrayList<>();
        keyboardViews.add(keyboardView26And9);
        keyboardViews.add(t9KeyboardView);
        adapter = new ViewAdapter(keyboardViews);
        viewPager.setAdapter(adapter);
    }

    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_keyboard);
        fullKeyboardButton = (Button) rootView.findViewById(R.id.bt_full_keyboard);
        t9KeyboardButton = (Button) rootView.findViewById(R.id.bt_t9_keyboard);
        searchText = (TextView) rootView.findViewById(R.id.tv_search_text);
    }

    KeyboardListener keyListener = new KeyboardListener() {
        @Override
        public void onInput(View v, String code) {
            // Each code is appended: for example, the input "a" followed by "b" shows "ab".
            inputText += code;
            searchText.setText(inputText);
        }

        @Override
        public void onClear(View v) {
            inputText = "";
            searchText.setText(inputText);
        }

        // For example, "ab" becomes "a". On empty input the guard skips both the substring and the
        // text update.
        @Override
        public void onDelete(View v) {
            //判断是否为空
            if (inputText.length() > 0) {
                //去掉最后一个字符
                inputText = inputText.substring(0, inputText.length() - 1);
                //显示
                searchText.setText(inputText);

            }
        }

    };
}
