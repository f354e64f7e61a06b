/*
 * Tests the audio player screen opened through SkipHelper's router in the same way a tile click
 * opens it. open() routes with a query string, settles, and takes the resumed AudioActivity as the
 * screen under test; assertPlaying checks both the current and the playing resource codes plus the
 * service state; requested() scans every recorded server request for a path and a quoted code. The
 * three AppConstants values are read when the instance is made and restored in tearDown, because
 * the free-play test overwrites them.
 */
package com.brivetor.mbxk_ott;

import static com.brivetor.test.AppTestSupport.press;
import static com.brivetor.test.AppTestSupport.resumed;
import static com.brivetor.test.AppTestSupport.server;
import static com.brivetor.test.AppTestSupport.settle;
import static com.brivetor.test.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.SkipHelper;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.service.player.PlayerService;
import com.brivetor.mbxk_ott.activity.AudioActivity;
import com.brivetor.player.base.BasePlayer;
import com.brivetor.test.ServerTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J8: the audio player opened through the router. */
@RunWith(ServerTestRunner.class)
public class AudioPlayerTest {
    AudioActivity activity;
    int auth = AppConstants.auth, freeTimeSeconds = AppConstants.freeTimeSeconds, freePlayCount = AppConstants.freePlayCount;

    /** Opens the route as a tile click does (String extras); the harness starts the activity. */
    private AudioActivity open(String query) {
        new SkipHelper(RuntimeEnvironment.getApplication()).openRouterUrl("AudioActivity", query);
        settle();
        // The cast throws if the router resumed any screen other than AudioActivity.
        activity = (AudioActivity) resumed();
        return activity;
    }

    private void assertPlaying(String code) {
        assertEquals(code, activity.currentRes.getCode());
        assertEquals(code, activity.playRes.getCode());
        assertEquals(4, activity.playerService.getState());
    }

    private boolean requested(String path, String code) {
        for (String r : server().requests()) {
            // The code must appear in quotes, so "a0" would not match a request that only names
            // "a01".
            if (r.contains(path) && r.contains("\"" + code + "\"")) return true;
        }
        return false;
    }

    private String lastStarted() {
        List<Intent> all = started();
        // Drops everything up to the last dot, so "com.brivetor.mbxk_ott.activity.HomeActivity"
        // becomes "HomeActivity"; get throws if nothing was started at all.
        return all.get(all.size() - 1).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @After
    public void tearDown() {
        AppConstants.auth = auth;
        AppConstants.freeTimeSeconds = freeTimeSeconds;
        AppConstants.freePlayCount = freePlayCount;
    }

    @Test
    public void playsFirstItemThenNextWithBackgrounds() {
        open("type=plist&value=plist_audio");
        assertPlaying("a01");
        assertTrue(requested("play/get/bglist", "a01"));
        activity.findViewById(R.id.bt_play_next).performClick();
        settle();
        assertPlaying("a02");
        assertTrue(requested("play/get/bglist", "a02"));
        // Moving on must also send a01 to the play-history path.
        assertTrue(requested("user/play/add/res", "a01"));
    }

    @Test
    public void nonNumericExtrasFallBackAndPositionPicksPage() {
        // Non-numeric position and circulation values, plus an empty search_or_point, must not
        // stop playback; the player falls back to the first item.
        open("type=plist&value=plist_audio&position=abc&circulation=x&search_or_point=");
        assertPlaying("a01");
        activity.finish();
        open("type=plist&value=plist_audio&position=7");
        assertPlaying("a08");
        // Position 7 gives item a08, and the controller then reports page 2.
        assertEquals(2, activity.playController.getCurrentPage());
        activity.findViewById(R.id.bt_play_previous).performClick();
        settle();
        // Previous steps back one item, to a07.
        assertPlaying("a07");
    }

    @Test
    public void dailyFreeCountThenFreeTimeOpensMemberPage() throws InterruptedException {
        AppConstants.auth = 0; // unpaid, and plist_audio is not free
        AppConstants.freeTimeSeconds = 0;
        AppConstants.freePlayCount = 1;
        open("type=plist&value=plist_audio");
        assertPlaying("a01");
        Thread.sleep(1600); // the play ticker starts after 1 s
        settle();
        assertEquals("AudioActivity", lastStarted()); // today's one free play
        activity.findViewById(R.id.bt_play_next).performClick();
        settle();
        assertPlaying("a02");
        Thread.sleep(1600);
        settle();
        // Once the one free play is used, the ticker on the second item must open MemberActivity.
        assertEquals("MemberActivity", lastStarted());
    }

    @Test
    public void pauseAndResume() {
        open("type=plist&value=plist_audio");
        View playPause = activity.findViewById(R.id.bt_play_or_pause);
        playPause.performClick();
        // The first click changes the service state from 4 to 5, and the second click changes it
        // back.
        assertEquals(5, activity.playerService.getState());
        playPause.performClick();
        assertEquals(4, activity.playerService.getState());
    }

    @Test
    public void backHidesControlsThenHintsThenLeaves() throws InterruptedException {
        open("type=plist&value=plist_audio");
        PlayerService service = activity.playerService;
        BasePlayer player = service.getPlayer();
        press(activity, KeyEvent.KEYCODE_BACK);
        settle(1000);
        // The first Back only hides the control panel; settle(1000) lets the hide complete before
        // visibility is read.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_play_ui).getVisibility());
        Thread.sleep(150);
        press(activity, KeyEvent.KEYCODE_BACK);
        // The second Back only shows the exit image and keeps the screen open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_exit_img).getVisibility());
        assertFalse(activity.isFinishing());
        Thread.sleep(150);
        press(activity, KeyEvent.KEYCODE_BACK);
        // The third Back finishes the screen and starts HomeActivity.
        assertTrue(activity.isFinishing());
        assertEquals("HomeActivity", lastStarted());
        assertNotSame(player, service.getPlayer()); // the audio is released, not left to the shared service
    }
}
