/*
 * Builds a TV home screen where a row of title radio buttons and a six-page ViewPager stay in
 * sync, with a MainUpView focus frame that follows whichever view has focus. initBackgrounds wires
 * things in a fixed order: it binds the views, builds the effect bridge, attaches the listeners,
 * then fills the pages from PageHolder.pageResponse. Page indexes 0 to 5 map one-to-one onto
 * title0Button, recommend, theatre, dance, school and knowledge. Checking a button moves the
 * pager, and selecting a page checks the matching button. A global focus listener records newFocus
 * and oldFocus and picks a frame scale, which the key handlers and scroll callbacks then read.
 * Back shows an exit dialog, and a volume-key pattern opens a test screen.
 */
package com.brivetor.common.activity;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.activity.mytest.MyTestActivity;
import com.brivetor.common.adapter.FragAdapter;
import com.brivetor.common.adapter.transformer.BreviaryPageTransformer;
import com.brivetor.common.adapter.transformer.FixedDurationScroller;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.fragment.home_page.DanceFragment;
import com.brivetor.common.fragment.home_page.ElementFragment;
import com.brivetor.common.fragment.home_page.HomeFragment;
import com.brivetor.common.fragment.home_page.KnowledgeFragment;
import com.brivetor.common.fragment.home_page.SchoolFragment;
import com.brivetor.common.fragment.home_page.TheatreFragment;
import com.brivetor.common.update.checker.UpdateChecker;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.common.view.ExitDialog;
import com.brivetor.lib_view.text.ScTextview;
import com.brivetor.process.util.AnimationHelper;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类, activity继承次类，实现基本的动画效果等
 */
public abstract class BaseHomeActivity extends BaseActivity {

    /* 父级布局 */
    RelativeLayout rootLayout;
    /* 按钮背后的边框 Mainupview */
    MainUpView mainUpView;
    /* ViewPager */
    ViewPager viewPager;

    /**
     * Stands for page 0, the element page. Unlike the other title buttons it gets no focus
     * listener, so focusing it does not by itself switch pages; code checks it from the
     * wrap-around keys or from a page selection.
     */
    RadioButton title0Button;

    /* 推荐 */
    public RadioButton recommendButton;
    /* 戏剧 */
    RadioButton theatreButton;
    /* 舞蹈 */
    RadioButton danceButton;
    /* 课本 */
    RadioButton schoolButton;
    /* 知识库 */
    RadioButton knowledgeButton;

    /**
     * Fragment instances are held here so subclasses can reach them. createFragments makes new
     * ones on each call except homeFragment, which a subclass may set beforehand and which is then
     * reused.
     */
    protected HomeFragment homeFragment;
    protected ElementFragment elementFragment;
    protected SchoolFragment schoolFragment;
    protected TheatreFragment theatreFragment;
    protected DanceFragment danceFragment;
    protected KnowledgeFragment knowledgeFragment;

    /**
     * Static, so other classes can see it. It is set true while a title RadioButton holds focus
     * and reset to false on each new focus.
     */
    public static boolean isFocusLocked = false;

    RadioGroup titleRadioGroup;
    ImageView leftPointingView;
    ImageView rightPointingView;

    /**
     * Frame scale for the current focus. The global focus listener overwrites it on each change,
     * and the idle scroll callback reuses it when a FrameLayout has focus.
     */
    private float focusScale = 1.06f;

    /**
     * createFragments fixes the order: index i here is pager position i, and it matches the button
     * mapping in setCurrentPosition.
     */
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    private FragAdapter fragAdapter;

    private OpenEffectBridge effectBridge;
    /**
     * normalPadding insets the focus rectangle by px5 on every side. upPadding swaps the top inset
     * for the minus_px49 dimension, and changeFocus uses it for framed layouts.
     */
    private RectF normalPadding;
    private RectF upPadding;

    /**
     * checkedId and currentPosition mirror each other. currentPosition starts at 1, the recommend
     * page, matching the button checked in initFocusListeners.
     */
    private int checkedId;
    private int currentPosition = 1;
    /**
     * Latest focus views, set by the global focus listener. oldFocus keeps its previous value when
     * focus arrives with no prior view.
     */
    private View oldFocus;
    private View newFocus;

    private ExitDialog exitDialog;
    /**
     * Stops repeated Back presses from stacking dialogs. The dismiss listener clears it, not the
     * exit callbacks.
     */
    private boolean exitDialogShowing;

    /* 滚动事件中，ViewPager正在滚动 */
    public boolean isScrolling = false;

    ScTextview noticeText;
    LinearLayout noticeLayout;

    /**
     * initPages overwrites this for each page, so it ends up holding the value of the last
     * non-null element it handled.
     */
    private String eleValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initBackgrounds, because bindViews looks up views in
        // activity_home.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // bindViews comes first because every later step reads the bound fields. The pager adapter
        // is only attached in initPages, which sets item 1 itself after the recommend check made
        // in initFocusListeners.
        bindViews();
        loadPointingGifs();
        initEffect();
        initFocusListeners();

        loadNotice();

        initPages();
        initGlobalFocus();
        initHelpers();
    }

    private void bindViews() {
        title0Button = (RadioButton) findViewById(R.id.rb_title_bar0);

        /* 推荐 */
        recommendButton = (RadioButton) findViewById(R.id.rb_title_bar_recommend);
        /* 戏剧 */
        theatreButton = (RadioButton) findViewById(R.id.rb_title_bar_theatre);
        /* 舞蹈 */
        danceButton = (RadioButton) findViewById(R.id.rb_title_bar_dance);
        /* 课本 */
        schoolButton = (RadioButton) findViewById(R.id.rb_title_bar_school);
        /* 知识库 */
        knowledgeButton = (RadioButton) findViewById(R.id.rb_title_bar_knowledge);

        titleRadioGroup = (RadioGroup) findViewById(R.id.rg_title);

        leftPointingView = (ImageView) findViewById(R.id.iv_left_pointing);
        rightPointingView = (ImageView) findViewById(R.id.iv_right_pointing);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView_home);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_activity_home);

        viewPager = (ViewPager) findViewById(R.id.vp_main_page);

        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        noticeText = (ScTextview) findViewById(R.id.stv_text_notice);
    }

    /**
     * 初始化帮助类
     */
    public void initHelpers() {
        /* 版本更新 */
        if (!DefaultConstants.vodMode) {
            // Runs only when DefaultConstants.vodMode is false.
            UpdateChecker updateChecker = new UpdateChecker(context);
            updateChecker.checkUpdate();
        }
    }

    private void loadPointingGifs() {
        // The arrow images are loaded once here; playPointingAnimation later shakes them only
        // while they are visible.
        GlideHelper.loadResource(context, true, leftPointingView, R.drawable.gif_left);
        GlideHelper.loadResource(context, true, rightPointingView, R.drawable.gif_right);
    }

    private void loadNotice() {

        // With no page response, null is passed to the notice text view.
        String noticeStr = null;
        if (PageHolder.pageResponse != null) {
            noticeStr = PageHolder.pageResponse.getPage().getNotice();
        }

        noticeText.setText(noticeStr);
    }

    /**
     * 缩放效果
     */
    public void initEffect() {
        Resources resources = getResources();

        normalPadding = new RectF(
                resources.getDimension(R.dimen.px5),
                resources.getDimension(R.dimen.px5),
                resources.getDimension(R.dimen.px5),
                resources.getDimension(R.dimen.px5));

        upPadding = new RectF(
                resources.getDimension(R.dimen.px5),
                resources.getDimension(R.dimen.minus_px49),
                resources.getDimension(R.dimen.px5),
                resources.getDimension(R.dimen.px5));

        // The bridge starts hidden with a 200 ms move time. onAnimationStart shows it, and
        // onAnimationEnd decides whether it stays visible.
        effectBridge = new OpenEffectBridge();///铺在TV桌面的一个框框
        mainUpView.setEffectBridge(effectBridge);
        effectBridge.setTranDurAnimTime(200);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);
        effectBridge.setVisibleWidget(false);
        // MainUpView starts with the normal padding until changeFocus picks a padding for each
        // focus.
        mainUpView.setDrawUpRectPadding(normalPadding);

        initEffectListener(effectBridge);
    }


    /**
     * A focused FrameLayout that is not a ReflectItemView must have at least two children; child 1
     * is its border background. When that child is visible it scales itself to borderScale and the
     * bridge's focus rectangle is turned off; otherwise the rectangle is drawn. Either way the
     * rectangle uses upPadding.
     */
    public void changeFocus(View newFocus, View oldFocus, float scale, float borderScale) {
        // A null newFocus leaves the frame and the padding untouched.
        if (newFocus != null) {
            boolean isLayoutFocused = newFocus instanceof FrameLayout && !(newFocus instanceof ReflectItemView);
            if (isLayoutFocused) {

                ViewGroup viewGroup = (ViewGroup) newFocus;
                View bgView = viewGroup.getChildAt(1);

                boolean visible = bgView.getVisibility() == View.VISIBLE;

                // 边框背景可见
                if (visible) {
                    // When the layout shows its own border, the bridge rectangle is turned off and
                    // the border is enlarged over 100 ms instead.
                    effectBridge.setDrawUpRectEnabled(false);
                    bgView.animate().scaleX(borderScale).scaleY(borderScale).setDuration(100).start();
                } else {
                    effectBridge.setDrawUpRectEnabled(true);
                }
                effectBridge.setDrawUpRectPadding(upPadding);

            } else {
                // All other views, including RadioButtons and ReflectItemViews, use the bridge
                // rectangle with normal padding.
                effectBridge.setDrawUpRectEnabled(true);
                effectBridge.setDrawUpRectPadding(normalPadding);
            }

            if (oldFocus != null) {
                boolean isLayoutUnFocused = oldFocus instanceof FrameLayout && !(oldFocus instanceof ReflectItemView);
                // Shrinks the old layout's border back to 1.0, so only the focused layout keeps an
                // enlarged border.
                if (isLayoutUnFocused) {
                    ViewGroup viewGroup = (ViewGroup) oldFocus;
                    View bgView = viewGroup.getChildAt(1);

                    boolean visible = bgView.getVisibility() == View.VISIBLE;

                    // 边框背景可见
                    if (visible) {
                        bgView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }

                // The frame only moves when an old focus exists, so the very first focus sets
                // padding and rectangle state without positioning the frame. bringToFront keeps
                // the scaled view drawn above its siblings.
                mainUpView.setFocusView(newFocus, oldFocus, scale);
                newFocus.bringToFront();
            }
        }
    }

    /**
     * Called with the bridge from initEffect; a null bridge gets no listener.
     */
    public void initEffectListener(final OpenEffectBridge effectBridge) {
        if (effectBridge != null) {
            effectBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
                @Override
                public void onAnimationStart(OpenEffectBridge openEffectBridge, View view, Animator animator) {
                    LogUtil.v(tag, "onAnimationStart: view = " + view);
                    // Shows the frame while it moves between views.
                    effectBridge.setVisibleWidget(true);
                }

                @Override
                public void onAnimationEnd(OpenEffectBridge openEffectBridge, View view, Animator animator) {
                    LogUtil.v(tag, "onAnimationEnd: view = " + view);
                    // After a move, the frame stays visible on page 0, during a page scroll, or
                    // when a title button or the pager itself has focus. On any other focus it is
                    // hidden.
                    if (currentPosition == 0 || isScrolling || newFocus instanceof RadioButton || newFocus instanceof ViewPager) {
                        effectBridge.setVisibleWidget(true);
                    } else {
                        effectBridge.setVisibleWidget(false);
                    }
                }
            });
        }
    }

    private void initFocusListeners() {
        // Focusing any of the five listed title buttons checks it, and checkedChangeListener then
        // drives the pager.
        titleRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        recommendButton.setOnFocusChangeListener(focusChangeListener);
        theatreButton.setOnFocusChangeListener(focusChangeListener);

        danceButton.setOnFocusChangeListener(focusChangeListener);
        schoolButton.setOnFocusChangeListener(focusChangeListener);
        knowledgeButton.setOnFocusChangeListener(focusChangeListener);

        // This check fires checkedChangeListener at once, before initPages has attached the
        // adapter.
        titleRadioGroup.check(recommendButton.getId());
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        //创建Fragment
        createFragments();

        // Without a page response, a page or an element list, no adapter is attached, so the pager
        // stays empty and pageChangeListener is never registered.
        if (PageHolder.pageResponse != null && PageHolder.pageResponse.getPage() != null) {

            if (PageHolder.pageResponse.getPage().getPagerecs() != null) {
                List<ElementVo> elements = PageHolder.pageResponse.getPage().getPagerecs();

                // The number of pages filled is the smaller of the two sizes. For example, 4
                // elements and 6 fragments give arguments to fragments 0 to 3 only, and a null
                // element leaves its fragment without arguments.
                int pageCount = elements.size() >= fragments.size() ? fragments.size() : elements.size();
                for (int i = 0; i < pageCount; i++) {
                    Bundle bundle = new Bundle();
                    ElementVo vo = elements.get(i);
                    if (vo != null) {
                        eleValue = vo.getEleValue();
                        bundle.putString("elementVo_eleValue", eleValue);
                        // The position argument is 1-based: fragment 0 gets "1" and fragment 5
                        // gets "6".
                        bundle.putString("position", "" + (i + 1));
                        fragments.get(i).setArguments(bundle);
                    }
                }
                fragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
                if (viewPager != null) {
                    viewPager.setAdapter(fragAdapter);
                    viewPager.setPageMargin(
                            getResources().getDimensionPixelSize(R.dimen.px60));
                    viewPager.setPageTransformer(true, new BreviaryPageTransformer());
                }
                try {
                    // Replaces ViewPager's private mScroller through reflection, so each page
                    // change animates with acceleration in 200 ms. If this fails, the default
                    // scroller stays and only a log line is written.
                    Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                    mScroller.setAccessible(true);
                    FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
                    mScroller.set(viewPager, scroller);

                    // Setting the duration after installing the scroller still takes effect,
                    // because the pager now holds this same scroller object.
                    scroller.setDuration(200);
                } catch (Exception e) {
                    LogUtil.e(tag, "Exception" + e);
                }

                // With six pages, a limit of 6 keeps every page in range of any current page.
                viewPager.setOffscreenPageLimit(6);
                // Starts on the recommend page, matching currentPosition's initial 1.
                viewPager.setCurrentItem(1);
                // The listener is registered after setCurrentItem(1), so that initial move
                // triggers no page callback.
                viewPager.setOnPageChangeListener(pageChangeListener);
            }
        }
    }

    public void createFragments() {

        elementFragment = new ElementFragment();

        // homeFragment is kept if it was already set; the other five fragments are always created
        // fresh.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        schoolFragment = new SchoolFragment();
        theatreFragment = new TheatreFragment();
        danceFragment = new DanceFragment();
        knowledgeFragment = new KnowledgeFragment();

        // The add order defines pager positions 0 to 5. setCurrentPosition and
        // updatePositionByCheckedId hard-code the same order.
        fragments.add(elementFragment);
        fragments.add(homeFragment);
        fragments.add(theatreFragment);
        fragments.add(danceFragment);
        fragments.add(schoolFragment);
        fragments.add(knowledgeFragment);
    }

    private void initGlobalFocus() {

        rootLayout
                .getViewTreeObserver()

                .addOnGlobalFocusChangeListener(
                        new ViewTreeObserver.OnGlobalFocusChangeListener() {

                            @Override
                            public void onGlobalFocusChanged(View
                                                                     oldFocus, View newFocus) {
                                LogUtil.debug(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " -------- oldFocus = " + oldFocus);
                                // When focus leaves to nothing (newFocus null), no state changes.
                                if (newFocus != null) {
                                    isFocusLocked = false;

                                    if (oldFocus != null) {
                                        BaseHomeActivity.this.oldFocus = oldFocus;
                                    }
                                    BaseHomeActivity.this.newFocus = newFocus;
                                    // The default scale is 1.0; only ReflectItemView and other
                                    // FrameLayouts get 1.08. For example, a focused card grows by
                                    // 8% while tabs, images and RelativeLayouts keep their size.
                                    focusScale = 1.0f;

                                    if (newFocus instanceof RadioButton) {
                                        isFocusLocked = true;
                                        focusScale = 1.0f;
                                    } else if (newFocus instanceof ImageView) {
                                        focusScale = 1.0f;
                                    } else if (newFocus instanceof RelativeLayout) {
                                        focusScale = 1.0f;
                                    } else if (newFocus instanceof ReflectItemView) {
                                        focusScale = 1.08f;
                                    } else if (newFocus instanceof FrameLayout) {
                                        focusScale = 1.08f;
                                    }

                                    // Borders of framed layouts always scale to 1.06, whatever
                                    // focusScale is.
                                    changeFocus(newFocus, oldFocus, focusScale, 1.06f);
                                }
                            }
                        });

    }

    /**
     * 显示指引按钮
     */
    private void refreshPointing() {
        // Both arrows are shaken on every tab change; playPointingAnimation skips hidden ones.
        LogUtil.debug(tag, "setLeftAndRighrViewVisible: position = " + currentPosition);

        playPointingAnimation(leftPointingView);
        playPointingAnimation(rightPointingView);
    }

    /**
     * 弹跳的动画
     *
     * @param pointingView 要弹跳的按钮
     */
    private void bounceView(View pointingView) {

        // The view starts offset vertically by the minus_px40 dimension and bounces back to its
        // layout position over 800 ms.
        float offsetY = getResources().getDimension(R.dimen.minus_px40);

        TranslateAnimation animation = new TranslateAnimation(0, 0, offsetY, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(800);
        pointingView.startAnimation(animation);
    }

    /**
     * 播放按钮指引箭头的动画
     */
    private void playPointingAnimation(View pointingView) {
        if (pointingView.getVisibility() == View.VISIBLE) {
            // A new helper is made on each call; an invisible arrow is not animated.
            AnimationHelper animationHelper = new AnimationHelper();
            animationHelper.playShakeAnimation(pointingView);
        }
    }

    /**
     * Maps a pager position to its title button id. A position outside 0 to 5 updates
     * currentPosition but leaves checkedId as it was.
     */
    private void setCurrentPosition(int position) {
        LogUtil.debug(tag, "setCheckedIdByPosition: " + position);
        currentPosition = position;
        switch (position) {
            case 0:
                checkedId = title0Button.getId();
                break;

            case 1:
                checkedId = recommendButton.getId();
                break;

            case 2:
                checkedId = theatreButton.getId();
                break;

            case 3:
                checkedId = danceButton.getId();
                break;

            case 4:
                checkedId = schoolButton.getId();
                break;
            case 5:
                checkedId = knowledgeButton.getId();
                break;
        }
    }

    /**
     * Inverse of setCurrentPosition. An id that matches no button still becomes checkedId but
     * leaves currentPosition unchanged.
     */
    private void updatePositionByCheckedId(int id) {
        checkedId = id;
        if (id == title0Button.getId()) {
            currentPosition = 0;

        } else if (id == recommendButton.getId()) {
            // 获取首页
            currentPosition = 1;
        } else if (id == theatreButton.getId()) {
            currentPosition = 2;

        } else if (id == danceButton.getId()) {
            currentPosition = 3;
        } else if (id == schoolButton.getId()) {
            currentPosition = 4;
        } else if (id == knowledgeButton.getId()) {
            currentPosition = 5;
        }
    }

    /* 上一次点击按钮都是什么事件 */
    int[] keyHistory = new int[5];

    @Override
    public boolean handleKeyEvent(KeyEvent event) {

        // Only key-down events are examined. Key codes 21 and 22 are D-pad left and right, and the
        // checks rely on newFocus already set by the global focus listener.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // In full-screen mode, pressing left on the three left-column items of the recommend
            // page is consumed, so focus stays on them.
            if (DefaultConstants.fullScreen && currentPosition == 1 && event.getKeyCode() == 21
                    && (newFocus.getId() == R.id.riv_left_1 || newFocus.getId() == R.id.riv_left_2 || newFocus.getId() == R.id.riv_left_3)) {
                return true;

            } else if (!DefaultConstants.fullScreen) {
                // Otherwise the tabs wrap around. Right on the last page (5) from the knowledge
                // tab or its right-edge items jumps to page 0. Left on page 1 from the recommend
                // tab also goes to page 0, and left on page 0 from its first element goes to page
                // 5.
                if (currentPosition == fragments.size() - 1 && event.getKeyCode() == 22) {
                    if (newFocus.getId() == R.id.rb_title_bar_knowledge
                            || newFocus.getId() == R.id.fl_right_1
                            || newFocus.getId() == R.id.riv_right_2) {
                        titleRadioGroup.check(title0Button.getId());
                        return true;
                    }
                } else if (currentPosition == 1 && event.getKeyCode() == 21) {
                    if (newFocus.getId() == R.id.rb_title_bar_recommend) {
                        titleRadioGroup.check(title0Button.getId());
                        return true;
                    }
                } else if (currentPosition == 0 && event.getKeyCode() == 21) {
                    if (newFocus.getId() == R.id.iv_element_1) {
                        titleRadioGroup.check(knowledgeButton.getId());
                        return true;
                    }
                }
            }
        }

        // Any key that is not consumed goes on to the base class handling.
        return super.handleKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug(tag, "onKeyDown: keycode = " + keyCode);
        // A first Back press is always consumed. A held Back that repeats takes the else branch,
        // clears the key history and reaches super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //在android中添加退出确认框
            if (!exitDialogShowing) {
                // A new dialog is built each time; exitListener dismisses it through this field.
                exitDialog = new ExitDialog(context, exitListener, R.style.UpdateDialog);

                exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        exitDialogShowing = false;
                    }
                });

                exitDialog.show();
                exitDialogShowing = true;
            }
            return true;
        } else {
            Log.i(tag, "onKeyDown: newFocus = " + newFocus);
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Slots 0 to 3 of keyHistory form a ring of the last volume keys, and slot 4
                // counts the writes. Each key is stored in slot count%4, so the newest key sits
                // there and the oldest at (count+1)%4. The check reads oldest to newest and
                // expects DOWN, UP, DOWN, UP. For example, counts 0 to 3 write DOWN, UP, DOWN and
                // UP into slots 0 to 3; at count 3 it reads slots 0, 1, 2 and 3, they match, and
                // MyTestActivity opens.
                keyHistory[keyHistory[4] % 4] = keyCode;
                boolean isValid = keyHistory[(keyHistory[4] + 1) % 4] == KeyEvent.KEYCODE_VOLUME_DOWN
                        && keyHistory[(keyHistory[4] + 2) % 4] == KeyEvent.KEYCODE_VOLUME_UP
                        && keyHistory[(keyHistory[4] + 3) % 4] == KeyEvent.KEYCODE_VOLUME_DOWN
                        && keyHistory[(keyHistory[4] + 4) % 4] == KeyEvent.KEYCODE_VOLUME_UP;
                if (isValid) {
                    Intent intent = new Intent(this, MyTestActivity.class);
                    startActivity(intent);
                    return true;
                } else {
                    // The count advances only on a miss, so after a match the next volume key
                    // overwrites the newest slot.
                    keyHistory[4]++;
                }

            } else {
                // Any non-volume key clears the history, so the four presses must be consecutive.
                if (keyHistory[4] > 0) {
                    keyHistory = new int[5];
                }
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Central sync point: every tab check moves the pager and updates the tab bar and notice,
     * whether the check comes from focus, key wrap-around or onPageSelected.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            LogUtil.debug(tag, "onCheckedChanged: ");
            updatePositionByCheckedId(checkedId);

            if (viewPager != null) {
                // For a check that comes from onPageSelected, this targets the page already shown.
                viewPager.setCurrentItem(currentPosition);
            }

            // Page 0 hides the tab bar and the notice; every other page shows them.
            if (currentPosition == 0) {
                titleRadioGroup.setVisibility(View.INVISIBLE);
                noticeLayout.setVisibility(View.INVISIBLE);
            } else {
                titleRadioGroup.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
            }

            refreshPointing();

            // title0Button has no entry here, so page 0 gets no bounce.
            RadioButton pointingBtn = null;
            if (checkedId == recommendButton.getId()) {
                pointingBtn = recommendButton;

            } else if (checkedId == theatreButton.getId()) {
                pointingBtn = theatreButton;

            } else if (checkedId == danceButton.getId()) {
                pointingBtn = danceButton;
            } else if (checkedId == schoolButton.getId()) {
                pointingBtn = schoolButton;
            } else if (checkedId == knowledgeButton.getId()) {
                pointingBtn = knowledgeButton;
            }

            if (pointingBtn != null) {
                bounceView(pointingBtn);
            }
        }
    };

    /**
     * Shared by the five title buttons. Gaining focus checks the button; losing focus does
     * nothing.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                titleRadioGroup.check(v.getId());
            }
        }
    };


    /**
     * Both swipes and setCurrentItem end up in onPageSelected, which checks the matching tab so
     * the RadioGroup follows the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.debug(tag, "onPageSelected:" + position);

            setCurrentPosition(position);

            // checkedId变动后才被调用
            titleRadioGroup.check(checkedId);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // DRAGGING does nothing; only SETTLING and IDLE change the frame.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    LogUtil.debug(tag, "onPageScrollStateChanged: SCROLL_STATE_IDLE -- newFocus = " + newFocus + " --------- oldFocus = " + oldFocus);
                    // Once the pager settles, the frame is hidden and placed on newFocus again, at
                    // focusScale for a FrameLayout and 1.0 otherwise. The 200 ms move time is then
                    // restored.
                    isScrolling = false;
                    effectBridge.setVisibleWidget(false);

                    if (newFocus instanceof FrameLayout) {
                        mainUpView.setFocusView(newFocus, focusScale);
                    } else {
                        mainUpView.setFocusView(newFocus, 1.0f);
                    }

                    effectBridge.setTranDurAnimTime(200);

                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    LogUtil.debug(tag, "onPageScrollStateChanged: SCROLL_STATE_SETTLING");
                    // While the pager settles, the frame is shown, any running frame animation is
                    // dropped and moves become instant (0 ms).
                    isScrolling = true;
                    effectBridge.clearAnimator();
                    effectBridge.setVisibleWidget(true);
                    effectBridge.setTranDurAnimTime(0);
                    break;
            }
        }
    };


    ExitDialog.OnExitListener exitListener = new ExitDialog.OnExitListener() {
        @Override
        public void onContinue() {
            // Continue only closes the dialog; the dismiss listener then clears exitDialogShowing.
            exitDialog.dismiss();
        }

        @Override
        public void onLeave() {
            exitDialog.dismiss();
            // Leave closes the dialog and then every activity that AppActivityManager tracks.
            AppActivityManager.finishAllActivities();
        }
    };


}
