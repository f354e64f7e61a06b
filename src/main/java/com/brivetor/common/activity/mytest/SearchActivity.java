package com.brivetor.common.activity.mytest;

import com.brivetor.common._base.universal.BaseActivity;

public class SearchActivity extends BaseActivity {
}
