/*
 * Hosts an SkbContainer soft keyboard with clear, delete and mode buttons. Clicking the mode
 * button switches the container between a 26-letter layout and a 9-digit layout. Committed soft
 * keys and button clicks go to the KeyboardListener passed to setKeyboardListener, and are dropped
 * while none is set. A focus listener records whether the container has focus, and
 * dispatchKeyEvent uses that to send keys either to the container's soft-key handling or down the
 * normal path. The same listener saves the highlighted key on focus loss and restores it on focus
 * gain; each layout switch clears the saved key.
 */
package com.brivetor.common.view;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common.ui.fragment.search.KeyboardListener;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;

/**
 * 26字母键盘和9数字键盘
 */

public class KeyboardView_26_and_9 extends RelativeLayout {

    Context context;
    public SkbContainer skbContainer;
    /**
     * Key highlighted when the container last lost focus, restored when it regains focus. Null
     * means the default key is picked.
     */
    SoftKey selectedKey;
    /**
     * Mirrors the container's focus. dispatchKeyEvent sends keys to the container only while this
     * is true.
     */
    boolean focused = false;
    Button deleteButton;
    Button modeButton;
    Button clearButton;

    KeyboardListener searchListener;


    public KeyboardView_26_and_9(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    String tag = getClass().getSimpleName();

    /**
     * Inflating with this view as root attaches the layout here and returns this view itself.
     */
    public View initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_keyboard_26_and_9, this);
        skbContainer = (SkbContainer) view.findViewById(R.id.sc_keyboard_26);
        // Pressing down off the keyboard moves focus to the view with this id.
        skbContainer.setNextFocusDownId(R.id.bt_full_keyboard);

        // The focus listener is attached first, and the keyboard starts in letter mode.
        enableFocus();
        showLetterKeys();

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
        modeButton = (Button) view.findViewById(R.id.bt_figures_or_letter);
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is taken from the button's label. "123" means letters are shown, so
                // digits appear and the label becomes "ABC"; any other label brings the letters
                // back and sets "123".
                String btText = modeButton.getText().toString().trim();
                if ("123".equals(btText)) {
                    showNumberKeys();
                    modeButton.setText("ABC");
                } else {
                    showLetterKeys();
                    modeButton.setText("123");
                }
            }
        });

        return view;
    }

    public void enableFocus() {
        skbContainer.setFocusable(true);
        skbContainer.setFocusableInTouchMode(true);
        setFocusListener();
    }


    /**
     * Each layout swap resets the movement settings, registers the key listener again and clears
     * the highlight.
     */
    private void showLetterKeys() {
        skbContainer.setSkbLayout(R.xml.skb_key_letter_26);
        resetKeyboardState();
        setKeyListener();
        skbContainer.setKeySelected(null);
    }

    private void showNumberKeys() {
        skbContainer.setSkbLayout(R.xml.skb_key_number_9);
        resetKeyboardState();
        setKeyListener();
        skbContainer.setKeySelected(null);
    }


    /**
     * 当键盘获取焦点和失去焦点时的监听事件处理
     */
    private void setFocusListener() {
        skbContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(tag, "onFocusChange: v = "+v +" -------- hasFocus = "+hasFocus);
                // Stored before handling the change so dispatchKeyEvent routes later keys to the
                // right place.
                focused = hasFocus;
                if (hasFocus) {
                    if (selectedKey != null) {
                        // 恢复之前选择的按键
                        skbContainer.setKeySelected(selectedKey);
                    } else {
                        // 默认选择按键
                        skbContainer.setDefualtSelectKey(0, 0);
                    }
                } else {
                    // 记住选择的按键位置，然后处理
                    selectedKey = skbContainer.getSelectKey();
                    // 失去焦点时，没有可以被选择按键
                    skbContainer.setKeySelected(null);
                }
            }
        });
    }

    /**
     * Dropping the saved key makes the next focus gain select key (0, 0) of the new layout rather
     * than a key from the old one.
     */
    private void resetKeyboardState() {
        selectedKey = null;
        // 设置当按键移动到边界处时，是否走完按键动画
        skbContainer.setMoveSoftKey(true);
        // 设置按键移动动画的时长
        skbContainer.setMoveDuration(200);
        //  设置选中的按键是否需要最前面显示
        skbContainer.setSelectSofkKeyFront(false);
    }

    /**
     * Only committed keys reach the listener, with a null view and the key's label as the text.
     * The soft delete and back keys do nothing here; deletion comes from the delete button.
     */
    public void setKeyListener() {
        // 设置按键监听事件
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                if(searchListener != null){
                    searchListener.onInput(null,softKey.getKeyLabel());
                }
            }

            @Override
            public void onDelete(SoftKey key) {

            }

            @Override
            public void onBack(SoftKey key) {

            }
        });
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back, and every key while the container is unfocused, take the normal dispatch path, so
        // focus moves and Back handling work as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || !focused) {
            return super.dispatchKeyEvent(event);
        }
        // Down and up events go to the container's handlers, and their result is returned as the
        // consumed flag. Other actions fall through to the normal path.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return skbContainer.onSoftKeyDown(event.getKeyCode(), event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            return skbContainer.onSoftKeyUp(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Null is allowed; input and button clicks are then dropped.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.searchListener = keyboardListener;
    }
}
