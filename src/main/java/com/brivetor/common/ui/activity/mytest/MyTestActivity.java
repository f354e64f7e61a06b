/*
 * Presents a test menu of buttons, each of which opens another screen. Some buttons open it by a
 * route key through skipHelper.openRouterUrl, and others by an explicit Intent to an activity
 * class. All wiring happens in initBackgrounds, which onCreate calls right after setContentView so
 * that the button lookups find their views. onCreate then shows a toast with two measured heights.
 */
package com.brivetor.common.ui.activity.mytest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.activity.SearchActivity;
import com.brivetor.common.ui.activity.SecondLevelActivity;

public class MyTestActivity extends BaseActivity{

    Button secondLevelButton;
    Button audioButton;

    int counter = 0;
    int count = 0;
    int step = 1;
    int limit = 10;
    int maxItems = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        // Must follow setContentView: findViewById returns null for ids not in activity_my_test,
        // and the setOnClickListener calls would then throw.
        initBackgrounds();


        // Shows a toast on each create with the two heights joined by "===". It runs after
        // initBackgrounds has wired the buttons.
        int screenHeight = FocusUtil.getHeight(context);
        int listItemHeight = FocusUtil.getListItemHeight(context);
        ToastUtil.show(context,screenHeight+"==="+listItemHeight);
    }


    @Override
    protected void initBackgrounds() {
        // Each anonymous listener captures nothing but the activity, so the order of these
        // registrations does not matter.
        super.initBackgrounds();
        ((Button) findViewById(R.id.bt_8)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openRouterUrl takes a route key and an empty query; a key in no route table opens nothing.
                skipHelper.openRouterUrl("MyTestActivity_1","");
            }
        });
        ((Button) findViewById(R.id.bt_7)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipHelper.openRouterUrl("MemberActivity_2","");
            }
        });
        ((Button) findViewById(R.id.bt_6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SearchActivity_3 directly by class, with no extras.
                Intent intent=new Intent(MyTestActivity.this, SearchActivity_3.class);
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.bt_5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the one with id "button" both open BooleanTestActivity.
                Intent intent=new Intent(MyTestActivity.this, BooleanTestActivity.class);
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.bt_4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyTestActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.bt_3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipHelper.openRouterUrl("QRCodeActivity","");
            }
        });

        findViewById(R.id.rl_second_level_activity).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only logs; returning false lets the key continue to the view's default handling.
                Log.i(tag, "onKey: asdasdasdasd");
                return false;
            }
        });

        // The two buttons are kept as fields, while the other buttons are wired without being
        // stored.
        secondLevelButton =  (Button) findViewById(R.id.bt);
        audioButton = (Button) findViewById(R.id.bt_2);

        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipHelper.openRouterUrl("AudioActivity","");
            }
        });


        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTestActivity.this, BooleanTestActivity.class);
                startActivity(intent);
            }
        });
        secondLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SecondLevelActivity directly by class, with no extras.
                Intent intent = new Intent(MyTestActivity.this, SecondLevelActivity.class);
                startActivity(intent);
            }
        });
    }


}
