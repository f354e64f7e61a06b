/*
 * Opens one activity chosen by system properties, then replays the keys one token at a time and
 * records a numbered screen after each step. An empty activity uses the launcher intent, and a
 * dotted name starts that class with extras; a leading dot gets the package prepended. A bare name
 * goes through the router, falling back to declared activities with that simple name. screen()
 * keeps a cursor into the server's request list, so each request is printed once, just before the
 * screen it led to.
 */
package com.brivetor.test;

import static com.brivetor.test.AppTestSupport.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.brivetor.common.config.ConstantCommon;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B -q test -Pstart -Dkeys="..." [-Dactivity=..] [-Dextras="k=v&.."] [-Ddata=file]):
 * launches the app on the stand-in server, presses the keys, and writes target/screens/NN.png with
 * one "screen:" line each, plus "server:" lines for the requests answered.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class StartTest {
    private final File dir = new File(System.getProperty("basedir", "."), "target/screens");
    /**
     * shot numbers the screens 00, 01, and so on, and printed counts the server requests already
     * echoed; both only grow during the test.
     */
    private int shot, printed;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        Application app = RuntimeEnvironment.getApplication();
        String activity = prop("activity"), extras = prop("extras");
        if (activity.isEmpty()) {
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (activity.contains(".")) {
            launch(withExtras(new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity), extras));
        } else {
            Routers.open(app, ConstantCommon.routerScheme + "://" + activity + (extras.isEmpty() ? "" : "?" + extras));
            // The router may start nothing for an unmapped key; then each declared activity whose
            // simple name equals the key is started with NEW_TASK, because app is not an Activity.
            // For example, Player matches com.x.Player but not com.x.VideoPlayer.
            if (shadowOf(app).peekNextStartedActivity() == null) {
                for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                    if (a.name.endsWith("." + activity)) app.startActivity(withExtras(new Intent().setClassName(app, a.name), extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        settle();
        screen(); // the first screen, as it opens (the splash on a launcher start)
        settle(3000);
        screen();
        // Tokens are split on whitespace, so keys "down wait:2000 enter" presses DOWN, settles
        // 2000, presses ENTER, with a screen after each; an empty property yields one empty token,
        // skipped below.
        for (String k : prop("keys").trim().split("\\s+")) {
            if (k.isEmpty()) continue;
            if (k.toUpperCase().startsWith("WAIT:")) {
                settle(Long.parseLong(k.substring(5)));
            } else {
                press(resumed(), keyCode(k.toUpperCase()));
                settle(1000);
            }
            screen();
        }
    }

    private void screen() throws Exception {
        List<String> req = server().requests();
        for (; printed < req.size(); printed++) System.out.println("server: " + req.get(printed).trim());
        Activity a = resumed();
        // The number is used up even when no activity is resumed, so a gap in the PNG names marks
        // a step with nothing to capture.
        String nn = String.format("%02d", shot++);
        if (a != null) screenshot(a, new File(dir, nn + ".png"));
        String text = text(a);
        System.out.println("screen: " + nn + " " + (a == null ? "none" : a.getClass().getSimpleName()) + " focus=" + focus(a)
                + (text.isEmpty() ? "" : " | " + text));
    }

    private static int keyCode(String k) {
        switch (k) {
            // Names follow KeyEvent without the KEYCODE_ prefix, e.g. ENTER gives 66; the arrows
            // map to the DPAD_ codes and MUTE to VOLUME_MUTE.
            case "UP": case "DOWN": case "LEFT": case "RIGHT": return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k);
            case "MUTE": return KeyEvent.KEYCODE_VOLUME_MUTE;
            default:
                int c = KeyEvent.keyCodeFromString("KEYCODE_" + k);
                if (c == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("unknown key " + k);
                return c;
        }
    }

    private static Intent withExtras(Intent i, String extras) {
        // Pairs are split at & and then at the first =, so "a=1&b=x=y&c" gives a=1 and b=x=y and
        // drops c; values stay undecoded Strings.
        for (String kv : extras.split("&")) if (kv.contains("=")) i.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        return i;
    }

    private static String prop(String k) {
        String v = System.getProperty(k, "");
        // An unresolved Maven placeholder such as ${keys} counts as unset, giving the same empty
        // string as a missing property.
        return v.startsWith("${") ? "" : v;
    }
}
