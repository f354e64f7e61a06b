/*
 * Presents an available app version from an ApkVersionVo and acts on the user's choice: the update
 * button either opens an external store activity or starts a DownloadTask for the APK, while
 * cancel just closes. show adjusts button backgrounds for mandatory or store-type updates. dismiss
 * ends the whole app when a mandatory update closes without the update having started, which the
 * updateStarted flag decides.
 */
package com.brivetor.common.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ApkVersionVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.common.R;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.update.download.DownloadTask;
import com.brivetor.process.config.ApiConfig;

/**
 * 应用程序更新
 */
public class UpdateDialog extends Dialog {
	String tag = this.getClass().getSimpleName();
	Button cancelButton;
	Button updateButton;
	ApkVersionVo versionInfo;
	Context context;
	/**
	 * Tells dismiss() whether the user chose to update; openStore clears it when there is no store.
	 */
	boolean updateStarted = false;

	public UpdateDialog(@NonNull Context context, ApkVersionVo apkVersionVo) {
		super(context, R.style.UpdateDialog);
		this.context = context;
		this.versionInfo = apkVersionVo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_apk);
		TextView apkDesView = (TextView) findViewById(R.id.tv_detail);
		TextView apkVersionsView = (TextView) findViewById(R.id.tv_apk_versions);
		TextView apkSizeView = (TextView) findViewById(R.id.tv_apk_size);
		cancelButton = (Button) findViewById(R.id.bt_update_false);
		updateButton = (Button) findViewById(R.id.bt_update_true);
		apkDesView.setText(versionInfo.getApkDes());
		apkVersionsView.setText("版本：" + versionInfo.getVersionName());
		apkSizeView.setText("大小：" + versionInfo.getApkSize());
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves updateStarted false, so for a mandatory update this closes the app.
				UpdateDialog.this.dismiss();
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before branching so the dismiss below sees it; openStore may clear it again,
				// which then lets a mandatory update exit the app.
				updateStarted = true;
				// An updateType of 1 takes the store route; any other value downloads the file at
				// ApiConfig.apkBaseUrl followed by getApkPath().
				if (versionInfo != null && versionInfo.getUpdateType() == 1) {
					openStore();
				} else {
					String downloadUrl = ApiConfig.apkBaseUrl + versionInfo.getApkPath();
					new DownloadTask(context).execute(downloadUrl);
				}

				UpdateDialog.this.dismiss();
			}
		});
	}

	@Override
	public void show() {
		// The buttons are only looked up in onCreate, which the first super.show() runs, so the
		// styling below has to come after it.
		super.show();
		/*强制更新样式*/
		if (versionInfo != null && versionInfo.isMustUpdate()) {
			cancelButton.setBackgroundResource(R.drawable.selector_dialog_update_exit);
		}
		if (versionInfo != null && versionInfo.getUpdateType() == 1) {
			updateButton.setBackgroundResource(R.drawable.selector_dialog_update_go);
		}
		// Focus starts on the update button rather than on cancel.
		FocusUtil.requestFocus(updateButton);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		/*如果是强制更新 则取消更新的时候 退出程序*/
		if (!updateStarted && versionInfo != null && versionInfo.isMustUpdate()) {
			AppActivityManager.finishAllActivities();
		}
	}
    /*打开应用市场*/

	public void openStore() {
		// Only this device model and area code open the store. Everywhere else nothing happens,
		// so the update does not count as started.
		if (ConstantCommon.deviceModel.contains("mbxkad") && ConstantCommon.areaCode.equals("021200")) {
			try {
				Intent intent = new Intent();
				intent.putExtra("showType", 2);
				intent.putExtra("contentId", "txblyby025");
				intent.setComponent(new ComponentName("com.huawei.dsm", "com.huawei.dsm.activity.HomeActivity"));
				context.startActivity(intent);
			} catch (Exception e) {
				// For example when the target activity is not installed: a mandatory update then exits.
				Log.i(tag, "onClick: e = " + e);
				updateStarted = false;
			}
		} else {
			updateStarted = false; // no store here: a mandatory update then exits
		}
	}


}
