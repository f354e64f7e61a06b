/*
 * A BaseActivity subclass with no behavior beyond what it inherits.
 */
package com.brivetor.common.ui.activity.mytest;

import com.brivetor.common._base.universal.BaseActivity;

public class DownloadActivity extends BaseActivity {
}
