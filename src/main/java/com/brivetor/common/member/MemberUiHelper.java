/*
 * Builds the button row and background of a member screen in code. Each show method empties the
 * given RelativeLayout, adds fixed-size buttons placed by left and top margins read from dimension
 * resources, requests focus on the first button and sets the background image. If buttonLayout is
 * null the method does nothing, leaving the background unchanged as well. OK and Cancel buttons
 * finish the activity, while the Pay button posts message 2 to the activity's handler and leaves
 * its handling there.
 */
package com.brivetor.common.member;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.activity.BaseMemberActivity;
import com.brivetor.common.util.HandlerUtil;

public class MemberUiHelper {

    /**
     * The log tag is the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * One OK button, px201 by px103, at left px540 and top px520.
     */
    public void showFreeUi(final BaseActivity activity, ImageView bg, RelativeLayout buttonLayout) {
        Log.i(logTag, "freeUI: ");
        if (buttonLayout != null) {
            // Clearing first lets these methods be called in any order on the same layout without
            // buttons piling up.
            buttonLayout.removeAllViews();

            Resources resources = activity.getResources();

            int widht = (int) resources.getDimension(R.dimen.px201);
            int height = (int) resources.getDimension(R.dimen.px103);
            int topMargin = (int) resources.getDimension(R.dimen.px520);
            int leftMargin = (int) resources.getDimension(R.dimen.px540);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widht, height);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            Button btnOk = new Button(activity);
            btnOk.setLayoutParams(layoutParams);
            btnOk.setBackgroundResource(R.drawable.selector_member_button_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            buttonLayout.addView(btnOk);
            FocusUtil.requestFocus(btnOk);

            int defaultRes = R.mipmap.bg_menber_free;

            // The background depends on whether the app_name string equals the
            // app_name_duolachengbao string; when they match, the bg_menber_free_dlcb image
            // replaces the default.
            boolean isDLCBVersion = activity.getString(R.string.app_name).equals(activity.getString(R.string.app_name_duolachengbao));
            bg.setImageResource(isDLCBVersion ? R.mipmap.bg_menber_free_dlcb : defaultRes);
        }
    }

    /**
     * The same single-button layout as showFreeUi, placed at left px400 and top px400, over the
     * bg_pay_fail image.
     */
    public void showCannotPayUi(final BaseActivity activity, ImageView bg, RelativeLayout buttonLayout) {
        Log.i(logTag, "cannotPayUI: ");
        if (buttonLayout != null) {
            buttonLayout.removeAllViews();

            Resources resources = activity.getResources();

            int widht = (int) resources.getDimension(R.dimen.px201);
            int height = (int) resources.getDimension(R.dimen.px103);
            int topMargin = (int) resources.getDimension(R.dimen.px400);
            int leftMargin = (int) resources.getDimension(R.dimen.px400);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widht, height);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            Button btnOk = new Button(activity);
            btnOk.setLayoutParams(layoutParams);
            btnOk.setBackgroundResource(R.drawable.selector_member_button_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            buttonLayout.addView(btnOk);
            FocusUtil.requestFocus(btnOk);

            bg.setImageResource(R.mipmap.bg_pay_fail);
        }
    }

    /**
     * Two buttons on one row at top px540: Pay at left px420 gets focus, and Cancel sits at left
     * px659. Both are px201 by px103.
     */
    public void showPayOrCancelUi(final BaseMemberActivity activity, ImageView bg, RelativeLayout buttonLayout) {
        if (buttonLayout != null) {
            buttonLayout.removeAllViews();

            Resources resources = activity.getResources();

            int widht = (int) resources.getDimension(R.dimen.px201);
            int height = (int) resources.getDimension(R.dimen.px103);
            int topMargin = (int) resources.getDimension(R.dimen.px540);
            int leftMargina = (int) resources.getDimension(R.dimen.px420);
            int leftMarginb = (int) resources.getDimension(R.dimen.px659);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widht, height);
            layoutParams.setMargins(leftMargina, topMargin, 0, 0);
            Button btnPay = new Button(activity);
            btnPay.setLayoutParams(layoutParams);
            btnPay.setBackgroundResource(R.drawable.selector_member_button_pay);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts message 2 through HandlerUtil to activity.handler instead of acting
                    // here; that handler decides what follows.
                    HandlerUtil.postEmptyMessage(activity.handler, 2);
                }
            });
            buttonLayout.addView(btnPay);
            FocusUtil.requestFocus(btnPay);

            RelativeLayout.LayoutParams layoutParamsb = new RelativeLayout.LayoutParams(widht, height);
            layoutParamsb.setMargins(leftMarginb, topMargin, 0, 0);
            Button btnCancel = new Button(activity);
            btnCancel.setLayoutParams(layoutParamsb);
            btnCancel.setBackgroundResource(R.drawable.selector_member_button_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            buttonLayout.addView(btnCancel);

            bg.setImageResource(R.mipmap.img_prepare_pay_2_3);
        }
    }


    /**
     * One OK button at left px760 and top px480, over the img_yet_pay_2_3 image.
     */
    public void showYetPayUi(final BaseActivity activity, ImageView bg, RelativeLayout buttonLayout) {
        LogUtil.debug(logTag, "yetPayUI: ");
        if (buttonLayout != null) {
            buttonLayout.removeAllViews();

            Resources resources = activity.getResources();

            int widht = (int) resources.getDimension(R.dimen.px201);
            int height = (int) resources.getDimension(R.dimen.px103);
            int topMargin = (int) resources.getDimension(R.dimen.px480);
            int leftMargin = (int) resources.getDimension(R.dimen.px760);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widht, height);
            layoutParams.setMargins(leftMargin, topMargin, 0, 0);
            Button btnOk = new Button(activity);
            btnOk.setLayoutParams(layoutParams);
            btnOk.setBackgroundResource(R.drawable.selector_member_button_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            buttonLayout.addView(btnOk);
            FocusUtil.requestFocus(btnOk);

            bg.setImageResource(R.mipmap.img_yet_pay_2_3);
        }
    }

}
