/*
 * Runs the audio playback screen: over the shared play controls it shows a rotating background
 * slideshow and a lyrics view that the lyrics button toggles. requestPlayRes() asks the server for
 * background images, and its callback fills bgImages and primes the counter. Each timer tick
 * reaches updatePlaybackUi(), which drives setBgImage() through the ImageSwitcher built in
 * initHelpers().
 */
package com.brivetor.common.activity.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dr.iptv.msg.res.play.PlayBgListResponse;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.lrc.LrcView;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioActivity extends BasePlayActivity {

    private String logTag = "AudioActivity";

    LrcView lrcView;
    ImageSwitcher imageSwitcher;
    ImageView bgImageView;

    boolean lrcShown = false;//当前歌词显示状态
    boolean bgImagesLoaded = false;//背景图集是否加载
    int bgIndex;//当前显示背景图的索引
    int bgCounter;//背景图切换计数
    private List<String> bgImages = new ArrayList<>();//背景图集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_play);
        // Assigned before initBackgrounds(), so the set-up already sees audio mode.
        playMode = 2;
        // No surface in audio mode, so the player counts as ready at once.
        isPrepared = true;
        initBackgrounds();
        bindPlayService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This class is not a BaseVideoActivity, so this call resolves to the PlayStateListener
        // overload: every 500 ms tick posts updatePlaybackUi() to the handler until onPause()
        // stops it.
        PlayTimerManager.getInstance().startVideoTimer(this, handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTimerManager.getInstance().stopVideoTimer();
        // Leaving the screen stops the audio: the service's player is shared with the home player.
        if (isFinishing()) {
            releaseMedia();
        }
    }

    // Each tick also counts towards the next background image.
    @Override
    public void updatePlaybackUi() {
        super.updatePlaybackUi();
        setBgImage();
    }

    // Backgrounds of each item are requested with its play address.
    @Override
    protected void requestPlayRes(String resCode) {
        super.requestPlayRes(resCode);
        new PlayInfoProcess(this).getPlayBgList(resCode, currentRes.getArtistCode(), bgListCallback);
    }

    //有独立视图
    @Override
    public void initHelpers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added after clearing frameLayout, so the audio layout
        // replaces whatever the container held.
        View view = inflater.inflate(R.layout.activity_audio, null);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        lrcView = (LrcView) view.findViewById(R.id.lrcView);
        imageSwitcher = (ImageSwitcher) view.findViewById(R.id.is_image);
        // The factory has to be set before setBgImage() calls getNextView() and showNext(). It
        // supplies the two child views that the switcher alternates between.
        imageSwitcher.setFactory(imageViewFactory);
        bgImageView = (ImageView) view.findViewById(R.id.ivBg_up);
        imageSwitcher.setVisibility(View.VISIBLE);
        bgImageView.setVisibility(View.INVISIBLE);
        lrcView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        lrcButton.setOnClickListener(lrcClickListener);
    }

    private View.OnClickListener lrcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on the lyrics view's own visibility. The overlay image appears with the
            // lyrics and is taken out of layout (GONE) when they are hidden.
            if (lrcView.getVisibility() == View.VISIBLE) {
                lrcView.setVisibility(View.INVISIBLE);
                bgImageView.setVisibility(View.GONE);
                lrcButton.setBackgroundResource(R.drawable.lrc_select);
            } else {
                bgImageView.setVisibility(View.VISIBLE);
                lrcView.setVisibility(View.VISIBLE);
            }
        }
    };

    // 下载背景图
    JsonCallback bgListCallback = new JsonCallback<PlayBgListResponse>(PlayBgListResponse.class) {
        @Override
        public void onSuccess(PlayBgListResponse response) {
            LogUtil.debug(logTag, "onSuccess: 下载背景图response.getCode() = " + response.getCode());
            // Only a success code replaces the list. Any other code keeps the previous images and
            // counter.
            if (response.getCode() == ErrorCodes.errCommon0) {
                bgImages = response.getImages();
                bgImagesLoaded = true;
                // Primed at 8: the call below raises it to 9 and returns, so the first image
                // appears on the next tick (9 to 10) instead of ten ticks later.
                bgCounter = 8;
                setBgImage();
            }
        }
    };

    /**
     * Parallel lists: entry i of inAnimIds pairs with entry i of outAnimIds. setBgImage() fills
     * both lazily.
     */
    List<Integer> outAnimIds = new ArrayList<>();
    List<Integer> inAnimIds = new ArrayList<>();
    ViewSwitcher.ViewFactory imageViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    };

    // 每调用一次计数加一，满10次切换一张背景图
    public void setBgImage() {
        // Nothing counts until a non-empty list has arrived. With ticks every 500 ms, switching on
        // every 10th call gives a new image about every 5 s.
        if (!bgImagesLoaded || bgImages.size() <= 0) return;
        bgCounter++;
        if (bgCounter < 10) return;
        bgCounter = 0;
        // Wraps the index: with 3 images, bgIndex runs 0, 1, 2, reaches 3 after the third switch
        // and is reset to 0 here.
        if (bgIndex < 0 || bgIndex >= bgImages.size()) bgIndex = 0;
        String url = bgImages.get(bgIndex);
        // Relative paths are prefixed with the image base URL. Full http or https addresses are
        // used unchanged.
        if (!url.contains("http://") && !url.contains("https://")) {
            url = ApiConfig.imageBaseUrl + url;
        }
        // Both lists are filled once, in matching order, so one index picks a paired in/out
        // effect.
        if (inAnimIds.size() <= 0 || outAnimIds.size() <= 0) {
            inAnimIds.clear();
            inAnimIds.add(R.anim.anim_tran_right_in);
            inAnimIds.add(R.anim.anim_in1);
            inAnimIds.add(R.anim.anim_in2);
            inAnimIds.add(R.anim.anim_in3);
            outAnimIds.clear();
            outAnimIds.add(R.anim.anim_tran_left_out);
            outAnimIds.add(R.anim.anim_out1);
            outAnimIds.add(R.anim.anim_out2);
            outAnimIds.add(R.anim.anim_out3);
        }
        Log.d(logTag, "setBgImage: url = " + url);
        // Math.random() lies in [0,1), so with 4 entries index is 0 to 3 and valid for both lists.
        int index = (int) (Math.random() * inAnimIds.size());
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), inAnimIds.get(index)));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), outAnimIds.get(index)));
        // The image loads into the hidden view, and showNext() then animates it in as the current
        // one goes out.
        GlideHelper.loadImage(context, url, (ImageView) imageSwitcher.getNextView());
        imageSwitcher.showNext();
        bgIndex++;
    }
}
