/*
 * Shows one media item named by intent extras: an image, an audio track, a video or a PDF, chosen
 * by the "Type" extra. onCreate reads the extras, builds the local file under the app's "Document"
 * folder when the item is not online, then a switch calls one display method, which makes its own
 * view visible and hides the others. Audio runs on a MediaPlayer owned by the activity; the flags
 * audioPrepared and playingAtPause are shared by its prepared listener, the two buttons and
 * onPause/onResume, and onDestroy releases it. Video is left to VideoView, while PDFs and online
 * images load from onlinePath.
 */
package com.zennenor.empoweredtls.view;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.io.IOException;

public class OpenMediaActivity extends AppCompatActivity {
    @BindView(R.id.audioLayout)
    RelativeLayout mAudioLayout;
    @BindView(R.id.imageType)
    TouchImageView mImageType;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.audioName)
    AppCompatTextView mAudioName;
    @BindView(R.id.btnPlayPause)
    AppCompatImageView mPlayPause;
    @BindView(R.id.btnReplay)
    AppCompatImageView mReplay;
    @BindView(R.id.videoPlayerProgressBar)
    ProgressBar mVideoPlayerProgressBar;
    @BindView(R.id.pdfwebView)
    WebView pdfViewer;
    @BindView(R.id.layoutAudioImg)
    LinearLayout audioLayoutImg;
    /**
     * All three come from intent extras; type is required, since onCreate calls toLowerCase on it.
     */
    String modulePath, moduleName, type;
    /**
     * Chooses the source: onlinePath when true, file when false; stays false if the "IsOnline"
     * extra is absent.
     */
    private boolean isOnline = false;
    private String fileName, onlinePath;
    /**
     * Set only by prepareLocalFile, so it stays null for online items; every reader of it checks
     * isOnline first.
     */
    private File file;
    private MediaPlayer mediaPlayer;
    private MediaController mediaController;
    /**
     * True from the prepared callback until replay resets the player; the buttons do nothing while
     * it is false.
     */
    private boolean audioPrepared = false;
    /**
     * Marks playback that onResume must start: set when onPause interrupts playback, or when
     * preparation finishes while the activity is not resumed.
     */
    private boolean playingAtPause = false;

    /**
     * Playback starts once the source is ready; prepareAsync() loads an online source off the
     * main thread before start() runs. A failure here is only logged.
     */
    private void playAudio() {
        AlertDialog.Builder alert = new AlertDialog.Builder(OpenMediaActivity.this);
        mImageType.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        pdfViewer.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.VISIBLE);
        mAudioName.setText(moduleName);
        // A new player per call; it is held until onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(isOnline ? onlinePath : file.getAbsolutePath());
            mediaPlayer.setOnPreparedListener(mp -> {
                audioPrepared = true;
                // Audio never starts behind a paused screen: if preparation finishes after the
                // user has left, playingAtPause is set and onResume starts playback on return.
                if (getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED))
                    mp.start();
                else
                    playingAtPause = true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the source is prepared the player can neither pause nor start.
                if (!audioPrepared) return;
                // Toggles playback and swaps the icon to the next action: ic_play after pausing,
                // ic_pause after starting.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                            , R.drawable.ic_play));
                } else {
                    mediaPlayer.start();
                    mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                            , R.drawable.ic_pause));
                }
            }
        });
        mReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // stop() then reset() puts the player back in its idle state, the only state where
                // setDataSource is allowed; without reset it would throw. The prepared listener
                // starts playback again once the source is ready.
                if (!audioPrepared) return;
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    // Cleared so taps on either button are ignored until the new preparation
                    // finishes.
                    audioPrepared = false;
                    mediaPlayer.setDataSource(isOnline ? onlinePath : file.getAbsolutePath());
                    mediaPlayer.prepareAsync();
                    // The pause icon is shown at once, because the prepared listener starts
                    // playback once the source is ready again.
                    mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                            , R.drawable.ic_pause));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        // After completion the icon offers play again; start() from the completed state plays from
        // the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                        , R.drawable.ic_play));
            }
        });
    }

    private void showImage() {
        mImageType.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        pdfViewer.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.GONE);
        // Online images go through Glide, with the placeholder shown both while loading and on
        // error.
        if (isOnline) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.placeholder)
                    .placeholder(R.mipmap.placeholder);
            RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(this)
                    .load(onlinePath);
            thumbnail.apply(options);
            thumbnail.into(mImageType);
        } else {
            // A missing local file leaves the view empty; decodeFile returns null for data it
            // cannot decode.
            if (file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mImageType.setImageBitmap(myBitmap);
            }
        }
    }

    private void showPdf() {
        mVideoPlayerProgressBar.setVisibility(View.GONE);
        mImageType.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mAudioLayout.setVisibility(View.GONE);
        // Besides hiding the audio layouts, their child views are removed.
        mAudioLayout.removeAllViews();
        audioLayoutImg.removeAllViews();
        pdfViewer.setVisibility(View.VISIBLE);
        try {
            pdfViewer.getSettings().setJavaScriptEnabled(true);
            pdfViewer.getSettings().setPluginState(WebSettings.PluginState.ON);
            // The client returns false for every URL, so links inside the viewer load in this
            // WebView instead of another app.
            pdfViewer.setWebViewClient(new OpenMediaWebViewClient());
            // PDFs are rendered through the Google Docs viewer
            pdfViewer.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(onlinePath));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Builds a reference to the local copy without checking it exists; the "Document" folder under
     * the app's files directory is created if missing.
     */
    private void prepareLocalFile() {
        try {
            ContextWrapper contextWrapper = new ContextWrapper(this);
            File directory = contextWrapper.getFilesDir();
            File localFolder = new File(directory, "Document");
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }
            String[] array = modulePath.split("/");
            // For example, fileName "notes.pdf" gives <filesDir>/Document/notes.pdf.
            file = new File(localFolder + "/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideo() {
        // The progress bar stays visible until the prepared listener hides it.
        mVideoPlayerProgressBar.setVisibility(View.VISIBLE);
        mImageType.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mAudioLayout.setVisibility(View.GONE);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        if (isOnline) {
            mVideoView.setVideoPath(onlinePath);
        } else {
            mVideoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
        }
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(mp -> {
            mVideoPlayerProgressBar.setVisibility(View.GONE);
            // Buffering updates can only be attached once the underlying player exists, that is,
            // after preparation.
            mp.setOnBufferingUpdateListener(new BufferingProgressListener(this));
        });
        // VideoView records the start request and begins playback once preparation completes.
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(OpenMediaActivity.this.getApplicationContext(), "Video over", Toast.LENGTH_SHORT).show();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so VideoView falls back to its own
                // error dialog.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_media);
        ButterKnife.bind(this);
        if (AppState.screenCaptureBlocked) {
            // Prevent screenshots and screen recording of the content
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        modulePath = getIntent().getStringExtra("ModulePath");
        moduleName = getIntent().getStringExtra("ModuleName");
        type = getIntent().getStringExtra("Type");
        // The hasExtra checks keep the defaults when an extra is absent: isOnline false,
        // onlinePath and fileName null.
        if (getIntent().hasExtra("IsOnline")) {
            isOnline = getIntent().getBooleanExtra("IsOnline", false);
        }
        if (getIntent().hasExtra("OnLinePath")) {
            onlinePath = getIntent().getStringExtra("OnLinePath");
        }
        if (getIntent().hasExtra("FileName")) {
            fileName = getIntent().getStringExtra("FileName");
        }
        // Only offline items need the local file; online ones read onlinePath instead.
        if (!isOnline) {
            prepareLocalFile();
        }
        // Matching is on the lowercased type, so "Video" plays video and "application/PDF" shows
        // the PDF; any other value only shows a toast.
        switch (type.toLowerCase()) {
            case "image":
                showImage();
                break;
            case "audio":
                playAudio();
                break;
            case "video":
                playVideo();
                break;
            case "application/pdf":
                showPdf();
                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void onPause() {
        // Only audio uses the activity's own MediaPlayer. It is paused here, plays on in onResume
        // and is released in onDestroy; video is left to VideoView.
        if (type.equalsIgnoreCase("audio"))
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Recorded so onResume restarts the track the user was hearing.
                    playingAtPause = true;
                    mediaPlayer.pause();
                    mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                            , R.drawable.ic_play));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playingAtPause is set only on the audio path, so other types skip this; it also covers
        // playback deferred by the prepared listener.
        if (playingAtPause && mediaPlayer != null) {
            playingAtPause = false;
            mediaPlayer.start();
            mPlayPause.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(OpenMediaActivity.this
                    , R.drawable.ic_pause));
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes the null checks in onPause and onResume skip the released
            // player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    private class OpenMediaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps navigation inside the WebView.
            return false;
        }
    }
}
