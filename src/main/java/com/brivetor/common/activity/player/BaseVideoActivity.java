/*
 * Runs the video playback screen: it inflates a layout holding a SurfaceView, and once the surface
 * exists it resumes or restarts playback according to the play service's state. The surface
 * callbacks keep isPrepared in step with the surface's lifetime. The timer started in onResume()
 * polls this activity until onPause() pauses playback and stops it.
 */
package com.brivetor.common.activity.player;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.player.MediaPlayerWrapper;

public abstract class BaseVideoActivity extends BasePlayActivity {

    public SurfaceView surfaceView;
    public String definition = "SD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playMode = 1;
        initBackgrounds();
        // Binding happens after initBackgrounds(). The player itself is only created once the connection
        // callback fires.
        bindPlayService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusUtil.requestFocus(playPauseButton);
        // For a BaseVideoActivity this resolves to the overload whose task runs updatePlayState()
        // and the end-of-track check.
        PlayTimerManager.getInstance().startVideoTimer(this,handler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMedia(false);
        PlayTimerManager.getInstance().stopVideoTimer();
        // The player is released only when the service holds a MediaPlayerWrapper. Any other
        // player type is just paused above.
        if (playerService != null
                && playerService.getPlayer() != null
                && playerService.getPlayer() instanceof MediaPlayerWrapper) {
            releaseMedia();
        }
    }

    //有独立视图
    @Override
    public void initHelpers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_ijk, null);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        bindSurfaceHolder(surfaceView);
    }

    /**
     * 绑定SurfaceHolder
     */
    public void bindSurfaceHolder(SurfaceView surfaceView) {
        final SurfaceView surface = surfaceView;
        surfaceHolder = surface.getHolder();
        // Build.VERSION.SDK is the API level as a string. The legacy push-buffer surface type is
        // set only on API 14 and below.
        if (Integer.valueOf(Build.VERSION.SDK) <= 14) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.debug(tag, "surfaceChanged: 改变SurfaceHolder");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.debug(tag, "surfaceCreated: 创建SurfaceHolder");
                // Set first, so the start calls below already see a ready surface.
                isPrepared = true;
                if (playRes != null && playerService != null) {
                    // States 3, 4 and 5 resume the current item if isPlayable() allows. States 1
                    // and 11 call playPreviousOrNext(2). State 10 first installs a new player from
                    // createMediaPlayer() and then does the same.
                    if (playerService.getState() == 4 || playerService.getState() == 5 || playerService.getState() == 3) {
                        if (isPlayable()) {
                            startMedia(false);
                        }
                    } else if (playerService.getState() == 1 || playerService.getState() == 11) {
                        playPreviousOrNext(2);
                    } else if (playerService.getState() == 10) {
                        playerService.setPlayer(createMediaPlayer());
                        playPreviousOrNext(2);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(tag, "surfaceDestroyed: 销毁SurfaceHolder");
                // Cleared so that isPrepared reports no surface until surfaceCreated() runs again.
                isPrepared = false;
            }
        });
    }
}
