package com.brivetor.common.activity.mytest;

import com.brivetor.common.ui.activity.mytest.SearchActivity_3;

/**
 * Route target of the search key: the T9 search screen, which reads the same value/resType extras.
 */
public class SearchActivity extends SearchActivity_3 {
}
