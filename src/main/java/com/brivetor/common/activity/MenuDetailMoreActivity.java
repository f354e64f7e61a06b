/*
 * Hosts a ResourceListFragment in the frame container and hands it the "value" string that the
 * launching intent carried. onCreate sets the layout and then runs initBackgrounds, which reads
 * the extra, opens a fragment transaction and lets initHelpers add the fragment and commit that
 * same transaction.
 */
package com.brivetor.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.fragment.second_level.resource_list.ResourceListFragment;

public class MenuDetailMoreActivity extends BaseActivity {

    RelativeLayout containerLayout;

    BaseFragment currentFragment;

    //fragment管理器
    FragmentManager fragmentManager;

    FragmentTransaction fragmentTransaction;

    // 传递过来的参数：intent
    String intentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();

        // 加载传递过来的参数
        loadIntentParams();

        containerLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);

        // fragment初始化
        fragmentManager = getSupportFragmentManager();
        // The transaction opened here is the one initHelpers adds to and commits, so it must exist
        // before initHelpers runs.
        fragmentTransaction = fragmentManager.beginTransaction();
        initHelpers();


    }

    private void loadIntentParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the intent has no extras, and that null is then put into the
            // fragment's arguments as it is.
            intentValue = bundle.getString("value");
            Log.i(tag, "getIntentParams: intentValue = " + intentValue);
        }
    }

    public void initHelpers() {
        currentFragment = new ResourceListFragment();

        Bundle bundle = new Bundle();
        // Passes the value on under the same "value" key it arrived with.
        bundle.putString("value", intentValue);
        currentFragment.setArguments(bundle);

        fragmentTransaction.add(R.id.frame_container, currentFragment);
        fragmentTransaction.commit();
    }

}
