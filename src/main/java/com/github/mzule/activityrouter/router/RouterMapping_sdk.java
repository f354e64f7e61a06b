/*
 * Registers seventeen activities from the common module with Routers, each under its simple class
 * name. They come from com.brivetor.common.activity and its mytest and player subpackages. Each
 * entry follows the same three steps: create a new ExtraTypes, set its transfer to null, then pass
 * the key, the class, a null third argument and that ExtraTypes to Routers.map. The class keeps no
 * state, and registration happens only when map runs.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_sdk {

    /**
     * Registers the activities of com.brivetor.common under their simple class names. None of these
     * keys repeats a key used in RouterMapping_app, so both mappings can be registered without
     * reusing a key.
     */
    public static final void map() {
        // A new ExtraTypes is built for each entry, so no two registrations are handed the same
        // object.
        ExtraTypes __ActivityRouter_Extra_0 = new ExtraTypes();
        __ActivityRouter_Extra_0.setTransfer(null);
        Routers.map("BaseHomeActivity", com.brivetor.common.activity.BaseHomeActivity.class, null, __ActivityRouter_Extra_0);
        ExtraTypes __ActivityRouter_Extra_1 = new ExtraTypes();
        __ActivityRouter_Extra_1.setTransfer(null);
        Routers.map("BaseMemberActivity", com.brivetor.common.activity.BaseMemberActivity.class, null, __ActivityRouter_Extra_1);
        ExtraTypes __ActivityRouter_Extra_2 = new ExtraTypes();
        __ActivityRouter_Extra_2.setTransfer(null);
        Routers.map("BaseSplashActivity", com.brivetor.common.activity.BaseSplashActivity.class, null, __ActivityRouter_Extra_2);
        ExtraTypes __ActivityRouter_Extra_3 = new ExtraTypes();
        __ActivityRouter_Extra_3.setTransfer(null);
        Routers.map("CollectActivity", com.brivetor.common.activity.CollectActivity.class, null, __ActivityRouter_Extra_3);
        ExtraTypes __ActivityRouter_Extra_4 = new ExtraTypes();
        __ActivityRouter_Extra_4.setTransfer(null);
        Routers.map("HistoryActivity", com.brivetor.common.activity.HistoryActivity.class, null, __ActivityRouter_Extra_4);
        ExtraTypes __ActivityRouter_Extra_5 = new ExtraTypes();
        __ActivityRouter_Extra_5.setTransfer(null);
        Routers.map("MenuDetailImageActivity", com.brivetor.common.activity.MenuDetailImageActivity.class, null, __ActivityRouter_Extra_5);
        ExtraTypes __ActivityRouter_Extra_6 = new ExtraTypes();
        __ActivityRouter_Extra_6.setTransfer(null);
        Routers.map("MenuDetailMoreActivity", com.brivetor.common.activity.MenuDetailMoreActivity.class, null, __ActivityRouter_Extra_6);
        ExtraTypes __ActivityRouter_Extra_7 = new ExtraTypes();
        __ActivityRouter_Extra_7.setTransfer(null);
        // From here the classes come from the mytest subpackage, but keys still use only the
        // simple name, so the package does not appear in the key.
        Routers.map("AlbumActivity", com.brivetor.common.activity.mytest.AlbumActivity.class, null, __ActivityRouter_Extra_7);
        ExtraTypes __ActivityRouter_Extra_8 = new ExtraTypes();
        __ActivityRouter_Extra_8.setTransfer(null);
        // Keys ending in _test or _2 are the class names themselves, which keeps them apart from
        // the CollectActivity, HistoryActivity, MenuDetailMoreActivity and SearchActivity keys
        // that share the same stem.
        Routers.map("CollectActivity_test", com.brivetor.common.activity.mytest.CollectActivity_test.class, null, __ActivityRouter_Extra_8);
        ExtraTypes __ActivityRouter_Extra_9 = new ExtraTypes();
        __ActivityRouter_Extra_9.setTransfer(null);
        Routers.map("HistoryActivity_test", com.brivetor.common.activity.mytest.HistoryActivity_test.class, null, __ActivityRouter_Extra_9);
        ExtraTypes __ActivityRouter_Extra_10 = new ExtraTypes();
        __ActivityRouter_Extra_10.setTransfer(null);
        Routers.map("MenuDetailMoreActivity_test", com.brivetor.common.activity.mytest.MenuDetailMoreActivity_test.class, null, __ActivityRouter_Extra_10);
        ExtraTypes __ActivityRouter_Extra_11 = new ExtraTypes();
        __ActivityRouter_Extra_11.setTransfer(null);
        Routers.map("NotFoundActivity", com.brivetor.common.activity.mytest.NotFoundActivity.class, null, __ActivityRouter_Extra_11);
        ExtraTypes __ActivityRouter_Extra_12 = new ExtraTypes();
        __ActivityRouter_Extra_12.setTransfer(null);
        Routers.map("SearchActivity", com.brivetor.common.activity.mytest.SearchActivity.class, null, __ActivityRouter_Extra_12);
        ExtraTypes __ActivityRouter_Extra_13 = new ExtraTypes();
        __ActivityRouter_Extra_13.setTransfer(null);
        Routers.map("SearchActivity_2", com.brivetor.common.activity.mytest.SearchActivity_2.class, null, __ActivityRouter_Extra_13);
        ExtraTypes __ActivityRouter_Extra_14 = new ExtraTypes();
        __ActivityRouter_Extra_14.setTransfer(null);
        Routers.map("WebActivity", com.brivetor.common.activity.mytest.WebActivity.class, null, __ActivityRouter_Extra_14);
        ExtraTypes __ActivityRouter_Extra_15 = new ExtraTypes();
        __ActivityRouter_Extra_15.setTransfer(null);
        // The one class from the player subpackage sits between the mytest entries and
        // RecommendSetActivity from the top-level activity package, so the entries are not grouped
        // strictly by package.
        Routers.map("BaseAudioActivity", com.brivetor.common.activity.player.BaseAudioActivity.class, null, __ActivityRouter_Extra_15);
        ExtraTypes __ActivityRouter_Extra_16 = new ExtraTypes();
        __ActivityRouter_Extra_16.setTransfer(null);
        Routers.map("RecommendSetActivity", com.brivetor.common.activity.RecommendSetActivity.class, null, __ActivityRouter_Extra_16);
    }
}
