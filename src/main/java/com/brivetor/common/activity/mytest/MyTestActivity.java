/*
 * A test screen: its button opens SecondLevelActivity, and the scroll-bar view pages through ten
 * fictional pages of ten items each. Every up or down key the bar reports changes currentPage by
 * one within 1..pageCount. It then moves the bar to the first item of the new page.
 */
package com.brivetor.common.activity.mytest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.activity.SecondLevelActivity;
import com.brivetor.lib_view.progress.ProgressImage;

public class MyTestActivity extends BaseActivity {
    Button testButton;
    ProgressImage progressBar;
    /**
     * Index of the first item on currentPage, recomputed on each page change.
     */
    int offset = 0;
    int startIndex = 0;

    int currentPage=1;
    int pageSize = 10;
    /**
     * pageSize * pageCount gives the fixed total of 100 items that the bar is scaled against.
     */
    int pageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();

        testButton = (Button) findViewById(R.id.bt);
        progressBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTestActivity.this, SecondLevelActivity.class);
                startActivity(intent);
            }
        });
        progressBar.setOnKeyUpAndDownListener(new ProgressImage.ProgressKeyListener() {
            @Override
            public boolean onUp() {
                // On page 1 nothing changes, but the key is still reported as handled.
                if (currentPage > 1) {
                    Log.i(tag, "onKeyUp: ");
                    currentPage=currentPage-1;
                    // Example: going back from page 3 to page 2 gives offset (2-1)*10 = 10 out of
                    // 100.
                    offset = (currentPage-1) * pageSize;
                    progressBar.setProgress(pageSize*pageCount,offset,1);
                }
                return true;
            }

            @Override
            public boolean onDown() {
                // pageCount is the last page, so at page 10 a down key does nothing.
                if (currentPage < pageCount) {
                    Log.i(tag, "onKeyDown: ");
                    currentPage= currentPage+1;
                    offset = (currentPage-1) * pageSize;
                    progressBar.setProgress(pageSize*pageCount,offset,1);
                }
                return true;
            }

        });

    }
}
