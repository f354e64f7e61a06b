/*
 * Tests app start-up and the app-wide broadcast handling: the launcher intent reaching
 * SplashActivity and then Home, a "data" extra routing straight to another screen, the failure
 * paths that toast and finish, and reactions to lost network, the home key and volume changes.
 * splash() launches an intent, checks that it is the splash and waits out its chain; next() yields
 * the last started intent unless that intent targets the given activity itself. setUp resets the
 * static screen list, the receiver flag and the cached page; tearDown dismisses any net dialog and
 * restores the user id and home page code.
 */
package com.brivetor.mbxk_ott;

import static com.brivetor.test.AppTestSupport.launch;
import static com.brivetor.test.AppTestSupport.press;
import static com.brivetor.test.AppTestSupport.resumed;
import static com.brivetor.test.AppTestSupport.server;
import static com.brivetor.test.AppTestSupport.settle;
import static com.brivetor.test.AppTestSupport.started;
import static com.brivetor.test.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.brivetor.common.R;
import com.brivetor.common._base.sound.KeySoundManager;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.view.NetStateDialog;
import com.brivetor.mbxk_ott.activity.HomeActivity;
import com.brivetor.mbxk_ott.activity.MemberActivity;
import com.brivetor.mbxk_ott.activity.SplashActivity;
import com.brivetor.test.ServerTestRunner;
import com.http.client.core.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J1 start (launcher, splash chain, error paths) and J2 app services. */
@RunWith(ServerTestRunner.class)
public class StartJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Both values are read when the instance is built, before any test changes them.
     */
    String userId = ConstantCommon.userId, pageCode = ConstantCommon.homePageCode;

    @Before
    public void setUp() {
        // one app per JVM in real life: forget screens and receivers of earlier tests
        AppActivityManager.activityList.clear();
        AppActivityManager.registered = false;
        PageHolder.pageResponse = null;
    }

    @After
    public void tearDown() {
        NetStateDialog.dismiss();
        ConstantCommon.userId = userId;
        ConstantCommon.homePageCode = pageCode;
    }

    private Activity splash(Intent intent) {
        Activity a = launch(intent);
        assertTrue(a instanceof SplashActivity);
        settle(2500);
        return a;
    }

    /** The activity the given one started last, or null. */
    private Intent next(Activity a) {
        List<Intent> s = started();
        Intent last = s.get(s.size() - 1);
        // Full class names are compared; when the last start is the launch of a itself, nothing
        // followed it and null is returned. get throws if started() is empty.
        return last.getComponent().getClassName().equals(a.getClass().getName()) ? null : last;
    }

    @Test
    public void launcherStartsSplashThenHome() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared so the splash must get an id through user/login/init, and the requests must then
        // contain the id it set.
        ConstantCommon.userId = null;
        int mark = server().requests().size();
        Activity splash = splash(intent);
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity h = resumed();
        assertTrue(h instanceof HomeActivity);
        String sent = server().requests().subList(mark, server().requests().size()).toString();
        assertTrue(sent, sent.contains("user/login/init") && sent.contains(ConstantCommon.userId));
        // The home page is fetched with the page code ad_mbxk_home_2_4.
        assertTrue(sent, sent.contains("page/get") && sent.contains("ad_mbxk_home_2_4"));
        assertEquals(0, ConstantCommon.auth); // the stand-in answers unpaid
        assertTrue(text(h), text(h).contains("Welcome! New dance lessons every week."));
        assertNotNull(HttpManager.getInstance().getHttpClient().cache()); // the app's HTTP cache is in use
    }

    @Test
    public void dataExtraOpensVideo() {
        Intent intent = new Intent(app, SplashActivity.class)
                .putExtra("data", "{\"actionActivity\":\"VideoActivity\",\"type\":\"plist\",\"value\":\"plist_free\"}");
        Intent video = next(splash(intent));
        assertEquals("com.brivetor.mbxk_ott.activity.VideoActivity", video.getComponent().getClassName());
        assertEquals("plist", video.getStringExtra("type"));
        assertEquals("plist_free", video.getStringExtra("value"));
    }

    @Test
    public void pageErrorToastsAndFinishes() {
        // An unknown page code makes the page load fail, so the splash toasts, finishes and starts
        // nothing.
        ConstantCommon.homePageCode = "no_such_page";
        Activity splash = splash(new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.get_first_data_fail_and_finish), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void noNetworkToastsAndFinishes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash toasts no_network and finishes without starting
        // anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splash(new Intent(app, SplashActivity.class));
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        Activity splash = launch(new Intent(app, SplashActivity.class));
        // Back comes before the splash's wait ends; even after the full 2500 ms nothing may be
        // started.
        press(splash, KeyEvent.KEYCODE_BACK);
        settle(2500);
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
    }

    @Test
    public void netLossShowsDialogWhoseExitClosesTheApp() {
        Activity a = launch(new Intent(app, MemberActivity.class));
        // Any ordinary screen registers itself in the static screen list, which the exit button
        // relies on.
        assertTrue(AppActivityManager.activityList.contains(a));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The connectivity broadcast, with no active network, must show both the toast and the
        // alert dialog.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_exit).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
        // Exit closes the dialog, finishes the screens and clears the registered flag.
        assertFalse(AppActivityManager.registered);
    }

    @Test
    public void homeKeyBroadcastFinishesScreens() {
        Activity a = launch(new Intent(app, MemberActivity.class));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        settle();
        // Only the "homekey" reason finishes screens; "recentapps" leaves them open.
        assertFalse(a.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void keySoundPlaysAtMediaVolume() {
        Activity a = launch(new Intent(app, MemberActivity.class));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        settle();
        // With music volume at its maximum, the volume broadcast must set the key-sound left
        // volume to 1.0.
        assertEquals(1.0f, KeySoundManager.leftVolume, 0.001f);
        settle(200);
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        ShadowSoundPool pool = shadowOf(KeySoundManager.soundPool);
        // A Down press must play the key sound resource through KeySoundManager's sound pool.
        assertTrue(pool.wasResourcePlayed(R.raw.shengyin));
    }
}
