/*
 * Builds a member page whose right-hand area is refilled from the global AppConstants.auth value
 * each time the fragment resumes. onCreateView inflates the layout and caches the right-hand
 * container. onResume then calls refreshAuthState, which maps the auth value to one show method.
 * Each show method clears the container and adds a full-size image. The prepay state also adds two
 * fixed-position buttons: one opens the pay route and the other finishes the host activity. Some
 * images change when the app_name string equals another string resource.
 */
package com.brivetor.common.ui.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.AppConstants;

/**
 * Shows the member page and fills the right-hand area with one image, plus buttons for the prepay
 * state, according to AppConstants.auth.
 */
public class MemberFragment extends BaseFragment {
    /**
     * Container that every show*UI method clears and refills. It is null until initViews runs, and
     * each of those methods does nothing while it is null.
     */
    RelativeLayout rightLayout;

    /**
     * The arguments bundle is empty; the displayed state comes from AppConstants.auth, not from
     * arguments.
     */
    public static MemberFragment newInstance() {
        Bundle args = new Bundle();
        MemberFragment fragment = new MemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView must be assigned before initViews, because initViews looks up rl_right inside
        // it.
        rootView = inflater.inflate(R.layout.activity_member_2, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading auth here, and not only in onCreateView, lets the area change whenever the
        // fragment returns to the foreground, such as after the page opened by gotoPayPage is
        // left.
        refreshAuthState();
    }

    public void initViews() {
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.rl_right);
    }

    /**
     * Mapping: 1 and 5 give the paid image, 2, 3 and 4 give the free-trial image, 0 gives the
     * prepay image with buttons, and -1 gives the cannot-pay image. Any other value is only
     * logged, and the area keeps whatever it showed before.
     */
    public void refreshAuthState() {
        LogUtil.log(tag, "authState: auth = " + AppConstants.auth);
        if (AppConstants.auth == 1) {
            showYetPay();//已支付
        } else if (AppConstants.auth == 2) {
            showFreeThree();//免费试用
        } else if (AppConstants.auth == 3) {
            showFreeTwo();//免费试用
        } else if (AppConstants.auth == 4) {
            showFreeOne();//免费试用
        } else if (AppConstants.auth == 0) {
            showPrepay();//未支付预约包月
        } else if (AppConstants.auth == -1) {
            showCannotPay();//无法支付
        } else if (AppConstants.auth == 5) {
            showYetPay();//同已支付
        }
    }

    public void showYetPay() {
        showYetPayUI(activity, rightLayout);
    }

    public void showFreeOne() {
        showFreeUI(context, rightLayout);
    }

    public void showFreeTwo() {
        showFreeUI(context, rightLayout);
    }

    public void showFreeThree() {
        showFreeUI(context, rightLayout);
    }

    public void showPrepay() {
        showPrepayUI(context, rightLayout);
    }

    public void showCannotPay() {
        showCannotPayUI(context, rightLayout);
    }

    public void gotoPayPage() {
        // Opens the route named PayActivity through the base class's skipHelper, with an empty
        // second argument.
        skipHelper.openRouterUrl("PayActivity", "");
    }

    public void closePage() {
        // Finishes the whole host activity, not just this fragment.
        activity.finish();
    }

    /**
     * removeAllViews runs first, so repeated refreshes replace the image instead of stacking
     * views. The image is bg_menber_free unless the app_name text equals the second string
     * resource compared here, in which case bg_menber_free_dlcb is used.
     */
    public void showFreeUI(Context context, RelativeLayout rightLayout) {
        Log.i(tag, "freeUI: ");
        if (rightLayout != null) {
            rightLayout.removeAllViews();

            int imgRes = R.mipmap.bg_menber_free;
            String channel = getString(R.string.app_name);
            if (channel.equals(getString(R.string.string_duolachengbao))) {
                imgRes = R.mipmap.bg_menber_free_dlcb;
            }
            rightLayout.addView(createImage(context, imgRes));
        }
    }

    public void showCannotPayUI(Context context, RelativeLayout rightLayout) {
        Log.i(tag, "cannotPayUI: ");
        if (rightLayout != null) {
            rightLayout.removeAllViews();

            // This state shows only the failure image and adds no buttons, so the page offers no
            // pay action.
            int imgRes = R.mipmap.bg_pay_fail;
            rightLayout.addView(createImage(context, imgRes));
        }
    }

    /**
     * The image is added first and the two buttons after it, so the buttons are drawn over the
     * full-size image. Both buttons share a top margin of px540; the order button sits at left
     * px440 and the cancel button at left px680. The image switches to img_dmcb_prepare_pay when
     * app_name matches the compared string.
     */
    public void showPrepayUI(Context context, RelativeLayout rightLayout) {
        if (rightLayout != null) {
            rightLayout.removeAllViews();

            int imgRes = R.mipmap.img_prepare_pay_2_3;
            String channel = getString(R.string.app_name);
            if (channel.equals(getString(R.string.string_duomichengbao))) {
                imgRes = R.mipmap.img_dmcb_prepare_pay;
            }
            rightLayout.addView(createImage(context, imgRes));

            //设置立即订购
            Button button = createButton(context, R.drawable.selector_member_button_pay,
                    (int) getResources().getDimension(R.dimen.px440),
                    (int) getResources().getDimension(R.dimen.px540),
                    0, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoPayPage();
                        }
                    });
            rightLayout.addView(button);

            //设置取消订购
            button = createButton(context, R.drawable.selector_member_button_cancel,
                    (int) getResources().getDimension(R.dimen.px680),
                    (int) getResources().getDimension(R.dimen.px540),
                    0, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closePage();
                        }
                    });
            rightLayout.addView(button);
        }
    }

    /**
     * Uses img_yet_pay_2_3 unless app_name equals the compared string, in which case it uses
     * img_member_dmcb. This state adds no buttons.
     */
    public void showYetPayUI(Context context, RelativeLayout rightLayout) {
        LogUtil.log(tag, "yetPayUI: ");
        if (rightLayout != null) {
            rightLayout.removeAllViews();

            String channel = getString(R.string.app_name);
            int imgRes = R.mipmap.img_yet_pay_2_3;
            if (channel.equals(getString(R.string.string_duomichengbao))) {
                imgRes = R.mipmap.img_member_dmcb;
            }
            rightLayout.addView(createImage(context, imgRes));
        }
    }


    /**
     * The drawable is set as the background, so it is stretched to the MATCH_PARENT bounds of the
     * container instead of being drawn as image content.
     */
    public ImageView createImage(Context context, @DrawableRes int imgRes) {
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(lps);
        imageView.setBackgroundResource(imgRes);
        return imageView;
    }

    /**
     * Every button gets the same fixed size from px201 by px103; only the margins differ between
     * calls. Dimension values are truncated to int by the casts here and at the call sites.
     */
    public Button createButton(Context context, @DrawableRes int imgRes, int left, int top, int right, int bottom, View.OnClickListener onClickListener) {
        int w = (int) getResources().getDimension(R.dimen.px201);
        int h = (int) getResources().getDimension(R.dimen.px103);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(w, h);
        lps.setMargins(left, top, right, bottom);
        Button button = new Button(context);
        button.setLayoutParams(lps);
        button.setBackgroundResource(imgRes);
        button.setOnClickListener(onClickListener);
        return button;
    }
}
