/*
 * Declares an activity with no behaviour beyond what BaseActivity supplies.
 */
package com.brivetor.common.activity.mytest;

import com.brivetor.common._base.universal.BaseActivity;

public class DownloadActivity extends BaseActivity {}
