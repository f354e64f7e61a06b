/*
 * Plays a single key-click sound through a SoundPool, scaled to the current media volume. init
 * must run first with a non-null context; until then updateVolume and playKeySound do nothing.
 * Playback also stays silent unless sound was enabled at init.
 */
package com.brivetor.common._base.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;

public class KeySoundManager {

    public static String tag = "KeySound";

    public static Context context;
    public static SoundPool soundPool;
    public static int soundId;
    public static boolean soundEnabled = false;
    public static float leftVolume = 0, rightVolume = 0;

    public static void init(Context context, boolean soundEnabled) {
        if (context != null) {
            KeySoundManager.context = context;
            KeySoundManager.soundEnabled = soundEnabled;
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            soundId = soundPool.load(KeySoundManager.context, R.raw.shengyin, 1);
            updateVolume();
        }
    }

    /**
     * 获取媒体音量
     */
    public static void updateVolume() {
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Integer division truncates the ratio to two decimals before the float cast: current
            // 7 of max 15 gives 700 / 15 = 46, so both channels play at 0.46.
            leftVolume = rightVolume = (float) (currentVolume * 100 / maxVolume) / 100;
            LogUtil.log(tag, "setMusicVolume: leftVolume = " + leftVolume);
        }
    }

    public static void playKeySound() {
        if (context != null && soundEnabled) {
            LogUtil.log(tag, "playSound: 播放按键音");
            soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1);
        }
    }
}
