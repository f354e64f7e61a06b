package com.brivetor.mbxk_ott.activity;

import com.brivetor.common.activity.player.BaseAudioActivity;

/**
 * Audio player screen (route AudioActivity); all of it lives in BaseAudioActivity.
 */
public class AudioActivity extends BaseAudioActivity {
}
