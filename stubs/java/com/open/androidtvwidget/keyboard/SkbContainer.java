/*
 * setSkbLayout parses the XML into rows of SoftKeys that know their row and index, and it clears
 * the selection. placeKeys then gives each key a rectangle, its width being its weight over the
 * row's total weight times the view width. placeKeys runs again in onSizeChanged, because a layout
 * set before measuring gets zero sizes. onDraw insets every key by 2 px and grows the selected one
 * by the select padding. On UP or DOWN, move() picks the key in the next row whose centre is
 * nearest horizontally, so a wide key can jump several indexes.
 */
package com.open.androidtvwidget.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidTVWidget's SkbContainer: draws a soft keyboard read from an XML resource
 * and moves a selected key with the D-pad.
 * <p>
 * Keyboard XML (res/xml): rows top to bottom, keys left to right; label is the text shown and
 * committed; width is an optional relative width in its row (default 1):
 * <pre>
 * &lt;keyboard&gt;
 *     &lt;row&gt; &lt;key label="A"/&gt; &lt;key label="B" width="2"/&gt; &lt;/row&gt;
 * &lt;/keyboard&gt;
 * </pre>
 * Rows share the height equally. Keys (only while focused): LEFT/RIGHT/UP/DOWN move the selection
 * and return false at an edge; ENTER/DPAD_CENTER → onCommitText(selected); DEL → onDelete; BACK →
 * onBack (not consumed). The move-animation settings are accepted; the selection moves at once.
 */
public class SkbContainer extends RelativeLayout {
    private final List<List<SoftKey>> rows = new ArrayList<>();
    private SoftKey selected;
    private SoftKeyBoardListener listener;
    private int selectPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SkbContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkbContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setSkbLayout(int xmlRes) {
        rows.clear();
        selected = null;
        try (XmlResourceParser parser = getResources().getXml(xmlRes)) {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("row".equals(parser.getName())) {
                    rows.add(new ArrayList<SoftKey>());
                } else if ("key".equals(parser.getName()) && !rows.isEmpty()) {
                    String width = parser.getAttributeValue(null, "width");
                    List<SoftKey> row = rows.get(rows.size() - 1);
                    row.add(new SoftKey(parser.getAttributeValue(null, "label"),
                            width == null ? 1f : Float.parseFloat(width), rows.size() - 1, row.size()));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad keyboard xml " + xmlRes, e);
        }
        placeKeys();
        invalidate();
    }

    private void placeKeys() {
        float rowHeight = rows.isEmpty() ? 0 : (float) getHeight() / rows.size();
        for (List<SoftKey> row : rows) {
            float sum = 0, x = 0;
            for (SoftKey key : row) sum += key.weight;
            for (SoftKey key : row) {
                float w = getWidth() * key.weight / sum;
                key.rect.set(x, key.row * rowHeight, x + w, (key.row + 1) * rowHeight);
                x += w;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeKeys();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<SoftKey> row : rows) {
            for (SoftKey key : row) {
                RectF r = new RectF(key.rect);
                r.inset(2, 2);
                if (key == selected) {
                    r.inset(-selectPadding, -selectPadding);
                    paint.setColor(Color.rgb(255, 140, 0));
                } else {
                    paint.setColor(Color.argb(60, 255, 255, 255));
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(r, 6, 6, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(key.rect.height() * 0.4f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(key.label == null ? "" : key.label, r.centerX(), r.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /** null selects nothing */
    public void setKeySelected(SoftKey key) {
        selected = key;
        invalidate();
    }

    public SoftKey getSelectKey() {
        return selected;
    }

    public void setDefualtSelectKey(int row, int index) {
        if (row < rows.size() && index < rows.get(row).size()) setKeySelected(rows.get(row).get(index));
    }

    public void setMoveSoftKey(boolean move) {
    }

    public void setSoftKeySelectPadding(int padding) {
        selectPadding = padding;
    }

    public void setMoveDuration(int duration) {
    }

    public void setSelectSofkKeyFront(boolean front) {
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (!isFocused() || rows.isEmpty()) return false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return move(keyCode);
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (selected != null && listener != null) listener.onCommitText(selected);
                return true;
            case KeyEvent.KEYCODE_DEL:
                if (listener != null) listener.onDelete(selected);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) listener.onBack(selected);
                return false;
        }
        return false;
    }

    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        return isFocused() && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_DEL);
    }

    private boolean move(int keyCode) {
        if (selected == null) {
            setDefualtSelectKey(0, 0);
            return true;
        }
        int row = selected.row, index = selected.index;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            index += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
            if (index < 0 || index >= rows.get(row).size()) return false;
            setKeySelected(rows.get(row).get(index));
            return true;
        }
        row += keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
        if (row < 0 || row >= rows.size() || rows.get(row).isEmpty()) return false;
        // the key of that row nearest to this key's centre
        float x = selected.rect.centerX();
        SoftKey best = rows.get(row).get(Math.min(index, rows.get(row).size() - 1));
        for (SoftKey key : rows.get(row)) {
            if (Math.abs(key.rect.centerX() - x) < Math.abs(best.rect.centerX() - x)) best = key;
        }
        setKeySelected(best);
        return true;
    }
}
