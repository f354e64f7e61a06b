package com.brivetor.common._base.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivetor.common._base.sound.KeySoundManager;

/**
 * Volume change: the key sound follows the media volume.
 */
public class VolumeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeySoundManager.updateVolume();
    }
}
