package com.brivetor.common.adapter;

import com.brivetor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of the T9 search keyboard, in grid order: 0 to 8 are the digit keys 1 to 9 whose popup
 * picks a letter by direction (centre: the digit, or the fourth letter of keys 7 and 9), 9 deletes,
 * and 10 enters 0. Each key has its own images: the key as the grid shows it (the grid's selector
 * marks the selected key), the selected key while the grid has no focus, and the popup of a
 * digit key, with each letter on the side that picks it.
 */
public class KeyItemProvider {

    private static final String[][] KEYS = {
            {"1", "", "", ""}, {"2", "A", "B", "C"}, {"3", "D", "E", "F"},
            {"4", "G", "H", "I"}, {"5", "J", "K", "L"}, {"6", "M", "N", "O"},
            {"S", "P", "Q", "R"}, {"8", "T", "U", "V"}, {"Z", "W", "X", "Y"},
            {"", "", "", ""}, {"0", "", "", ""}};

    private static final int[][] IMAGES = {
            {R.mipmap.key_1, R.mipmap.key_1_unfocused, R.mipmap.key_1_popup},
            {R.mipmap.key_2, R.mipmap.key_2_unfocused, R.mipmap.key_2_popup},
            {R.mipmap.key_3, R.mipmap.key_3_unfocused, R.mipmap.key_3_popup},
            {R.mipmap.key_4, R.mipmap.key_4_unfocused, R.mipmap.key_4_popup},
            {R.mipmap.key_5, R.mipmap.key_5_unfocused, R.mipmap.key_5_popup},
            {R.mipmap.key_6, R.mipmap.key_6_unfocused, R.mipmap.key_6_popup},
            {R.mipmap.key_7, R.mipmap.key_7_unfocused, R.mipmap.key_7_popup},
            {R.mipmap.key_8, R.mipmap.key_8_unfocused, R.mipmap.key_8_popup},
            {R.mipmap.key_9, R.mipmap.key_9_unfocused, R.mipmap.key_9_popup},
            {R.mipmap.key_del, R.mipmap.key_del_unfocused, 0},
            {R.mipmap.key_0, R.mipmap.key_0_unfocused, 0}};

    public List<KeyItem> getKeyItems() {
        List<KeyItem> items = new ArrayList<>();
        for (int i = 0; i < KEYS.length; i++) {
            String[] key = KEYS[i];
            items.add(new KeyItem(key[0], key[1], key[2], key[3], IMAGES[i]));
        }
        return items;
    }

    public static class KeyItem {
        private String centerText;
        private String leftText;
        private String upText;
        private String rightText;
        private int[] images;

        KeyItem(String centerText, String leftText, String upText, String rightText, int[] images) {
            this.centerText = centerText;
            this.leftText = leftText;
            this.upText = upText;
            this.rightText = rightText;
            this.images = images;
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
            return images[0];
        }

        public int getUnfocusedImageRes() {
            return images[1];
        }

        public int getPopupImageRes() {
            return images[2];
        }
    }
}
