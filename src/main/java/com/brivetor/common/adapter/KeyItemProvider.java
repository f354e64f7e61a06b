package com.brivetor.common.adapter;

import com.brivetor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of the T9 search keyboard, in grid order: 0 to 8 are the digit keys 1 to 9 whose popup
 * picks a letter by direction (centre: the digit, or the fourth letter of keys 7 and 9), 9 deletes,
 * and 10 enters 0.
 */
public class KeyItemProvider {

    private static final String[][] KEYS = {
            {"1", "", "", ""}, {"2", "A", "B", "C"}, {"3", "D", "E", "F"},
            {"4", "G", "H", "I"}, {"5", "J", "K", "L"}, {"6", "M", "N", "O"},
            {"S", "P", "Q", "R"}, {"8", "T", "U", "V"}, {"Z", "W", "X", "Y"},
            {"", "", "", ""}, {"0", "", "", ""}};

    public List<KeyItem> getKeyItems() {
        List<KeyItem> items = new ArrayList<>();
        for (String[] key : KEYS) {
            items.add(new KeyItem(key[0], key[1], key[2], key[3]));
        }
        return items;
    }

    public static class KeyItem {
        private String centerText;
        private String leftText;
        private String upText;
        private String rightText;

        KeyItem(String centerText, String leftText, String upText, String rightText) {
            this.centerText = centerText;
            this.leftText = leftText;
            this.upText = upText;
            this.rightText = rightText;
        }

        public String getCenterText() {
            return centerText;
        }

        public String getLeftText() {
            return leftText;
        }

        public String getUpText() {
            return upText;
        }

        public String getRightText() {
            return rightText;
        }

        public int getImageRes() {
            return R.drawable.key_focused;
        }

        public int getUnfocusedImageRes() {
            return R.drawable.key_normal;
        }

        public int getPopupImageRes() {
            return R.drawable.key_popup;
        }
    }
}
