/*
 * Shows or hides the activity's video progress bar as the media player reports buffering, so the
 * spinner shows while playback has caught up with the buffered data.
 */
package com.zennenor.empoweredtls.view;

import android.media.MediaPlayer;
import android.view.View;

class BufferingProgressListener implements MediaPlayer.OnBufferingUpdateListener{
    private final OpenMediaActivity  activity;

    BufferingProgressListener(OpenMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        int duration = mp.getDuration();
        if (duration <= 0) {
            return;
        }
        // Playback position as a whole percent of the duration. For example, 30000 ms of 120000 ms
        // gives 25. The duration check above prevents a divide by zero.
        int currentProgress = mp.getCurrentPosition() * 100 / duration;
        if (mp.isPlaying()) {
            if (currentProgress >= percent) {
                activity.mVideoPlayerProgressBar.setVisibility(View.VISIBLE);
            } else {
                activity.mVideoPlayerProgressBar.setVisibility(View.GONE);
            }
        } else{
            if (currentProgress == percent && percent != 100) {
                activity.mVideoPlayerProgressBar.setVisibility(View.VISIBLE);
            } else {
                activity.mVideoPlayerProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
