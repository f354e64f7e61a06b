package com.brivetor.h9tmp;

import static com.brivetor.test.AppTestSupport.*;
import static com.brivetor.common.SecondLevelScreensTest.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.brivetor.common.R;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.test.ServerTestRunner;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ServerTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class H9DebugTest {
    void p(Activity a, String s) { System.out.println("DBG " + s + " focus=" + focus(a) + " | " + text(a)); }
    @Test
    public void collect() {
        ConstantCommon.userId = "dbg";
        seedFavourites("v01", "v02");
        Routers.open(RuntimeEnvironment.getApplication(), "mbxk://CollectActivity");
        settle();
        Activity a = resumed();
        p(a, "open");
        settle(200);
        p(a, "open+200");
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        View lv = a.findViewById(R.id.lv_collect);
        p(a, "R1 sel=" + ((AdapterView<?>) lv).getSelectedItemPosition() + " kc=" + ((com.brivetor.common._base.universal.BaseActivity) a).keyCode);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        p(a, "R2");
    }
    @Test
    public void mdia() {
        Routers.open(RuntimeEnvironment.getApplication(), "mbxk://MenuDetailImageActivity?value=ad_mb_sqx_menu_1&extra=img/menu_1.png");
        settle();
        Activity a = resumed();
        p(a, "open");
        settle(600);
        AdapterView<?> g = a.findViewById(R.id.gv_album);
        p(a, "open+600 sel=" + g.getSelectedItemPosition() + " children=" + g.getChildCount() + " w=" + g.getWidth() + " clickable=" + g.isClickable());
    }
    @Test
    public void more() {
        Routers.open(RuntimeEnvironment.getApplication(), "mbxk://MenuDetailMoreActivity?value=ad_mb_dhjc_menu_2");
        settle();
        Activity a = resumed();
        p(a, "open");
        settle(600);
        View rv = a.findViewById(R.id.rcv_resource_list);
        p(a, "open+600 rv=" + rv + " w=" + (rv == null ? -1 : rv.getWidth()));
    }
}
