/*
 * Builds the TV home screen: a title bar of radio buttons above a six-page ViewPager of column
 * fragments, with a moving focus frame drawn by MainUpView through an OpenEffectBridge. init sets
 * up views, frame, radios, notice, pager and focus listener in that order, because the later
 * listeners call effectBridge and the radio fields. Focusing a radio checks it, and checking a
 * radio moves the pager. A page change checks the matching radio back, so currentPosition and
 * lastCheckedButton stay in step whichever input started it. A global focus listener records the
 * newest focus and moves the frame; onKeyEvent uses that focus to wrap between the first and last
 * pages, and onKey opens the exit dialog.
 */
package com.brivetor.common.ui.fragment.home_page;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.DefaultConstants;
import com.brivetor.common.page.PageHolder;
import com.brivetor.common.adapter.FragAdapter;
import com.brivetor.common.adapter.transformer.BreviaryPageTransformer;
import com.brivetor.common.adapter.transformer.FixedDurationScroller;
import com.brivetor.common.application.AppActivityManager;
import com.brivetor.common.update.checker.UpdateChecker;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.process.util.AnimationHelper;
import com.brivetor.common.view.ExitDialog;
import com.brivetor.lib_view.text.ScTextview;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Fragment 基类
 */
public class BaseHomeFragment extends BaseFragment implements KeyEventListener {

    /**
     * Radio for page 0. Unlike the five column radios it gets no focus listener and no bounce, and
     * it is checked only from code.
     */
    public RadioButton defaultRadio;
    public RadioButton recommendRadio;
    public RadioButton theatreRadio;
    public RadioButton danceRadio;
    public RadioButton schoolRadio;
    public RadioButton knowledgeRadio;
    public RadioGroup titleRadioGroup;
    public ViewPager viewPager;

    public ImageView leftPointingIcon;

    public ImageView rightPointingIcon;

    public MainUpView mainUpView;

    public ScTextview noticeText;

    public LinearLayout noticeLayout;

    public RelativeLayout rootLayout;

    protected ElementTitleFragment elementFragment;//栏目元素Frgament
    protected BaseTitleFragment recommendFragment; //推荐Fragment
    protected TheatreTitleFragment theatreFragment; //舞台Fragment
    protected DanceTitleFragment danceFragment; //舞蹈Fragment
    protected SchoolTitleFragment schoolFragment; //课堂Fragment
    protected KnowledgeTitleFragment knowledgeFragment; //知识Fragment
    private FragAdapter pagerAdapter;
    protected Dialog exitDialog;
    protected boolean exitDialogShowing;
    private OpenEffectBridge effectBridge;
    private RectF normalPadding;
    private RectF childPadding;
    /**
     * Scale handed to the frame. The focus listener recomputes it (1.0 or 1.08) on each focus
     * change, and it is reused when the pager comes to rest.
     */
    private float focusScale = 1.06f;
    /**
     * Last focus pair seen by the global focus listener. oldFocus is overwritten only with a
     * non-null view, so it can be older than the latest change.
     */
    private View oldFocus;
    private View newFocus;
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 1 to match the recommend radio that initRadioGroup checks and the item
     * initViewPager selects.
     */
    protected int currentPosition = 1; //当前的Fragment位置，0表示元素Fragment

    private RadioButton lastCheckedButton; //当前页面对应的Radio
    /**
     * Cleared on every focus change and set only when a radio takes focus;
     * BaseTitleFragment.setFocusView reads it to leave focus on the title bar.
     */
    public boolean radioFocused = false; //RadioButton是否成功获得焦点
    /**
     * True only between the pager's SETTLING and IDLE states; onAnimationEnd reads it to keep the
     * widget shown during a scroll.
     */
    public boolean pageScrolling = false; //viewpager是否在滚动

    private String currentValue; //当前的栏目值
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView=inflater.inflate(R.layout.activity_home, container,false);
        init();
        return rootView;
    }

    protected void init(){
        findViews();
        loadPointingGifs();
        // initFocusFrame creates effectBridge, which the radio, pager and focus listeners
        // installed below all call, so it has to run before them.
        initFocusFrame();
        // Checks recommendRadio before the pager has an adapter; the check still sets
        // currentPosition to 1, which matches the item the pager selects later.
        initRadioGroup();
        showNotice();
        initViewPager();
        initFocusListener();
        checkUpdate();
    }


    public void findViews(){
        defaultRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar0);
        recommendRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar_recommend);
        theatreRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar_theatre);
        danceRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar_dance);
        schoolRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar_school);
        knowledgeRadio = (RadioButton) rootView.findViewById(R.id.rb_title_bar_knowledge);

        titleRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_title);
        leftPointingIcon = (ImageView) rootView.findViewById(R.id.iv_left_pointing);
        rightPointingIcon = (ImageView) rootView.findViewById(R.id.iv_right_pointing);
        mainUpView = (MainUpView) rootView.findViewById(R.id.mainUpView_home);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_activity_home);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main_page);

        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        noticeText =(ScTextview) rootView.findViewById(R.id.stv_text_notice);
    }


    /**
     * 检查版本更新
     */
    public void checkUpdate() {
        // No update check runs in vodMode.
        if (!DefaultConstants.vodMode) {
            new UpdateChecker(context).checkUpdate();
        }
    }


    public void loadPointingGifs() {
        GlideHelper.loadResource(context,true,leftPointingIcon, R.drawable.gif_left);
        GlideHelper.loadResource(context,true,rightPointingIcon, R.drawable.gif_right);
    }

    /**
     * 显示公告
     */
    private void showNotice() {
        // The notice text is set only when the shared page response and its page both exist;
        // otherwise the layout's text stays.
        if (PageHolder.pageResponse != null && PageHolder.pageResponse.getPage() != null) {
            String notice = PageHolder.pageResponse.getPage().getNotice();
            noticeText.setText(notice);
        }
    }

    /**
     * 初始化焦点
     */
    public void initFocusFrame() {
        Resources res = getResources();
        //正常的焦点
        normalPadding = new RectF(res.getDimension(R.dimen.px5),res.getDimension(R.dimen.px5),res.getDimension(R.dimen.px5),res.getDimension(R.dimen.px5));
        // Differs from normalPadding only in its top value, taken from minus_px49; applyFocus uses
        // it for large items that have an overlay child.
        childPadding = new RectF(res.getDimension(R.dimen.px5),res.getDimension(R.dimen.minus_px49),res.getDimension(R.dimen.px5),res.getDimension(R.dimen.px5));
        effectBridge = new OpenEffectBridge();
        mainUpView.setEffectBridge(effectBridge);
        // Frame moves take 200 ms; the pager listener sets this to 0 while settling and back to
        // 200 at idle.
        effectBridge.setTranDurAnimTime(200);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);
        // The widget stays hidden until the first frame animation starts.
        effectBridge.setVisibleWidget(false);
        mainUpView.setDrawUpRectPadding(normalPadding);
        initAnimatorListener();
    }

    /**
     * 给视图设置焦点框
     *
     * @param largeView     获得焦点的视图
     * @param smallView     前一个获得焦点的视图
     * @param largeScale    焦点框的放大比例
     * @param smallScale    获得焦点的视图中第二个子视图的放大比例
     */
    public void applyFocus(View largeView, View smallView, float largeScale, float smallScale) {
        if (largeView == null) {
            return;
        }
        // A large item is a FrameLayout other than fl_video that is not a ReflectItemView. Its
        // child at index 1 is the second image that BaseTitleFragment.fillElements loads and makes
        // visible.
        boolean isLargeItem = (largeView instanceof FrameLayout && largeView.getId() != R.id.fl_video) && !(largeView instanceof ReflectItemView);
        if (isLargeItem) {
            ViewGroup largeItem = (ViewGroup) largeView;
            View largeImage = largeItem.getChildAt(1);
            // When that overlay image is shown, it is enlarged to smallScale (1.06 from the focus
            // listener) over 100 ms and the frame is not drawn. When it is hidden, the frame is
            // drawn around the item instead.
            if (largeImage.getVisibility() == View.VISIBLE) {
                effectBridge.setDrawUpRectEnabled(false);
                largeImage.animate().scaleX(smallScale).scaleY(smallScale).setDuration(100).start();
            } else {
                effectBridge.setDrawUpRectEnabled(true);
            }
            effectBridge.setDrawUpRectPadding(childPadding);
        } else {
            effectBridge.setDrawUpRectEnabled(true);
            effectBridge.setDrawUpRectPadding(normalPadding);
        }

        // With no previous focus, only the frame's enabled state and padding change; the frame is
        // not moved.
        if (smallView != null) {
            boolean isItem = (smallView instanceof FrameLayout && smallView.getId() != R.id.fl_video) && !(smallView instanceof ReflectItemView);
            if (isItem) {
                ViewGroup item = (ViewGroup) smallView;
                View img = item.getChildAt(1);
                if (img.getVisibility() == View.VISIBLE) {
                    // Returns the previous item's overlay image to its normal size, undoing the
                    // enlargement applied when it had focus.
                    img.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                }
            }
            // Animates the frame from smallView to largeView, scaling it by largeScale.
            mainUpView.setFocusView(largeView, smallView, largeScale);
            // bringToFront reorders the parent's children. Radio buttons are left in place so the
            // title bar keeps its order.
            if (!(largeView instanceof RadioButton))
                largeView.bringToFront();
        }
    }


    /**
     * 给扩画框View设置监听
     */
    public void initAnimatorListener() {
        effectBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
            @Override
            public void onAnimationStart(OpenEffectBridge bridge, View view, Animator animation) {
                LogUtil.v(tag, "onAnimationStart: view = " + view);
                effectBridge.setVisibleWidget(true);
            }

            @Override
            public void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animation) {
                LogUtil.v(tag, "onAnimationEnd: view = " + view);
                // The widget stays shown in four cases: on the element page, during a page scroll,
                // or when focus is on a radio or on the pager itself. Otherwise it is hidden once
                // the move ends. Example: focus lands on an item on page 2 with no scroll running,
                // so the widget is hidden.
                if ((currentPosition == 0 || pageScrolling) || (newFocus instanceof RadioButton || newFocus instanceof ViewPager)) {
                    effectBridge.setVisibleWidget(true);
                } else {
                    effectBridge.setVisibleWidget(false);
                }
            }
        });
    }

    /**
     * 初始化 RadioGroup 的点击事件
     */
    public void initRadioGroup() {
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.debug(tag, "onCheckedChanged: ");
                // Maps the id to a page from 0 to 5; an unknown id also gives 0.
                currentPosition = positionForId(checkedId); //选中的Fragment位置
                //滑动到相应的页数
                if (viewPager != null && viewPager.getCurrentItem() != currentPosition)
                    viewPager.setCurrentItem(currentPosition);
                // The element page hides the title bar and the notice; every other page shows
                // them.
                if (currentPosition == 0) {
                    titleRadioGroup.setVisibility(View.INVISIBLE);
                    noticeLayout.setVisibility(View.INVISIBLE);
                } else {
                    titleRadioGroup.setVisibility(View.VISIBLE);
                    noticeLayout.setVisibility(View.VISIBLE);
                }

                updatePointingVisibility(); //设置指针图片的显示与隐藏

                //播放跳跃动画
                RadioButton radio = null;
                // defaultRadio is not matched here, so switching to page 0 plays no bounce.
                if (checkedId == recommendRadio.getId()) {
                    radio = recommendRadio;
                } else if (checkedId == theatreRadio.getId()) {
                    radio = theatreRadio;
                } else if (checkedId == danceRadio.getId()) {
                    radio = danceRadio;
                } else if (checkedId == schoolRadio.getId()) {
                    radio = schoolRadio;
                } else if (checkedId == knowledgeRadio.getId()) {
                    radio = knowledgeRadio;
                }

                if (radio != null) {
                    animateBounce(radio);
                }
            }
        });

        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing a column radio checks it, so moving across the title bar with the D-pad
                // turns the pages.
                if (hasFocus) {
                    RadioButton radio = (RadioButton) v;
                    radio.setChecked(true);
                }
            }
        };
        recommendRadio.setOnFocusChangeListener(listener);
        theatreRadio.setOnFocusChangeListener(listener);
        danceRadio.setOnFocusChangeListener(listener);
        schoolRadio.setOnFocusChangeListener(listener);
        knowledgeRadio.setOnFocusChangeListener(listener);

        // This fires the listener above: currentPosition becomes 1, the pointing icons shake and
        // recommendRadio bounces.
        recommendRadio.setChecked(true);
    }


    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        initFragments();
        if (PageHolder.pageResponse != null && PageHolder.pageResponse.getPage() != null
                && PageHolder.pageResponse.getPage().getPagerecs() != null) {
            List<ElementVo> elements = PageHolder.pageResponse.getPage().getPagerecs();
            // Takes the smaller of the two sizes. Example: 4 elements and 6 fragments give count
            // 4, so only the first four fragments receive arguments.
            int count = elements.size() >= fragments.size() ? fragments.size() : elements.size();
            for (int i = 0; i < count; i++) {
                Bundle bundle = new Bundle();
                ElementVo elementVo = elements.get(i);
                // A null element leaves its fragment without arguments.
                if (elementVo != null) { //栏目值不等于空，需要替换
                    // After the loop, currentValue holds the value of the last non-null element.
                    currentValue = elementVo.getEleValue();
                    bundle.putString("elementVo_eleValue", currentValue);
                    // The position string is one-based: pager index i receives "i+1", so the
                    // element page gets "1" and recommend gets "2". BaseTitleFragment turns this
                    // string into its record column.
                    bundle.putString("position", "" + (i + 1));
                    fragments.get(i).setArguments(bundle);
                }
            }
            pagerAdapter = new FragAdapter(getChildFragmentManager(), fragments);
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.px60));
                viewPager.setPageTransformer(true, new BreviaryPageTransformer());
            }

            try {
                // Uses reflection to swap ViewPager's private mScroller for a
                // FixedDurationScroller with an accelerating interpolator and a duration of 200.
                // Any failure is logged and the pager keeps its own scroller.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
                mScroller.set(viewPager, scroller);
                scroller.setDuration(200);
            } catch (Exception e) {
                LogUtil.e(tag, "Exception" + e);
            }
            // A limit of 6 covers the five other pages, so all six fragments stay created while
            // the pager lives.
            viewPager.setOffscreenPageLimit(6);
            // The pager opens on the recommend page.
            viewPager.setCurrentItem(1);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    LogUtil.debug(tag, "onPageSelected:" + position);
                    selectPosition(position);//选择当前点住的RadioButton
                    // After a swipe, this check fires onCheckedChanged, which finds the pager
                    // already on that item and does not move it again.
                    lastCheckedButton.setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_SETTLING:
                            LogUtil.debug(tag, "onPageScrollStateChanged: SCROLL_STATE_SETTLING");
                            pageScrolling = true;
                            // While settling, the running frame animation is stopped, the widget
                            // is kept shown, and transition time is set to 0 so any frame move in
                            // this phase is immediate.
                            effectBridge.clearAnimator();
                            effectBridge.setVisibleWidget(true);
                            effectBridge.setTranDurAnimTime(0);

                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            LogUtil.debug(tag, "onPageScrollStateChanged: SCROLL_STATE_IDLE -- mNewFocus = " + newFocus + " --------- mOldFocus = " + oldFocus);
                            pageScrolling = false;
                            // At idle the frame is placed on the latest focus. FrameLayout items
                            // use the last focusScale and other views use 1.0; then the 200 ms
                            // transition is restored.
                            effectBridge.setVisibleWidget(false);
                            if (newFocus instanceof FrameLayout) {
                                mainUpView.setFocusView(newFocus, focusScale);
                            } else {
                                mainUpView.setFocusView(newFocus, 1.0f);
                            }
                            effectBridge.setTranDurAnimTime(200);
                            break;
                    }
                }
            });
        }
    }

    /**
     * List order is the page index used by positionForId, selectPosition and onKeyEvent: 0
     * element, 1 recommend, 2 theatre, 3 dance, 4 school, 5 knowledge. recommendFragment is
     * created only when still null, so a value already set in the field is kept. A new view starts
     * the list afresh.
     */
    public void initFragments() {
        fragments.clear();
        elementFragment = new ElementTitleFragment();
        if (recommendFragment == null) {
            recommendFragment = new RecommendTitleFragment();
        }
        schoolFragment = new SchoolTitleFragment();
        theatreFragment = new TheatreTitleFragment();
        danceFragment = new DanceTitleFragment();
        knowledgeFragment = new KnowledgeTitleFragment();

        fragments.add(elementFragment);
        fragments.add(recommendFragment);
        fragments.add(theatreFragment);
        fragments.add(danceFragment);
        fragments.add(schoolFragment);
        fragments.add(knowledgeFragment);
    }


    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView() {
        // The listener sits on the window's view tree, which outlives this view.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDestroyView();
    }

    /**
     * 监听焦点改变
     */
    private void initFocusListener() {
        // The listener is kept in a field so that onDestroyView can remove it.
        rootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LogUtil.debug(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " -------- oldFocus = " + oldFocus);
                // A null newFocus (focus cleared) is ignored, and the fields keep their values.
                if (newFocus != null) {
                    radioFocused = false;
                    if (oldFocus != null)
                        BaseHomeFragment.this.oldFocus = oldFocus;
                    BaseHomeFragment.this.newFocus = newFocus;
                    // Every focus change starts from 1.0; only a ReflectItemView or another
                    // FrameLayout gets 1.08. fl_video is tested before FrameLayout, so a video
                    // FrameLayout keeps 1.0.
                    focusScale = 1.0f;

                    if (newFocus instanceof RadioButton) {
                        radioFocused = true;
                        focusScale = 1.0f;
                    } else if (newFocus instanceof ImageView) {
                        focusScale = 1.0f;
                    } else if (newFocus.getId() == R.id.fl_video) {
                        focusScale = 1.0f;
                    } else if (newFocus instanceof ReflectItemView) {
                        focusScale = 1.08f;
                    } else if (newFocus instanceof FrameLayout) {
                        focusScale = 1.08f;
                    }

                    // 1.06 is the scale applied to a large item's overlay image in applyFocus.
                    applyFocus(newFocus, oldFocus, focusScale, 1.06f);
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////
    ////////////////// 逻辑处理区 ///////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    public void updatePointingVisibility() {
        // Plays the shake only on icons that are already visible; it does not change their
        // visibility.
        LogUtil.debug(tag, "setLeftAndRightViewVisible: position = " + currentPosition);
        animatePointingIfVisible(leftPointingIcon);
        animatePointingIfVisible(rightPointingIcon);
    }


    /**
     * 播放跳跃动画
     *
     * @param view
     */
    public void animateBounce(View view) {
        // The view starts offset by the minus_px40 dimension on the Y axis and bounces back to
        // rest over 800 ms; fillAfter keeps it at the final, untranslated position.
        float h = this.getResources().getDimension(R.dimen.minus_px40);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, h, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new BounceInterpolator());
        translateAnimation.setDuration(800);
        view.startAnimation(translateAnimation);
    }

    private void animatePointingIfVisible(View imageView) {
        if (imageView.getVisibility() == View.VISIBLE) {
            new AnimationHelper().playShakeAnimation(imageView);
        }
    }


    /**
     * 根据位置选择Radio
     *
     * @param position
     */
    private void selectPosition(int position) {
        LogUtil.debug(tag, "setCheckedIdByPosition: " + position);
        currentPosition = position;
        // currentPosition is always updated; a position outside 0 to 5 leaves lastCheckedButton
        // unchanged.
        switch (position) {
            case 0:
                lastCheckedButton = defaultRadio;
                break;
            case 1:
                lastCheckedButton = recommendRadio;
                break;
            case 2:
                lastCheckedButton= theatreRadio;
                break;
            case 3:
                lastCheckedButton = danceRadio;
                break;
            case 4:
                lastCheckedButton= schoolRadio;
                break;
            case 5:
                lastCheckedButton = knowledgeRadio;
                break;
        }
    }

    /**
     * 根据 Radio Button 的 checkId 获取其位置
     *
     * @param checkedId
     * @return
     */
    public int positionForId(int checkedId) {
        // An id that matches no radio returns 0, the same page as defaultRadio.
        int pos = 0;
        if (checkedId == defaultRadio.getId()) {
            pos = 0;
        } else if (checkedId == recommendRadio.getId()) {
            pos = 1;
        } else if (checkedId == theatreRadio.getId()) {
            pos = 2;
        } else if (checkedId == danceRadio.getId()) {
            pos = 3;
        } else if (checkedId == schoolRadio.getId()) {
            pos = 4;
        } else if (checkedId == knowledgeRadio.getId()) {
            pos = 5;
        }
        return pos;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Before any view has taken focus, no key is handled here.
        if (newFocus == null) return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //上下页模式，第一个Fragment左键时，焦点停到左上角
            if (DefaultConstants.fullScreen && currentPosition == 1 && event.getKeyCode() == 21) { //向左按键
                if ((newFocus.getId() == R.id.riv_left_1 || newFocus.getId() == R.id.riv_left_2
                        || newFocus.getId() == R.id.riv_left_3) ) {
                    return true;
                }
            }

            if (!DefaultConstants.fullScreen) {
                // 22 is KEYCODE_DPAD_RIGHT. On the last page, a right press from the knowledge
                // radio, fl_right_1 or riv_right_2 checks defaultRadio, and that check moves the
                // pager to page 0.
                if (currentPosition == fragments.size() - 1 && event.getKeyCode() == 22) {
                    if (newFocus.getId() == R.id.rb_title_bar_knowledge || newFocus.getId() == R.id.fl_right_1
                            || newFocus.getId() == R.id.riv_right_2) {
                        defaultRadio.setChecked(true);
                        return true;
                    }
                } else if (currentPosition == 1 && event.getKeyCode() == 21) { //推荐标题按左键时选中元素页
                    if (newFocus.getId() == R.id.rb_title_bar_recommend) {
                        defaultRadio.setChecked(true);
                        return true;
                    }
                } else if (currentPosition ==0 && event.getKeyCode() == 21) { //主页面点击向左按键
                    if (newFocus.getId() == R.id.iv_element_1) {
                        knowledgeRadio.setChecked(true);
                        return true;
                    }
                }
            }
        }
        // Every other key returns false and is left to default handling.
        return false;
    }

    /////////////////////////////////////////////////////////////////////
    ////////////////// 按键处理区 ///////////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Only a back press with repeat count 0 is handled. exitDialogShowing keeps the dialog
        // from being shown again while it is open. Repeated back events and all other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!exitDialogShowing) {
                initExitDialog();
                exitDialog.show();
                exitDialogShowing = true;
            }
        } else {
            return false;
        }
        return true;
    }

    public void initExitDialog() {
        // The dialog is built once and reused; both buttons dismiss it through the exitDialog
        // field.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context, new ExitDialog.OnExitListener() {
                @Override
                public void onContinue() {
                    exitDialog.dismiss();
                }

                @Override
                public void onLeave() {
                    exitDialog.dismiss();
                    // Leaving closes every activity through AppActivityManager.
                    AppActivityManager.finishAllActivities();
                }
            }, R.style.UpdateDialog);
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is cleared on any dismissal, whether from a button or otherwise, so
                    // the next back press can show the dialog again.
                    exitDialogShowing = false;
                }
            });
        }
    }
}
