/*
 * Tests the home screen as it is reached from the splash: tab paging and wrapping, the exit dialog
 * on Back, tile clicks with their targets and click logs, the embedded small player, a rebuilt
 * home view, and the update check with its dialog and download. startHome() launches
 * SplashActivity, waits for it to hand over to HomeActivity, takes the HomeFragment held in
 * frame_container, and records the request count so sent() shows only later requests. setUp clears
 * AppActivityManager's static screen list and receiver flag and the cached page response, so each
 * test starts like a fresh app. newVersion() must run before startHome(), because it sets the
 * server's "apk" data that the update check reads at start.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.SkipHelper;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.ui.fragment.home_page.ElementTitleFragment;
import com.brivetor.common.update.download.DownloadService;
import com.brivetor.common.update.download.DownloadTask;
import com.brivetor.common.view.ExitDialog;
import com.brivetor.common.view.UpdateDialog;
import com.brivetor.mbxk_ott.activity.HomeActivity;
import com.brivetor.mbxk_ott.activity.SplashActivity;
import com.brivetor.mbxk_ott.fragment.RecommendTitleFragmentOTT;
import com.brivetor.mbxk_ott.fragment.SmallPlayerFragment_OTT;
import com.brivetor.test.ServerTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J3 home tabs and Back, J4 tile clicks with click logs, J5 small player, J6 update check. */
@RunWith(ServerTestRunner.class)
public class HomeJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    String userId = ConstantCommon.userId;
    HomeActivity home;
    HomeActivity.HomeFragment page;
    int mark;

    @Before
    public void setUp() {
        AppActivityManager.activityList.clear();
        AppActivityManager.registered = false;
        PageHolder.pageResponse = null;
    }

    @After
    public void tearDown() {
        // Only the user id is restored; the static state cleared in setUp is simply reset again
        // before the next test.
        ConstantCommon.userId = userId;
    }

    /** Launcher start: the splash loads the home page and opens Home. */
    private void startHome() {
        launch(new Intent(app, SplashActivity.class));
        // The long waits let the splash finish its chain and Home load its pages before anything
        // is read.
        settle(2500);
        home = (HomeActivity) resumed();
        settle(1000);
        // The frame id comes from the app module's R, not from the common R imported above.
        page = (HomeActivity.HomeFragment) home.getSupportFragmentManager().findFragmentById(com.brivetor.mbxk_ott.R.id.frame_container);
        mark = server().requests().size();
    }

    private <T extends Fragment> T tab(Class<T> cls) {
        // Returns the first child fragment of the class; if there is none, the AssertionError
        // names the class, so a missing tab fails clearly.
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName());
    }

    private void newVersion(boolean must, int updateType) {
        // Serves one version entry, versionCode 2, with only mustUpdate and updateType varying:
        // (false, 0) for the optional tests, (true, 0) for a forced update and (true, 1) for the
        // store case.
        server().setData("apk", "[{\"versionCode\":2,\"versionName\":\"2.0\",\"apkDes\":\"Faster start.\",\"apkSize\":\"6.5M\","
                + "\"apkPath\":\"apk/mbxk_ott_2.apk\",\"updateType\":" + updateType + ",\"mustUpdate\":" + must + "}]");
    }

    private String sent() {
        List<String> all = server().requests();
        return all.subList(mark, all.size()).toString();
    }

    private Intent click(View v, String cls, String... extras) {
        int n = started().size();
        v.performClick();
        settle();
        // Takes the first intent started after the click, not the last one, so any later starts
        // cannot disturb the check.
        Intent intent = started().get(n);
        // The class name is compared without its package, e.g. "VideoActivity".
        assertEquals(cls, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        // Each "name=value" pair is checked against a String extra, with the pair itself as the
        // message; a non-String extra would read as null here and fail.
        for (String e : extras) assertEquals(e, e.split("=", 2)[1], intent.getStringExtra(e.split("=", 2)[0]));
        return intent;
    }

    @Test
    public void tabsLoadTheirPagesAndWrap() {
        startHome();
        assertTrue(text(home), text(home).contains("Welcome! New dance lessons every week."));
        // Home opens on page 1, the recommend page.
        assertEquals(1, page.viewPager.getCurrentItem());
        // the recommend page and its tile pictures, with the badge over tile 5
        String all = server().requests().toString();
        assertTrue(all, all.contains("ad_mbxk_recommend") && all.contains("img/ad_mbxk_recommend_1.png") && all.contains("img/badge_new.png"));
        page.theatreRadio.setChecked(true);
        settle(500);
        // Checking the theatre radio moves to page 2, which then loads its page data and tile
        // pictures 1 through 8.
        assertEquals(2, page.viewPager.getCurrentItem());
        assertTrue(sent(), sent().contains("page/get") && sent().contains("ad_mbxk_theatre"));
        assertTrue(sent(), sent().contains("img/ad_mbxk_theatre_1.png") && sent().contains("img/ad_mbxk_theatre_8.png"));
        // Right on the last tab's title wraps to the element page
        page.knowledgeRadio.requestFocus();
        settle(500);
        // The knowledge title is page 5; the 200 ms settle lets focus settle before Right is
        // pressed.
        assertEquals(5, page.viewPager.getCurrentItem());
        settle(200);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        settle(500);
        // Right wraps from page 5 round to page 0 and loads that page's data.
        assertEquals(0, page.viewPager.getCurrentItem());
        assertTrue(sent(), sent().contains("ad_mbxk_element"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        startHome();
        press(home, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.iv_continue).performClick();
        // Continue hides the dialog and keeps Home open.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        settle(200);
        press(home, KeyEvent.KEYCODE_BACK);
        // A second Back shows the same dialog object again rather than a new one.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_leave).performClick();
        // Leave finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void tileClicksOpenTheirTargetsAndLogTheClick() {
        startHome();
        RecommendTitleFragmentOTT rec = tab(RecommendTitleFragmentOTT.class);
        click(rec.centreFrame3, "VideoActivity", "type=res", "value=v01", "position=0");
        // The click log must carry this tile's button id, the name of the target activity and the
        // current user id.
        assertTrue(sent(), sent().contains("log/click") && sent().contains("\"buttonId\":\"01020105\"")
                && sent().contains("\"accessUrl\":\"VideoActivity\"") && sent().contains(ConstantCommon.userId));
        click(rec.leftReflect1, "SearchActivity", "value=ad_mb_search", "resType=1");
        click(rec.leftReflect3, "MemberActivity");
        click(rec.centreReflect2, "MenuDetailMoreActivity", "value=ad_mb_sqx_menu_1");
        click(rec.rightFrame1, "WebActivity", "type=act", "value=ad_mb_act_home");
        // A link tile's value is the full link URL on the test server.
        click(rec.rightReflect2, "WebActivity", "type=link", "value=" + server().url() + "epg/link.html");
        // a secure link with a query of its own reaches the web page whole
        new SkipHelper(home).setSkipTarget("link", "https://example.test/p?a=1&b=2", 0);
        settle();
        // The whole URL must arrive in the "value" extra, with its query not cut at "&".
        assertEquals("https://example.test/p?a=1&b=2", started().get(started().size() - 1).getStringExtra("value"));
        // element page: menus open as image lists
        page.defaultRadio.setChecked(true);
        settle(500);
        ElementTitleFragment element = tab(ElementTitleFragment.class);
        // The element page is opened from the radio, then its first menu image must open
        // MenuDetailImageActivity.
        click(element.rootView.findViewById(R.id.iv_element_1), "MenuDetailImageActivity", "value=ad_mb_sqx_menu_1");
    }

    @Test
    public void homeViewMadeAgainKeepsOneOfEachPage() {
        startHome();
        // Detaching and attaching HomeFragment forces its view to be built again.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        settle(500);
        // The private lists are read by reflection: six pages, one child fragment and one player
        // view in the recommend tab, and five element rows; a rebuild that added items again would
        // give larger counts.
        assertEquals(6, ((List<?>) ReflectionHelpers.getField(page, "fragments")).size());
        RecommendTitleFragmentOTT rec = tab(RecommendTitleFragmentOTT.class);
        assertEquals(1, rec.getChildFragmentManager().getFragments().size());
        assertEquals(1, rec.videoFrame.getChildCount());
        assertEquals(5, ((List<?>) ReflectionHelpers.getField(tab(ElementTitleFragment.class), "rowLayouts")).size());
    }

    @Test
    public void smallPlayerPlaysThePageListAndOpensThePlayerAtItsItem() {
        startHome();
        RecommendTitleFragmentOTT rec = tab(RecommendTitleFragmentOTT.class);
        assertTrue(rec.playerFragment instanceof SmallPlayerFragment_OTT);
        assertTrue(sent(), server().requests().toString().contains("plist_home_video"));
        // The small player must report state 4 on the first item of the home playlist.
        assertEquals(4, rec.playerFragment.playerService.getState());
        assertEquals("v01", rec.playerFragment.playRes.getCode());
        int index = rec.playerFragment.playController.getAllPosition();
        // Clicking the player frame must start VideoActivity at the index the controller holds,
        // passed as a string.
        click(rec.videoFrame, "VideoActivity", "type=plist", "value=plist_home_video", "position=" + index);
    }

    @Test
    public void optionalUpdateAsksOncePerDay() {
        newVersion(false, 0);
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_apk_versions)).getText().toString().contains("2.0"));
        dialog.findViewById(R.id.bt_update_false).performClick();
        assertFalse(home.isFinishing());
        startHome();
        // A second start within the same test shows no new dialog; the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingAForcedUpdateLeaves() {
        newVersion(true, 0);
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        dialog.findViewById(R.id.bt_update_false).performClick();
        // Cancelling when mustUpdate is true finishes Home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateDownloadsTheNewApk() throws java.io.IOException {
        newVersion(false, 0);
        startHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_true).performClick();
        settle(500);
        assertTrue(sent(), sent().contains("apk/mbxk_ott_2.apk"));
        // Confirming must request the apk path and show a toast whose text starts with the
        // expected prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件下载"));
        assertFalse(home.isFinishing());
        // a download cancelled on the way closes its dialog
        DownloadTask task = new DownloadTask(home);
        task.execute(server().url() + "apk/mbxk_ott_2.apk");
        // Cancelled right after execute; the dialog the task opened must end up closed.
        task.cancel(true);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the download service replaces a stale copy
        File stale = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/mbxk_ott_2.apk");
        stale.getParentFile().mkdirs();
        // A one-byte file stands where the download will write.
        Files.write(stale.toPath(), new byte[]{1});
        // onHandleIntent is called directly by reflection, with the same apk URL as its "url"
        // extra.
        ReflectionHelpers.callInstanceMethod(new DownloadService(), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("url", server().url() + "apk/mbxk_ott_2.apk")));
        // The file must now be longer than the one stale byte, so the service wrote over it.
        assertTrue(stale.length() > 1);
    }

    @Test
    public void forcedStoreUpdateLeavesWhereThereIsNoStore() {
        newVersion(true, 1);
        startHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_true).performClick();
        // With updateType 1 and mustUpdate true, confirming finishes Home.
        assertTrue(home.isFinishing());
    }
}
