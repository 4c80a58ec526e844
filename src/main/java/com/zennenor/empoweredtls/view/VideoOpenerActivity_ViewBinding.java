/*
 * Fills a VideoOpenerActivity's video view, progress bar and play button fields from the given
 * layout. Each lookup fails with a message naming the field if the view is missing or has another
 * type.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class VideoOpenerActivity_ViewBinding implements Unbinder {
  public VideoOpenerActivity_ViewBinding(VideoOpenerActivity target, View source) {
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.mVideoPlayerProgressBar = Utils.findRequiredViewAsType(source, R.id.videoPlayerProgressBar, "field 'mVideoPlayerProgressBar'", ProgressBar.class);
    target.mPlayVideoButton = Utils.findRequiredViewAsType(source, R.id.play_video_button, "field 'mPlayVideoButton'", ImageButton.class);
  }

  /**
   * Does nothing, so the target keeps its bound views.
   */
  @Override
  public void unbind() {
  }
}
