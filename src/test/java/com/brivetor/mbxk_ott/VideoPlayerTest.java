package com.brivetor.mbxk_ott;

import static com.brivetor.test.AppTestSupport.resumed;
import static com.brivetor.test.AppTestSupport.server;
import static com.brivetor.test.AppTestSupport.settle;
import static com.brivetor.test.AppTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.SkipHelper;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.service.player.DefaultPlayerController;
import com.brivetor.mbxk_ott.activity.VideoActivity;
import com.brivetor.mbxk_ott.fragment.VideoFragment;
import com.brivetor.player.MediaPlayerWrapper;
import com.brivetor.test.ServerTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

/** J7: the video player opened through the router. */
@RunWith(ServerTestRunner.class)
public class VideoPlayerTest {
    VideoFragment fragment;
    int auth = AppConstants.auth, freeTimeSeconds = AppConstants.freeTimeSeconds;

    /** Opens the route as a tile click does (String extras); the harness starts the activity and creates its surface as the device does. */
    private VideoFragment open(String list, String position) {
        new SkipHelper(RuntimeEnvironment.getApplication()).openRouterUrl("VideoActivity", "type=plist&value=" + list + "&position=" + position);
        settle();
        VideoActivity activity = (VideoActivity) resumed();
        fragment = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(com.brivetor.mbxk_ott.R.id.frame_container);
        return fragment;
    }

    private void assertPlaying(String code) {
        assertEquals(code, fragment.currentResVo.getCode());
        assertEquals(code, fragment.playRes.getCode());
        assertEquals(4, fragment.playerService.getState());
    }

    @After
    public void tearDown() {
        AppConstants.auth = auth;
        AppConstants.freeTimeSeconds = freeTimeSeconds;
    }

    @Test
    public void playsFirstItemThenNext() {
        open("plist_home_video", "0");
        assertPlaying("v01");
        assertTrue(server().requests().toString().contains("play/get/playres"));
        fragment.btnNext.performClick();
        settle();
        assertPlaying("v02");
        assertTrue(server().requests().toString().contains("user/play/add/res"));
    }

    @Test
    public void loopModes() {
        open("plist_home_video", "0");
        assertEquals(1, fragment.playController.getSwitchPosition(2));
        assertEquals(0, fragment.playController.getSwitchPosition(1));
        fragment.btnCirculation.performClick(); // random
        for (int i = 0; i < 20; i++) {
            int next = fragment.playController.getSwitchPosition(2);
            assertTrue(next > 0 && next < 9);
        }
        fragment.btnCirculation.performClick(); // single
        assertEquals(0, fragment.playController.getSwitchPosition(2));
        fragment.btnNext.performClick();
        settle();
        assertPlaying("v01");
    }

    @Test
    public void nextAtPageEndPlaysNextPage() {
        open("plist_home_video", "5"); // v06: a plain URL (the harness may create the surface after it arrives)
        fragment.btnNext.performClick();
        settle();
        assertPlaying("v07"); // its play address is a VideoId, looked up with GetPlayInfo
        assertTrue(server().requests().toString().contains("VideoId=aly0007"));
        assertEquals(1, fragment.playController.getCurrentPage());
        fragment.btnNext.performClick();
        settle();
        assertPlaying("v08");
        assertEquals(2, fragment.playController.getCurrentPage());
        assertEquals(7, fragment.playController.getAllPosition());
    }

    @Test
    public void nextPressedAgainWhileTheNextPageLoads() {
        open("plist_home_video", "6");
        fragment.btnNext.performClick(); // page 2 is requested
        fragment.btnNext.performClick();
        settle();
        assertPlaying("v08");
    }

    @Test
    public void pagesAreKeptByListAndByTheirOwnPage() {
        open("plist_home_video", "0");
        DefaultPlayerController c = fragment.playController;
        c.loadData("plist", "ad_mb_dhjc_menu_2", 1);
        settle();
        assertEquals("v16", c.getPageBean().getDataList().get(0).getCode());
        c.loadData("plist", "ad_mb_dhjc_menu_2", 3);
        settle();
        c.loadData("plist", "ad_mb_dhjc_menu_2", 2); // answered after page 3 is shown again from the cache
        c.loadData("plist", "ad_mb_dhjc_menu_2", 3);
        settle();
        c.loadData("plist", "ad_mb_dhjc_menu_2", 3);
        assertEquals(3, c.getPageBean().getCur());
    }

    @Test
    public void releasedPlayerTakesANewSource() {
        MediaPlayerWrapper player = new MediaPlayerWrapper(RuntimeEnvironment.getApplication());
        MediaPlayer released = ReflectionHelpers.getField(player, "player");
        shadowOf(released).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        player.release();
        player.initPlayer();
        player.setDataSource(server().url() + "media/v01.mp4");
    }

    @Test
    public void sourceErrorPlaysNext() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(server().url() + "media/v02.mp4"), new IOException("no source"));
        open("plist_home_video", "1");
        assertPlaying("v03");
    }

    @Test
    public void favouriteToggle() {
        open("plist_home_video", "0");
        fragment.btnCollect.performClick();
        settle();
        assertEquals(1, fragment.currentResVo.getFlag());
        assertTrue(server().requests().toString().contains("user/store/add/res"));
        assertEquals(R.drawable.selector_play_collect_true, shadowOf(fragment.btnCollect.getBackground()).getCreatedFromResId());
        fragment.btnCollect.performClick();
        settle();
        assertEquals(0, fragment.currentResVo.getFlag());
        assertTrue(server().requests().toString().contains("user/store/del/res"));
        assertEquals(R.drawable.selector_play_collect_false, shadowOf(fragment.btnCollect.getBackground()).getCreatedFromResId());
    }

    @Test
    public void freeTimeLimitOpensMemberPage() throws InterruptedException {
        AppConstants.auth = 0; // unpaid, and the list is not free
        AppConstants.freeTimeSeconds = 0;
        // the limit may already act while the player opens
        new SkipHelper(RuntimeEnvironment.getApplication()).openRouterUrl("VideoActivity", "type=plist&value=ad_mb_sqx_menu_1&position=0");
        settle();
        Thread.sleep(1600); // the play ticker starts after 1 s
        settle();
        List<Intent> all = started();
        assertEquals("MemberActivity", all.get(all.size() - 1).getComponent().getClassName().replaceAll(".*\\.", ""));
    }
}
