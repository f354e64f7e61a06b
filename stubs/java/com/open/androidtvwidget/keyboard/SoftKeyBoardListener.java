package com.open.androidtvwidget.keyboard;

/**
 * Stand-in for AndroidTVWidget's soft keyboard listener.
 */
public interface SoftKeyBoardListener {
    void onCommitText(SoftKey key);

    void onDelete(SoftKey key);

    void onBack(SoftKey key);
}
