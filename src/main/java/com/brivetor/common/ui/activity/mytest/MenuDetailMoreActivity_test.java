/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.brivetor.common.ui.activity.mytest;

import com.brivetor.common._base.universal.BaseActivity;

public class MenuDetailMoreActivity_test extends BaseActivity {
}
