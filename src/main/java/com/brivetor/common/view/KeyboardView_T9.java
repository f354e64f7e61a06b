/*
 * T9 keyboard that extends SkbContainer but works through a GridView of KeyItems inflated into it,
 * one cell per item from KeyItemProvider. Clicking a cell stores its item and shows a focusable
 * popup with the item's popup image. The first key event the popup receives picks one of the
 * item's texts by direction, sends it to the KeyboardListener and closes the popup. Grid selection
 * is tracked so focus changes can switch the selected cell's image between its focused and
 * unfocused versions. The clear and delete buttons forward their clicks to the listener, and all
 * forwarding is skipped while no listener is set.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common.adapter.KeyItemProvider;
import com.brivetor.common.adapter.KeyItemProvider.KeyItem;
import com.brivetor.common.ui.fragment.search.KeyboardListener;
import com.brivetor.common.ui.fragment.search.SearchAdapter;
import com.open.androidtvwidget.keyboard.SkbContainer;

import java.util.List;

/**
 * T9键盘
 */

public class KeyboardView_T9 extends SkbContainer {

    Context context;

    GridView gridView;
    KeyboardListener searchListener;
    Button deleteButton;
    Button clearButton;

    private PopupWindow popupWindow;
    private ImageView popupImage;
    private View popupView;
    /**
     * Item whose popup is open; popupKeyListener reads its texts.
     */
    private KeyItem selectedItem;

    public KeyboardView_T9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Field initializers, including items and tag, run right after super returns, so they are
        // already set when initView uses them.
        initView();
    }

    public KeyboardView_T9(Context context) {
        this(context, null);
    }

    public KeyboardView_T9(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private BaseAdapter adapter;
    String tag = getClass().getSimpleName();
    /**
     * Popup shift from the anchor cell, filled in when the popup is first built.
     */
    private int xOffset, yOffset;
    /**
     * Grid positions index this list directly, because the adapter is built on the same list.
     */
    private List<KeyItem> items = new KeyItemProvider().getKeyItems();

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_keyboard_t9, this);

        clearButton = (Button) view.findViewById(R.id.bt_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchListener != null){
                    searchListener.onClear(v);
                }
            }
        });
        deleteButton = (Button) view.findViewById(R.id.bt_del);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchListener != null){
                    searchListener.onDelete(v);
                }
            }
        });
        gridView = (GridView) view.findViewById(R.id.gv_keyboard_t9);
        setupGrid();
    }

    /**
     * Stays -1 until the grid reports a selection; the focus listener checks it before touching
     * the cell.
     */
    private int selectedPosition = -1;
    private View selectedItemView;

    private void setupGrid() {
        gridView.setAdapter(adapter = new SearchAdapter(context, items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so the popup's key listener knows which texts to offer.
                selectedItem = items.get(position);
                showPopup(view, selectedItem);
            }
        });

        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(tag, "onFocusChange: hasFocus = " + hasFocus + " ----- v = " + v);
                // Acts only once a cell has been selected. The code expects each cell to be a
                // RelativeLayout whose first child is the ImageView.
                if ((selectedItemView != null) && (selectedPosition >= 0 && selectedPosition < items.size())) {
                    ImageView imageView = (ImageView) ((RelativeLayout) selectedItemView).getChildAt(0);
                    if (hasFocus) {
                        // Gaining focus shows the focused image and losing it shows the unfocused
                        // one, for the last selected cell only.
                        imageView.setImageResource(items.get(selectedPosition).getImageRes());
                    } else {
                        imageView.setImageResource(items.get(selectedPosition).getUnfocusedImageRes());
                    }
                }
            }
        });
        //记录当前选中的按键位置和视图
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(tag, "onItemSelected: view = " + view);
                // Position and view are kept so the focus listener can restyle this cell later.
                selectedPosition = position;
                selectedItemView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setNextFocusDownId(R.id.bt_t9_keyboard);
    }

    /**
     * The popup is built on first use and the key listener is attached on every show. The negative
     * offsets move the popup left by px14 and up by px146 from its spot just below the cell.
     */
    private void showPopup(View anchor, KeyItem item) {
        ensurePopup();
        // Lets the popup content take focus so D-pad keys reach popupKeyListener.
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(popupKeyListener);
        popupImage.setImageResource(item.getPopupImageRes());
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * The action isn't checked, so the first event, normally the key down, does the work. Left,
     * right, up, and center or enter send the matching text, while down or any other key sends
     * nothing. Every key closes the popup and is consumed.
     */
    OnKeyListener popupKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            String value;
            LogUtil.log(tag,"onKey: keyCode = "+keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//left
                value = selectedItem.getLeftText();
                if(searchListener != null){
                    searchListener.onInput(v,value);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//right
                value = selectedItem.getRightText();
                if(searchListener != null){
                    searchListener.onInput(v,value);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//up
                value = selectedItem.getUpText();
                if(searchListener != null){
                    searchListener.onInput(v,value);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//down

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {//center
                value = selectedItem.getCenterText();
                if(searchListener != null){
                    searchListener.onInput(v,value);
                }
            }
            popupWindow.dismiss();
            return true;
        }
    };

    /**
     * Built once; later calls reuse the same view, window and offsets.
     */
    public void ensurePopup() {
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_search, null);
            // The last argument makes the window focusable, so it takes key input away from the
            // grid while it is open.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupImage = (ImageView) popupView.findViewById(R.id.iv_pop_search);
            xOffset = -(int) getResources().getDimension(R.dimen.px14);
            yOffset = -(int) getResources().getDimension(R.dimen.px146);
        }
    }

    /**
     * Null is allowed; input and button clicks are then dropped.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.searchListener = keyboardListener;
    }
}
