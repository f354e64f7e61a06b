/*
 * Robolectric tests that open second-level screens through Routers with
 * ConstantCommon.routerScheme and check their text, key navigation, the intents they start and the
 * requests they send. Each test runs as a fixed user, set in setUp and restored in tearDown. The
 * mark field records how long the server's request log was when a screen opened, so sent() reports
 * only later requests. The seed helpers create favourites and history through UserStoreProcess
 * before a screen opens. The public static helpers check recreated screens for duplicate fragments
 * and leftover focus listeners.
 */
package com.brivetor.common;

import static com.brivetor.test.AppTestSupport.launch;
import static com.brivetor.test.AppTestSupport.press;
import static com.brivetor.test.AppTestSupport.resumed;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brivetor.common.activity.CollectActivity;
import com.brivetor.common.activity.HistoryActivity;
import com.brivetor.common.activity.MenuDetailImageActivity;
import com.brivetor.common.activity.MenuDetailMoreActivity;
import com.brivetor.common.activity.RecommendSetActivity;
import com.brivetor.common.activity.mytest.AlbumActivity;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.process.UserStoreProcess;
import com.dr.iptv.msg.res.page.PageResponse;
import com.brivetor.test.ServerTestRunner;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J9-J14: the old second-level screens, opened by their route keys as SkipHelper opens them. */
@RunWith(ServerTestRunner.class)
public class SecondLevelScreensTest {
    /**
     * The application context used to open routes and launch screens.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this captures the user id before setUp
     * replaces it; tearDown writes it back.
     */
    String userId = ConstantCommon.userId;
    /**
     * An index into server().requests(); set by open and reset by hand before a step whose
     * requests alone should be checked.
     */
    int mark;

    @Before
    public void setUp() {
        // A fixed id, so the seeded entries and the screen's requests all belong to one user.
        ConstantCommon.userId = "second_level_user";
    }

    @After
    public void tearDown() {
        ConstantCommon.userId = userId;
    }

    /** Opens the route as SkipHelper does; the started activity comes up on top. */
    private <T extends Activity> T open(Class<T> cls, String keyAndQuery) {
        Routers.open(app, ConstantCommon.routerScheme + "://" + keyAndQuery);
        settle();
        Activity a = resumed();
        // The class is asserted before cast so a wrong screen fails with a clear message instead
        // of a ClassCastException.
        assertEquals(cls, a.getClass());
        // Taken after settle, so requests made while the screen was loading are left out of
        // sent().
        mark = server().requests().size();
        return cls.cast(a);
    }

    public static void key(Activity a, int... codes) {
        // Presses in the order given, one key per code.
        for (int code : codes) press(a, code);
    }

    /** Requests sent since the screen opened. */
    private String sent() {
        List<String> all = server().requests();
        // From mark to the end, e.g. with mark 5 and 8 requests it returns entries 5 to 7. List
        // toString joins them as "[a, b]", so contains can match text inside any one entry.
        return all.subList(mark, all.size()).toString();
    }

    /** The last activity started, checked by class and String extras "k=v". */
    public static Intent lastStarted(String cls, String... extras) {
        // Settles first so that starts still pending are recorded.
        settle();
        List<Intent> all = started();
        Intent intent = all.get(all.size() - 1);
        assertEquals(cls, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        for (String e : extras) {
            // Limit 2 keeps a value that contains "=" whole. An extra without "=" gives a
            // single-part array, and kv[1] then throws.
            String[] kv = e.split("=", 2);
            // The whole "k=v" string is the failure message, so a failed check names the extra
            // that did not match.
            assertEquals(e, kv[1], intent.getStringExtra(kv[0]));
        }
        return intent;
    }

    public static void seedFavourites(String... codes) {
        for (String c : codes) {
            // Adds each code as resType 1 for the current user.
            new UserStoreProcess(RuntimeEnvironment.getApplication()).addUserStore(c, 1, ConstantCommon.userId, null, false);
            // Settling after each add keeps the entries in the given order, which the tests rely
            // on: the first code seeded is the oldest.
            settle();
        }
    }

    public static void seedHistory(String... codes) {
        for (String c : codes) {
            // Same pattern as seedFavourites, writing a play-log entry for each code.
            new UserStoreProcess(RuntimeEnvironment.getApplication()).addUserPlayLog(c, 1, ConstantCommon.userId, 10, 100, "", "", null);
            settle();
        }
    }

    /** Recreates the screen with its saved state, as a configuration change does; the fragments it then holds. */
    public static int fragmentsAfterRecreate(Class<? extends FragmentActivity> cls) {
        // setup() creates, starts and resumes the activity; recreate() then destroys it and builds
        // it again from saved state. A screen that adds its fragment again while the restored one
        // remains would report 2.
        FragmentActivity a = Robolectric.buildActivity(cls).setup().recreate().get();
        settle();
        return a.getSupportFragmentManager().getFragments().size();
    }

    /** Makes the view of the screen's fragment again; the window keeps no focus listener of the old view. */
    public static Fragment remakeView(FragmentActivity a) {
        // Reads the private listener list of the window's ViewTreeObserver by reflection; the
        // field can be null when no listener was ever added, which is counted as 0.
        List<?> listeners = ReflectionHelpers.getField(a.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalFocusListeners");
        int before = listeners == null ? 0 : listeners.size();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Detach and then attach with commitNow destroy and rebuild the fragment's view right
        // away, within this call.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        settle();
        listeners = ReflectionHelpers.getField(a.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalFocusListeners");
        // An equal count shows that the rebuilt view did not leave the old view's focus listener
        // registered.
        assertEquals(a.getClass().getName(), before, listeners == null ? 0 : listeners.size());
        return f;
    }

    @Test
    public void screensMadeAgainHoldNothingTwice() {
        // Exactly one fragment after recreation, for both screens.
        assertEquals(1, fragmentsAfterRecreate(CollectActivity.class));
        assertEquals(1, fragmentsAfterRecreate(HistoryActivity.class));
        MenuDetailMoreActivity a = open(MenuDetailMoreActivity.class, "MenuDetailMoreActivity?value=ad_mb_dhjc_menu_2");
        // the list pages keep only the first cells of their new columns
        for (Fragment page : remakeView(a).getChildFragmentManager().getFragments()) {
            List<View> columns = ReflectionHelpers.getField(page, "focusViews");
            // Every stored focus view must belong to the live window; any left over from the old
            // view would be detached.
            for (View v : columns) assertTrue(v.isAttachedToWindow());
        }
    }

    @Test
    public void favouritesPageAndDeleteLastRow() {
        // Seven favourites; v01, seeded first, is the oldest.
        seedFavourites("v01", "v02", "v03", "v04", "v05", "v06", "v07");
        CollectActivity a = open(CollectActivity.class, "CollectActivity");
        assertTrue(text(a).contains("Spring Breeze"));
        // The oldest entry is not on page 1.
        assertFalse(text(a).contains("Morning Fan Dance"));
        // into the list, down past the sixth row to page 2, which holds the oldest one
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(text(a).contains("Morning Fan Dance"));
        assertFalse(text(a).contains("Spring Breeze"));
        // over to the delete button: its last row gone, the page steps back to page 1
        mark = server().requests().size();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        // Only v01 is deleted: the single row on page 2.
        assertTrue(sent(), sent().contains("user/store/del/res {\"codes\":[\"v01\"]"));
        // With page 2 now empty, the list is fetched again with cur 1.
        assertTrue(sent(), sent().contains("user/store/get/reslist {\"cur\":1,"));
        assertTrue(text(a).contains("Spring Breeze"));
        assertFalse(text(a).contains("Morning Fan Dance"));
    }

    @Test
    public void historyShowAndStar() {
        // One history entry, v03, so the first row is v03.
        seedHistory("v03");
        HistoryActivity a = open(HistoryActivity.class, "HistoryActivity");
        assertTrue(text(a).contains("River Waltz"));
        // Two rights reach the row's star, and Enter adds v03 as a favourite.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertTrue(sent(), sent().contains("user/store/add/res"));
        assertTrue(sent(), sent().contains("\"resCode\":\"v03\""));
        // the server now has it as a favourite: Enter again removes it
        key(a, KeyEvent.KEYCODE_ENTER);
        // sent() still covers everything since open, so this checks that a delete followed the
        // add.
        assertTrue(sent(), sent().contains("user/store/del/res"));
    }

    @Test
    public void historyStarOnTheLastRowPagesDownToAShorterPage() {
        // Seven entries, so page 2 holds only the oldest, as in the favourites test.
        seedHistory("v01", "v02", "v03", "v04", "v05", "v06", "v07");
        HistoryActivity a = open(HistoryActivity.class, "HistoryActivity");
        // The downs start from the star column rather than the first column; after the sixth down
        // the list moves to page 2.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(text(a), text(a).contains("Morning Fan Dance"));
        // The newer entry has left the screen, so the page really changed.
        assertFalse(text(a), text(a).contains("Spring Breeze"));
    }

    @Test
    public void menuDetailImageShowsMenuAndPlaysEpisode() {
        MenuDetailImageActivity a = open(MenuDetailImageActivity.class,
                "MenuDetailImageActivity?value=ad_mb_sqx_menu_1&extra=img/menu_1.png");
        assertTrue(text(a).contains("Square Dance Basics"));
        // The label and the grid agree on 16 episodes.
        assertTrue(text(a).contains("集数 (16)"));
        AdapterView<?> grid = a.findViewById(R.id.gv_album);
        assertEquals(16, grid.getCount());
        // an address that is already whole is loaded as it is
        a.loadImage((ImageView) a.findViewById(R.id.iv_right_1), "https://example.test/menu.png");
        settle();
        // The check is that no request reaching the test server names that host, so the whole
        // address was not put behind the server's own base.
        assertFalse(server().requests().toString().contains("example.test"));
        // Enter on the first episode starts playback at position 0 of the same menu.
        key(a, KeyEvent.KEYCODE_ENTER);
        lastStarted("VideoActivity", "type=plist", "value=ad_mb_sqx_menu_1", "position=0");
    }

    @Test
    public void menuDetailImageWithoutExtras() {
        // Launched with no route extras at all, the screen must still come up without throwing.
        Activity a = launch(new Intent(app, MenuDetailImageActivity.class));
        assertEquals(MenuDetailImageActivity.class, a.getClass());
    }

    @Test
    public void menuDetailListPagesAndPlaysAll() {
        MenuDetailMoreActivity a = open(MenuDetailMoreActivity.class, "MenuDetailMoreActivity?value=ad_mb_dhjc_menu_2");
        // The page counter reads 1/2, so the list spans two pages.
        assertTrue(text(a).contains("1/2"));
        assertTrue(text(a).contains("Ocean Song"));
        // The list request carries the user id that setUp fixed.
        assertTrue(server().requests().toString().contains("\"userId\":\"" + ConstantCommon.userId + "\""));
        a.findViewById(R.id.bt_play_all).performClick();
        lastStarted("VideoActivity", "type=plist", "value=ad_mb_dhjc_menu_2", "position=0");
    }

    @Test
    public void recommendedSetBatches() {
        RecommendSetActivity a = open(RecommendSetActivity.class, "RecommendSetActivity");
        assertTrue(text(a).contains("Hand-picked sets for you."));
        AdapterView<?> grid = a.findViewById(R.id.gv_recommend_menu);
        // The first batch shows 8 sets.
        assertEquals(8, grid.getCount());
        List<Object> shown = new ArrayList<>();
        // Keeps the first batch so the next one can be compared against it.
        for (int i = 0; i < 8; i++) shown.add(grid.getItemAtPosition(i));
        // 12 sets: the next batch is the 4 not shown
        a.findViewById(R.id.bt_change_batch).performClick();
        assertEquals(4, grid.getCount());
        // None of the second batch's items appeared in the first batch.
        for (int i = 0; i < 4; i++) assertFalse(shown.contains(grid.getItemAtPosition(i)));
        // a page of only the shown sets draws them again
        List<Object> four = new ArrayList<>();
        for (int i = 0; i < 4; i++) four.add(grid.getItemAtPosition(i));
        ((PageResponse) ReflectionHelpers.getField(a, "pageResponse")).getPage().getLayrecs().retainAll(four);
        a.findViewById(R.id.bt_change_batch).performClick();
        // Even then, the batch is drawn again with all 4 items rather than coming up empty.
        assertEquals(4, grid.getCount());
        int n = started().size();
        key(a, KeyEvent.KEYCODE_ENTER);
        // Enter on the grid starts exactly one activity.
        assertEquals(n + 1, started().size());
    }

    @Test
    public void albumOpensAudioForAudioType() {
        // resType=2 in the query decides which player this screen opens.
        AlbumActivity a = open(AlbumActivity.class, "AlbumActivity?value=ad_mb_all_album&resType=2");
        AdapterView<?> grid = a.findViewById(R.id.gvtv_album_animation);
        // The album grid shows 8 entries.
        assertEquals(8, grid.getCount());
        key(a, KeyEvent.KEYCODE_ENTER);
        // The first entry opens AudioActivity with type plist and that album's value.
        lastStarted("AudioActivity", "type=plist", "value=ad_mb_sqx_menu_1");
    }
}
