/*
 * Robolectric tests run by ServerTestRunner at a 1280x720 landscape mdpi configuration. They open
 * screens through a route key or a direct launch, press keys and click views, then check what is
 * shown, which intents were started and which requests reached the test server. The helpers wrap
 * routing, reading the newest started intent and searching the server's request log. Tests that
 * change static state, such as ConstantCommon.auth or a saved AppConfig flag, put it back in a
 * finally block so later tests see the old value.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.common._base.universal.SkipHelper;
import com.brivetor.common.config.AppConfig;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.ui.activity.QRCodeActivity;
import com.brivetor.common.ui.activity.SearchActivity;
import com.brivetor.common.ui.activity.mytest.BooleanTestActivity;
import com.brivetor.common.ui.activity.mytest.MyTestActivity_1;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.test.ServerTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J15 web page, J16 search, J17 member page, J24 QR code, J25 ui search keyboards, J26 test screens. */
@RunWith(ServerTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MiscScreensTest {

    /** Opens a route key as a tile click does, with String extras. */
    private static Activity open(String key, String query) {
        // Goes through SkipHelper's route opening, so the screen gets its extras as String values
        // parsed from the query.
        new SkipHelper(RuntimeEnvironment.getApplication()).openRouterUrl(key, query);
        // Settles before reading resumed() so that pending work from the route has run and the
        // returned activity is the one now on top.
        settle();
        return resumed();
    }

    /**
     * Newest intent from started(); with no started intents, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static Intent lastStarted() {
        List<Intent> all = started();
        return all.get(all.size() - 1);
    }

    /**
     * True if one single logged request contains both substrings. A path in one request and a part
     * in another do not match.
     */
    private static boolean requested(String path, String part) {
        for (String r : server().requests()) {
            if (r.contains(path) && r.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void webPageShowsTheLinkOrTheEpgPageAndForwardsKeys() throws InterruptedException {
        // The link points at the test server itself, so loading it needs no outside network.
        String link = server().url() + "epg/welcome.jsp";
        Activity web = open("WebActivity", "type=link&value=" + link);
        WebView view = web.findViewById(R.id.webView);
        // The type=link query makes the screen load the value unchanged.
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // the page's script calls in on a thread of its own
        Object js = shadowOf(view).getJavascriptInterface("AndroidWebView");
        // A one-slot array lets the lambda hand back a failure, since captured locals must be
        // effectively final.
        Throwable[] failed = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                // Calls the page-facing method by name through reflection, as the page script
                // would, passing the link with "?2" appended.
                ReflectionHelpers.callInstanceMethod(js, "showInfoFromJs", ReflectionHelpers.ClassParameter.from(String.class, link + "?2"));
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        script.start();
        // Joins before settle so the call has finished and anything it posted to the main thread
        // is already queued when settle runs.
        script.join();
        settle();
        // Checked before the URL so that a failure inside the call shows up as such, not as a
        // wrong URL.
        assertEquals(null, failed[0]);
        assertEquals(link + "?2", shadowOf(view).getLastLoadedUrl());

        // With type=act the value is not a URL; the page loaded must still start with
        // ApiConfig.epgUrl.
        web = open("WebActivity", "type=act&value=epg");
        view = web.findViewById(R.id.webView);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(ApiConfig.epgUrl));
        press(web, KeyEvent.KEYCODE_DPAD_UP);
        // The key is forwarded to the page as a javascript: URL; the test pins the exact call
        // string.
        assertEquals("javascript:Epg.eventHandler('19')", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void searchListsItemsByTypedInitialsAndPlaysThem() {
        // resType=1 is passed through unchanged as a String extra.
        Activity search = open("SearchActivity", "value=ad_mb_search&resType=1");
        GridView keys = search.findViewById(R.id.gv_search_keyboard);
        // Key 6 opens its popup; left picks "M".
        keys.performItemClick(keys.getChildAt(5), 5, 5);
        press(search, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("M", ((TextView) search.findViewById(R.id.tv_search_text)).getText().toString());
        // The typed letter must travel in the request JSON to search/reslist.
        assertTrue(requested("search/reslist", "\"letter\":\"M\""));
        assertTrue(text(search).contains("Morning Fan Dance"));

        search.findViewById(R.id.iv_Play_all).performClick();
        settle();
        Intent player = lastStarted();
        // The regex strips everything up to the last dot, so ".ui.VideoActivity" or a full class
        // name both become "VideoActivity".
        assertEquals("VideoActivity", player.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("search", player.getStringExtra("type"));
        // The typed letter, not the screen's own value, is what the player receives as value.
        assertEquals("M", player.getStringExtra("value"));
    }

    @Test
    public void searchStarAddsThenDeletesTheFavourite() {
        Activity search = open("SearchActivity", "value=ad_mb_search&resType=1");
        GridView keys = search.findViewById(R.id.gv_search_keyboard);
        // Same key steps as the previous test, so the list holds the results for "M".
        keys.performItemClick(keys.getChildAt(5), 5, 5);
        press(search, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView list = search.findViewById(R.id.lv_search_list);
        list.getChildAt(0).findViewById(R.id.iv_item_store_icon).performClick();
        settle();
        // The first click on the row's star sends an add carrying a resCode.
        assertTrue(requested("user/store/add/res", "\"resCode\""));
        list.getChildAt(0).findViewById(R.id.iv_item_store_icon).performClick();
        settle();
        // A second click on the same star now sends a delete with a codes list, so the star
        // toggles.
        assertTrue(requested("user/store/del/res", "codes"));
    }

    @Test
    public void memberPageShowsTheAuthState() {
        // A static shared by every test; its value is saved here and restored in finally.
        int auth = ConstantCommon.auth;
        try {
            ConstantCommon.auth = 0;
            Activity member = open("MemberActivity", "");
            RelativeLayout right = member.findViewById(R.id.rl_right);
            assertEquals(3, right.getChildCount()); // prepay image, pay, cancel

            ConstantCommon.auth = 1;
            // Pause and then resume make the screen read auth again. With auth 1, only one child
            // is left in rl_right.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(member);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(member);
            settle();
            assertEquals(1, right.getChildCount());

            ConstantCommon.auth = 0;
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(member);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(member);
            settle();
            // Index 2 exists only when rl_right is back to three children, so this also checks
            // that the layout was rebuilt after auth returned to 0.
            right.getChildAt(2).performClick(); // cancel
            assertTrue(member.isFinishing());
        } finally {
            ConstantCommon.auth = auth;
        }
    }

    @Test
    public void qrCodeIsDrawnFromTheTypedText() {
        Activity qr = launch(new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class));
        qr.findViewById(R.id.bt_generate_rq_code).performClick();
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // Casting fails with ClassCastException if the image holds anything but a bitmap.
        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        // getDimension returns a float, which is truncated to int to compare it with the bitmap
        // width in pixels.
        assertEquals((int) qr.getResources().getDimension(R.dimen.px400), drawable.getBitmap().getWidth());
    }

    @Test
    public void keyboardKeysFillTheSearchText() {
        Activity search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        View keyboard = search.findViewById(R.id.sc_keyboard_26);
        // Focus must be inside the keyboard before Enter, or the key press types nothing.
        keyboard.requestFocus();
        press(search, KeyEvent.KEYCODE_ENTER);
        press(search, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(search, KeyEvent.KEYCODE_ENTER);
        TextView text = search.findViewById(R.id.tv_search_text);
        // Enter types the focused key, right moves to the next one, and Enter types it, giving
        // "AB".
        assertEquals("AB", text.getText().toString());
        search.findViewById(R.id.bt_del).performClick();
        // bt_del removes only the last character; bt_clear then empties the text.
        assertEquals("A", text.getText().toString());
        search.findViewById(R.id.bt_clear).performClick();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void testScreensStartAndShowTheirViews() throws Exception {
        // Twenty names: eight under activity.mytest and twelve under ui.activity.mytest, where
        // several simple names occur in both packages.
        String[] screens = {
                "com.brivetor.common.activity.mytest.MyTestActivity", "com.brivetor.common.activity.mytest.NotFoundActivity",
                "com.brivetor.common.activity.mytest.CollectActivity_test", "com.brivetor.common.activity.mytest.HistoryActivity_test",
                "com.brivetor.common.activity.mytest.MenuDetailListActivity", "com.brivetor.common.activity.mytest.DownloadActivity",
                "com.brivetor.common.activity.mytest.SearchActivity_2", "com.brivetor.common.activity.mytest.MenuDetailMoreActivity_test",
                "com.brivetor.common.ui.activity.mytest.MyTestActivity", "com.brivetor.common.ui.activity.mytest.NotFoundActivity",
                "com.brivetor.common.ui.activity.mytest.CollectActivity_test", "com.brivetor.common.ui.activity.mytest.HistoryActivity_test",
                "com.brivetor.common.ui.activity.mytest.AlbumActivity", "com.brivetor.common.ui.activity.mytest.MenuDetailListActivity",
                "com.brivetor.common.ui.activity.mytest.DownloadActivity", "com.brivetor.common.ui.activity.mytest.SearchActivity_2",
                "com.brivetor.common.ui.activity.mytest.MenuDetailMoreActivity_test", "com.brivetor.common.ui.activity.mytest.SearchActivity_3",
                "com.brivetor.common.ui.activity.mytest.MyTestActivity_1", "com.brivetor.common.ui.activity.mytest.BooleanTestActivity"};
        for (String screen : screens) {
            // Class.forName throws if a name is missing, which is why the method declares throws
            // Exception.
            Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen)));
            assertNotNull(screen, a);
            // The exact class name must match, so a substitute or subclass fails.
            assertEquals(screen, a.getClass().getName());
        }
        // In the old-package NotFoundActivity, the content view's first child is a TextView
        // reading "404".
        assertEquals("404", ((TextView) ((android.view.ViewGroup) launch(new Intent(RuntimeEnvironment.getApplication(),
                com.brivetor.common.activity.mytest.NotFoundActivity.class)).findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        Activity menu = launch(new Intent(RuntimeEnvironment.getApplication(), com.brivetor.common.ui.activity.mytest.MyTestActivity.class));
        menu.findViewById(R.id.button).performClick();
        settle();
        // The button on the ui-package MyTestActivity must start BooleanTestActivity.
        assertEquals(BooleanTestActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertNotNull(((MyTestActivity_1) launch(new Intent(RuntimeEnvironment.getApplication(), MyTestActivity_1.class))).findViewById(R.id.iv_2));
    }

    @Test
    public void settingsSwitchSavesItsFlag() {
        // The flag is saved by AppConfig outside the screen, so it is read first and restored in
        // finally.
        boolean before = AppConfig.loadItems().get(0).enabled;
        try {
            Activity settings = launch(new Intent(RuntimeEnvironment.getApplication(), BooleanTestActivity.class));
            ListView list = settings.findViewById(R.id.lv_boolean);
            assertTrue(list.getChildCount() > 0);
            list.getChildAt(0).findViewById(R.id.swb_).performClick();
            // Reloading from AppConfig proves the click stored the flipped value, not just a
            // changed view.
            assertEquals(!before, AppConfig.loadItems().get(0).enabled);
            // measured again with padding, the switch keeps its size
            View button = list.getChildAt(0).findViewById(R.id.swb_);
            button.setPadding(4, 4, 4, 4);
            // UNSPECIFIED lets the switch choose its own size; the size value 0 is ignored in this
            // mode.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            button.measure(spec, spec);
            int width = button.getMeasuredWidth();
            button.measure(spec, spec);
            // Two measures in a row must agree, so a measure that adds the padding again each time
            // would fail here.
            assertEquals(width, button.getMeasuredWidth());
        } finally {
            AppConfig.ConfigItem item = AppConfig.loadItems().get(0);
            item.enabled = before;
            // saveItem is needed because the click wrote the flipped flag to storage, not just to
            // memory.
            AppConfig.saveItem(item);
        }
    }
}

