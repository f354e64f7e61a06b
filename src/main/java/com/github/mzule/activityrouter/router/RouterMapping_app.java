/*
 * Registers five app activities with Routers, each under its simple class name, with its own
 * ExtraTypes whose transfer is set to null. The class keeps no state, and registration happens
 * only when the static map method is called.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_app {

    public static final void map() {
        ExtraTypes __ActivityRouter_Extra_0 = new ExtraTypes();
        __ActivityRouter_Extra_0.setTransfer(null);
        // Every entry passes null as the third Routers.map argument and differs only in key, class
        // and ExtraTypes instance.
        Routers.map("AudioActivity", com.brivetor.mbxk_ott.activity.AudioActivity.class, null, __ActivityRouter_Extra_0);
        ExtraTypes __ActivityRouter_Extra_1 = new ExtraTypes();
        __ActivityRouter_Extra_1.setTransfer(null);
        Routers.map("HomeActivity", com.brivetor.mbxk_ott.activity.HomeActivity.class, null, __ActivityRouter_Extra_1);
        ExtraTypes __ActivityRouter_Extra_2 = new ExtraTypes();
        __ActivityRouter_Extra_2.setTransfer(null);
        Routers.map("MemberActivity", com.brivetor.mbxk_ott.activity.MemberActivity.class, null, __ActivityRouter_Extra_2);
        ExtraTypes __ActivityRouter_Extra_3 = new ExtraTypes();
            __ActivityRouter_Extra_3.setTransfer(null);
            Routers.map("SplashActivity", com.brivetor.mbxk_ott.activity.SplashActivity.class, null, __ActivityRouter_Extra_3);

        ExtraTypes __ActivityRouter_Extra_4 = new ExtraTypes();
        __ActivityRouter_Extra_4.setTransfer(null);
        Routers.map("VideoActivity", com.brivetor.mbxk_ott.activity.VideoActivity.class, null, __ActivityRouter_Extra_4);
    }
}
