/*
 * Tests the app's own second-level screens by starting each activity with an Intent, driving it
 * with key presses and clicks, and checking the text it shows, the requests it sends and the
 * activity it starts next. start() builds the Intent from "name=value" strings, launches and
 * settles the screen, and records the server's request count in mark, so sent() reports only what
 * the screen sent after it loaded. setUp swaps in a fixed user id and tearDown puts back the value
 * captured when the test instance was made.
 */
package com.brivetor.mbxk_ott;

import static com.brivetor.common.SecondLevelScreensTest.key;
import static com.brivetor.common.SecondLevelScreensTest.remakeView;
import static com.brivetor.common.SecondLevelScreensTest.seedFavourites;
import static com.brivetor.common.SecondLevelScreensTest.seedHistory;
import static com.brivetor.common.SecondLevelScreensTest.lastStarted;
import static com.brivetor.test.AppTestSupport.launch;
import static com.brivetor.test.AppTestSupport.server;
import static com.brivetor.test.AppTestSupport.settle;
import static com.brivetor.test.AppTestSupport.started;
import static com.brivetor.test.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.brivetor.common.R;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.mbxk_ott.activity.CollectActivity;
import com.brivetor.mbxk_ott.activity.HistoryActivity;
import com.brivetor.mbxk_ott.activity.MenuDetailImageActivity;
import com.brivetor.mbxk_ott.activity.MenuDetailMoreActivity;
import com.brivetor.mbxk_ott.activity.RecommendSetActivity;
import com.brivetor.process.config.UrlConstants;
import com.brivetor.test.ServerTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J18-J23: the app's own second-level activities, started by Intent. */
@RunWith(ServerTestRunner.class)
public class AppScreensTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUp changes it, so tearDown can restore the
     * earlier user id.
     */
    String userId = ConstantCommon.userId;
    int mark;

    @Before
    public void setUp() {
        ConstantCommon.userId = "app_screens_user";
    }

    @After
    public void tearDown() {
        ConstantCommon.userId = userId;
    }

    private <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        // Each extra is split at its first "=" only, so a value may itself hold "=":
        // "extra=img/menu_1.png" gives key "extra" and value "img/menu_1.png". An extra with no
        // "=" throws an ArrayIndexOutOfBoundsException.
        for (String e : extras) intent.putExtra(e.split("=", 2)[0], e.split("=", 2)[1]);
        Activity a = launch(intent);
        settle(400);
        // Fails at once if the launch resumed some other screen, before cls.cast could throw a
        // less clear ClassCastException.
        assertEquals(cls, a.getClass());
        // Taken after the 400 ms settle, so the screen's own loading requests fall before the mark
        // and sent() leaves them out.
        mark = server().requests().size();
        return cls.cast(a);
    }

    private String sent() {
        List<String> all = server().requests();
        // The sublist is turned into one string, so tests can search it with contains and also
        // print it as the failure message.
        return all.subList(mark, all.size()).toString();
    }

    @Test
    public void historyDeleteAndPlayAll() {
        seedHistory("v04", "v05");
        HistoryActivity a = start(HistoryActivity.class);
        assertTrue(text(a).contains("Lotus Pond"));
        assertTrue(text(a).contains("Happy Steps"));
        // into the list, over the star to the delete button, press it
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(sent(), sent().contains("user/play/del/res"));
        // The delete request must name v05, and afterwards the "Lotus Pond" title must be gone
        // from the screen.
        assertTrue(sent(), sent().contains("\"v05\""));
        assertFalse(text(a).contains("Lotus Pond"));
        a.findViewById(R.id.bt_play_all).performClick();
        // Play-all must start VideoActivity on the history playlist, with both values passed as
        // extras.
        lastStarted("VideoActivity", "type=plist", "value=history");
    }

    @Test
    public void historyDownAfterAFailedLoadStaysPut() {
        String url = UrlConstants.playGetResListUrl;
        // Pointing the list URL at a path the server does not serve makes the history load fail;
        // the finally block restores the URL even when an assertion fails, so later tests get the
        // real one.
        UrlConstants.playGetResListUrl = server().url() + "none";
        try {
            HistoryActivity a = start(HistoryActivity.class);
            // With nothing loaded, Down from the scroll bar must leave the screen open rather than
            // finish it.
            assertTrue(a.findViewById(R.id.pi_scroll_bar).requestFocus());
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
            assertFalse(a.isFinishing());
        } finally {
            UrlConstants.playGetResListUrl = url;
        }
    }

    @Test
    public void screensMadeAgainHoldNothingTwice() {
        // Each screen gets the extras it reads and is then handed to remakeView, whose own checks
        // decide the outcome.
        remakeView(start(MenuDetailImageActivity.class, "value=ad_mb_sqx_menu_1", "extra=img/menu_1.png"));
        remakeView(start(RecommendSetActivity.class));
        remakeView(start(MenuDetailMoreActivity.class, "value=ad_mb_dhjc_menu_2"));
    }

    @Test
    public void collectHostsOldFragment() {
        seedFavourites("v06");
        CollectActivity a = start(CollectActivity.class);
        assertTrue(text(a).contains("Moonlight Walk"));
        // Right then Enter on the only favourite must start the player at position 0 of the
        // collect playlist.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        lastStarted("VideoActivity", "type=plist", "value=collect", "position=0");
    }

    @Test
    public void menuDetailImagePlaysEpisodeAndCollectsAll() {
        MenuDetailImageActivity a = start(MenuDetailImageActivity.class, "value=ad_mb_sqx_menu_1", "extra=img/menu_1.png");
        assertTrue(text(a).contains("Square Dance Basics"));
        key(a, KeyEvent.KEYCODE_ENTER);
        lastStarted("VideoActivity", "type=plist", "value=ad_mb_sqx_menu_1", "position=0");
        a.findViewById(R.id.iv_add_collect).performClick();
        settle();
        // Splitting on the path gives one more piece than there are matches; sent() always ends
        // with "]", so 16 add requests yield 17 pieces. The collect-all click must send exactly
        // 16.
        assertEquals(16, sent().split("user/store/add/res").length - 1);
        // The add requests must carry the user id that setUp installed.
        assertTrue(sent().contains("\"userId\":\"" + ConstantCommon.userId + "\""));
    }

    @Test
    public void menuDetailListRandomPlayAndFirstColumnLeft() {
        MenuDetailMoreActivity a = start(MenuDetailMoreActivity.class, "value=ad_mb_dhjc_menu_2");
        assertTrue(text(a).contains("1/2"));
        assertTrue(text(a).contains("Ocean Song"));
        View first = a.findViewById(R.id.ll_item_recycle_resource);
        // the buttons lie to the left; the first column keeps Left to itself
        assertTrue(first.requestFocus());
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left on the first column must keep focus where it is instead of moving it to the
        // buttons.
        assertTrue(first.isFocused());
        a.findViewById(R.id.bt_play_random).performClick();
        lastStarted("VideoActivity", "type=plist", "value=ad_mb_dhjc_menu_2", "circulation=2");
    }

    @Test
    public void recommendedSetWithoutExtras() {
        RecommendSetActivity a = start(RecommendSetActivity.class);
        assertTrue(text(a).contains("Hand-picked sets for you."));
        AdapterView<?> grid = a.findViewById(R.id.gv_recommend_menu);
        // The first batch shows 8 sets; after a change of batch the grid holds 4.
        assertEquals(8, grid.getCount());
        a.findViewById(R.id.bt_change_batch).performClick();
        assertEquals(4, grid.getCount());
        // Counting starts just before Enter, so exactly one new start must follow, whatever was
        // started earlier.
        int n = started().size();
        key(a, KeyEvent.KEYCODE_ENTER);
        assertEquals(n + 1, started().size());
    }

    @Test
    public void secondLevelActivitiesShowHistory() {
        seedHistory("v07");
        // Both SecondLevelActivity classes, from their two packages, must list the seeded history
        // item.
        assertTrue(text(start(com.brivetor.common.ui.activity.SecondLevelActivity.class)).contains("Red Lantern"));
        assertTrue(text(start(com.brivetor.common.activity.SecondLevelActivity.class)).contains("Red Lantern"));
    }
}
