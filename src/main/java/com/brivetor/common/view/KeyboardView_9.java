/*
 * Shows a nine-key soft keyboard in a FrameLayout, moving the highlight with focus as the 26-key
 * view does, and opens a popup over a key when that key is committed. Construction inflates and
 * configures the keyboard, then builds the popup once; each commit reuses that popup. The popup is
 * placed with offsets taken from the committed key's left and top edges. Its key listener shows a
 * toast for D-pad, enter and back, then closes the popup on any key press. Keyboard key events
 * reach the container only through this view's onKeyDown and onKeyUp.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

/**
 * Function:  九宫格键盘
 */

public class KeyboardView_9 extends FrameLayout {
    String tag = getClass().getSimpleName();

    Context context;
    public SkbContainer skbContainer;
    /**
     * Key saved when the container loses focus; null means the next focus uses the default key.
     */
    SoftKey selectedKey;

    public KeyboardView_9(Context context) {
        super(context);
        this.context = context;
        addView(createView());
        // Must follow addView because commits call showPopup, which needs popupWindow and
        // popupView to exist.
        initPopup();
    }

    public View createView(){
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.view_keyboard_9, null);
        skbContainer = view.findViewById(R.id.sc_keyboard_9);

        initKeyboard();
        return view;
    }

    private void initKeyboard() {
        skbContainer.setSkbLayout(R.xml.skb_t9_keys);
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        skbContainer.setKeySelected(null);

        configureKeyboard();
        setupListener();
        setupFocusListener();

    }

    private void setupFocusListener() {
        skbContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gain, the saved key is restored; on loss, the current key is stored before
                // the highlight is cleared.
                if (hasFocus) {
                    if(selectedKey != null){
                        skbContainer.setKeySelected(selectedKey);
                    }else{
                        skbContainer.setDefualtSelectKey(0,0); //第一次获得焦点 设置选定键为 (0,0)
                    }
                } else {
                    selectedKey = skbContainer.getSelectKey();
                    skbContainer.setKeySelected(null);
                }
            }
        });
    }

    private void configureKeyboard() {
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
                // Anchors the popup to the whole container, and the key's coordinates shift it
                // onto that key.
                showPopup(skbContainer, softKey);
            }

            @Override
            public void onDelete(SoftKey softKey) {

            }

            @Override
            public void onBack(SoftKey softKey) {

            }
        });

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyUp(keyCode, event);
    }

    private PopupWindow popupWindow;
    private View popupView;
    private ImageView searchIcon;

    public void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_search, null);
        // The final true makes the window focusable, so it takes key events away from the keyboard
        // while it is shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        searchIcon = popupView.findViewById(R.id.iv_pop_search);
    }

    private int offsetX;
    private int offsetY;

    private void showPopup(View view, SoftKey softKey) {
        // The popup view must be focusable for keyListener to receive D-pad keys.
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(keyListener);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 根据按键位置计算popupWindow的偏移

        offsetX = -(int) (getResources().getDimension(R.dimen.px400) - softKey.getLeft());
        // Example: with that dimension at 400 px and a key whose left is 150 and top is 120,
        // offsetX is -(400-150) = -250 and offsetY is -(400-120) = -280.
        offsetY = -(int) (getResources().getDimension(R.dimen.px400) - softKey.getTop());

        // showAsDropDown places the popup's top-left at the anchor's bottom-left plus the offsets,
        // so negative values move it left and up from there.
        popupWindow.showAsDropDown(view, offsetX, offsetY);
    }

    /**
     * Acts only on ACTION_DOWN: the listed keys each show a toast, and then any pressed key
     * dismisses the popup.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtil.log(tag, "onKey: keyCode = " + keyCode);

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.show(context,"按左键");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.show(context,"按右键");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.show(context,"按上键");
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ToastUtil.show(context,"按下键");
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ToastUtil.show(context,"按确认键");
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ToastUtil.show(context,"按返回键");
                }
                popupWindow.dismiss();
            }
            // Returns true for every event, including key-up, so no key passes through while the
            // popup is open.
            return true;
        }
    };
}
