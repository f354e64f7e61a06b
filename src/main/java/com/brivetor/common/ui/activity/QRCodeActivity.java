package com.brivetor.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.ui.fragment.qr_code.QRCodeFragment;

/**
 * 二维码页面
 */
public class QRCodeActivity extends BaseActivity {

	RelativeLayout secondLevelLayout;

	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_level);
		// initBackgrounds runs after setContentView so that findViewById can see the layout.
		initBackgrounds();
	}

	@Override
	protected void initBackgrounds() {
		super.initBackgrounds();
		secondLevelLayout = (RelativeLayout) findViewById(R.id.rl_second_level_activity);
		fragmentManager = getSupportFragmentManager();
		// A transaction can be committed only once, so addQRCodeFragment must run exactly once for
		// each initBackgrounds.
		transaction = fragmentManager.beginTransaction();
		addQRCodeFragment();
	}

	/**
	 * 添加二维码Fragment
	 */
	public void addQRCodeFragment() {
		QRCodeFragment qrCodeFragment = new QRCodeFragment();
		transaction.add(R.id.frame_container, qrCodeFragment);
		transaction.commit();
	}
}
