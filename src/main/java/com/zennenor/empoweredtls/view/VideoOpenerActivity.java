/*
 * Plays one course module's video, either streamed from a URL or from a file in the app's Document
 * folder, and reports watch progress to the server. onCreate reads the intent extras and resolves
 * the local file when IsOnline is false or absent. initVideoPlayer then wires the VideoView, its
 * MediaController and the listeners, and onResume offers to resume an in-progress module at
 * savedPosition. sendCompletion reports "inprogress" on each pause and on a confirmed exit, and
 * "completed" when playback ends. The completed report sets isCompleted, which stops later pause
 * reports. Fast-forward does nothing, and the seek bar disables itself when touched.
 */
package com.zennenor.empoweredtls.view;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class VideoOpenerActivity extends AppCompatActivity {

    @BindView(R.id.ibBtnMediaBack)
    ImageButton mPlayVideoButton;

    @BindView(R.id.vvVidoePlayer)
    VideoView mVideoView;

    @BindView(R.id.pbVideoPlayerProgressBar)
    ProgressBar mVideoPlayerProgressBar;

    SeekBar mediaSeekBar;

    String authToken;
    /**
     * Parcelable "Module" extra; its id goes into each report and its status decides whether the
     * resume prompt appears.
     */
    private ModelCourseModules module;
    String modulePath;


    private MediaController mediaController;
    ImageButton fastForwardButton;

    /**
     * Playback position in milliseconds, read just before pausing so the report matches where the
     * video stopped.
     */
    private Integer currentPosition;
    /**
     * From the "IsOnline" extra. True streams onlineUrl; false plays documentFile and shows the
     * play button.
     */
    private boolean isOnline =false;
    private String onlineUrl;
    private File documentFile;
    private String fileName;
    APIInterface api;
    /**
     * From the "courseID" extra, stays null when the extra is absent. It is sent in each report
     * and placed in front of the status before encryption.
     */
    private Integer courseId;

    /**
     * Seconds string from "videoSeekedLocation", either "83.4" or the report form "83.4/120.0".
     * Empty means playback continues from where the player is.
     */
    private String savedPosition = "";
    /**
     * Whole-second offset, in milliseconds, last passed to seekTo by seekToSavedPosition.
     */
    private int seekMillis = 0;
    /**
     * Set only by the completion listener; once true, onPause sends no further in-progress
     * reports.
     */
    private boolean isCompleted = false;

    SharedPreferences myPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_opener);

        ButterKnife.bind(this);

        if(AppState.screenCaptureBlocked)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        myPrefs = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        try {
            authToken = UserSession.loginResponse.getToken_type()+" "+UserSession.loginResponse.getAccess_token();
            api = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        module = getIntent().getParcelableExtra("Module");
        modulePath = getIntent().getStringExtra("ModulePath");
        String moduleName = getIntent().getStringExtra("ModuleName");
        String type = getIntent().getStringExtra("Type");

        // Each optional extra is read only when present, so the field defaults (false, null, "")
        // stand otherwise.
        if(getIntent().hasExtra("IsOnline"))
            isOnline = getIntent().getBooleanExtra("IsOnline",false);

        if(getIntent().hasExtra("OnLinePath"))
            onlineUrl = getIntent().getStringExtra("OnLinePath");

        if(getIntent().hasExtra("FileName"))
            fileName = getIntent().getStringExtra("FileName");

        if(getIntent().hasExtra("videoSeekedLocation"))
            savedPosition = getIntent().getStringExtra("videoSeekedLocation");

        if(getIntent().hasExtra("courseID"))
            courseId = getIntent().getIntExtra("courseID",0);

        // Offline playback needs documentFile before initVideoPlayer builds its URI, so this has
        // to run first.
        if(!isOnline) {
            mPlayVideoButton.setVisibility(View.VISIBLE);
            prepareDocumentFile();
        }

        // If setup fails, the error is printed and the activity stays open without a working
        // player.
        try {
            initVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The play button starts playback and hides itself.
        mPlayVideoButton.setOnClickListener(v -> {
            try {
                mVideoView.start();
                mPlayVideoButton.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
     }

    @Override
    public void onBackPressed() {
        // Pausing first keeps the position fixed while the exit dialog is open.
        mVideoView.pause();
        showExitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Position is read before pausing and paired with the video's length in the
            // "current/total" string. A report is sent on every pause until the video has
            // completed, including while the activity finishes.
            if (mVideoView != null && !isCompleted) {
                currentPosition = mVideoView.getCurrentPosition();
                mVideoView.pause();
                    String totalDuration = formatTime(mVideoView.getDuration());
                    String currentDuration = formatTime(currentPosition);
                    String duration = currentDuration + "/" + totalDuration;
                    sendCompletion(module, "inprogress", duration);

            }
        }
        catch (Exception ex) {
            DebugLog.logError("TAG", "--> " + ex.toString());

        }
    }

    /**
     * Pauses playback and offers to resume a module
     * that is still in progress
     * */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mVideoView.pause();
            // A null module or status throws here and is only logged, so no prompt appears.
            if(module.getStatus().equalsIgnoreCase("inprogress"))
                showResumeDialog();

        } catch (Exception e) {
            DebugLog.logError("VideoPlayerActivity", "Exception" + e.toString());
        }
    }

    /**
     * Converts milliseconds to seconds with one truncated tenth. For 83450 ms: seconds 83, tenths
     * (83450 % 1000) / 100 = 4, giving "83.4".
     */
    private String formatTime(Integer currentPosition) {
        long tenths = (currentPosition % 1000) / 100;
        return TimeUnit.MILLISECONDS.toSeconds(currentPosition) +"."+tenths ;
    }

    /**
     * Posts a ModelContentCompletion holding courseId, the module id, the encrypted joining of
     * courseId and status (course 12 with "completed" encrypts "12completed") and the progress
     * string. The reply goes only to AppUtils.handleUnauthorized, network failures are ignored,
     * and errors while building the request are printed.
     */
    private void sendCompletion(final ModelCourseModules module, String status, String profressString) {
        try {
            ModelContentCompletion content = new ModelContentCompletion(courseId, module.getModuleId(), AesCrypto.encrypt(courseId + status), profressString);
            api.postContentCompletion(authToken, content).enqueue(new Callback<ModelContentCompletion>() {
                @Override
                public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                    try {
                        AppUtils<ModelContentCompletion> profileUtils = new AppUtils<>();
                        profileUtils.handleUnauthorized(response, VideoOpenerActivity.this);
                    }
                    catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                @Override
                public void onFailure(Call<ModelContentCompletion> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes the seconds before the first slash, if any, cuts them to whole seconds and seeks:
     * "83.4/120.0" gives 83.4, then 83000 ms. An empty savedPosition skips the seek and just
     * starts playback. Float.parseFloat throws NumberFormatException for a non-numeric part.
     */
    private void seekToSavedPosition() {
        if(!savedPosition.equalsIgnoreCase("")) {
            float pos = 0;
            if (savedPosition.contains("/")) {
                int indexOfSlash = savedPosition.indexOf("/");
                String substring = indexOfSlash != -1 ? savedPosition.substring(0, indexOfSlash) : "";
                pos = Float.parseFloat(substring);
            } else {
                pos = Float.parseFloat(savedPosition);
            }
            seekMillis = (int)TimeUnit.SECONDS.toMillis((long) (pos));
            mVideoView.seekTo(seekMillis);
        }
        mVideoView.start();
        mPlayVideoButton.setVisibility(View.GONE);
    }

    /**
     * Resolves the module's local file inside the Document folder
     * */
    private void prepareDocumentFile() {
        try {
            // The result is filesDir/Document/fileName. The folder is created if missing, but the
            // file's existence is not checked.
            ContextWrapper cw = new ContextWrapper(VideoOpenerActivity.this);
            File dirFile = cw.getFilesDir();
            File directory = new File(dirFile, "Document");
            if (!directory.exists())
                directory.mkdirs();

            String[] pathSplit = modulePath.split("/");
            documentFile = new File(directory + "/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the video player with the online path or
     * {@link VideoOpenerActivity#documentFile}
     * */
    private void initVideoPlayer() throws Exception {
        // Back-key events reaching the controller while it is shown finish the activity directly,
        // without the exit dialog from onBackPressed.
        mediaController =  new android.widget.MediaController(VideoOpenerActivity.this) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return super.dispatchKeyEvent(event);
            }
        };

        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        if(isOnline)
        {
            // For streams the spinner stays visible until onPrepared hides it.
            mVideoPlayerProgressBar.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(onlineUrl);
        }
        else
            mVideoView.setVideoURI(Uri.parse(documentFile.getAbsolutePath()));
        mVideoView.requestFocus();
        // VideoView accepts start before the media is prepared and begins playback once
        // preparation completes; onPrepared also calls start.
        mVideoView.pause();

        // Not registered by itself; onPrepared calls it by hand to hide the spinner and install a
        // buffering listener. For streams the playback percent is position*100/duration, e.g.
        // 50000 of 200000 ms gives 25. The spinner shows when paused with the buffer at exactly
        // that percent (below 100), or when playing at or past the buffered percent; otherwise it
        // hides. A zero or negative duration skips the check, avoiding a division by zero.
        MediaPlayer.OnPreparedListener bufferingListener = mediaPlayer -> {
            mVideoPlayerProgressBar.setVisibility(View.GONE);
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                int playerCurrentPercentage = 0;
                if (isOnline) {
                    if (mp.getDuration() <= 0) {
                        return;
                    }
                    playerCurrentPercentage = mp.getCurrentPosition()*100/mp.getDuration();
                    if(!mp.isPlaying() && playerCurrentPercentage == percent && percent != 100)
                        mVideoPlayerProgressBar.setVisibility(View.VISIBLE);

                    else if(mp.isPlaying() && playerCurrentPercentage >= percent )
                        mVideoPlayerProgressBar.setVisibility(View.VISIBLE);
                    else
                        mVideoPlayerProgressBar.setVisibility(View.GONE);

                }
                else
                    mVideoPlayerProgressBar.setVisibility(View.GONE);
            });
        };
        mVideoView.start();
        mPlayVideoButton.setVisibility(View.GONE);

        // The current position fills both halves of the report, e.g. "120.0/120.0". isCompleted is
        // set before finish, so the onPause that follows sends no in-progress report.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    String totalDuration = formatTime(mVideoView.getCurrentPosition());
                    String currentDuration = totalDuration;
                    String duration = currentDuration + "/" + totalDuration;
                    isCompleted = true;
                    sendCompletion(module, "completed", duration);
                    Toast.makeText(getApplicationContext(), "Video over", Toast.LENGTH_SHORT).show();
                    finish();

                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });

        // Returning false leaves the error to VideoView's own handling, which shows its default
        // error dialog.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoPlayerProgressBar.setVisibility(View.GONE);
                mVideoView.start();
                bufferingListener.onPrepared(mp);

                // The MediaController's built-in child views are looked up by resource name in the
                // "android" package, since they have no app ids.
                int fastForwardId = getResources().getIdentifier("ffwd", "id", "android");
                fastForwardButton = (ImageButton) mediaController.findViewById(fastForwardId);

                // Fast-forward is replaced with a no-op
                fastForwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                int mediaSeekBarId = getResources().getIdentifier("mediacontroller_progress", "id", "android");

                mediaSeekBar = (SeekBar) mediaController.findViewById(mediaSeekBarId);

                // Touching the seek bar disables it, so after the first touch it accepts no
                // further drags.
                mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        seekBar.setEnabled(false);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        seekBar.setEnabled(false);
                    }
                });
            }

        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Yes while online saves the position, sends an "inprogress" report and finishes; Yes while
     * offline just finishes. No resumes playback.
     */
    private void showExitDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.exitModule));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(this.getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(this.getResources().getString(R.string.no));

        CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);

        alertDialog.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {

                if (NetworkUtils.isConnected(VideoOpenerActivity.this)) {
                    try {
                        alertDialog.dismiss();

                        if (mVideoView != null) {
                            currentPosition = mVideoView.getCurrentPosition();
                            mVideoView.pause();
                                String totalDuration = formatTime(mVideoView.getDuration());
                                String currentDuration = formatTime(currentPosition);
                                String duration = currentDuration + "/" + totalDuration;
                                sendCompletion(module, "inprogress", duration);
                                finish();

                        }
                    }
                    catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
                else {
                    alertDialog.dismiss();
                    finish();
                }

            }
        });
        alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                alertDialog.dismiss();
                mVideoView.start();
                mPlayVideoButton.setVisibility(View.GONE);
            }
        });
        alertDialog.show();
    }

    private void showResumeDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(true);
        modelAlertDialog.setInfo(true);
        modelAlertDialog.setAlertTitle("");
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.alert_msg_video_resume));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(true);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(this.getResources().getString(R.string.yes));
        modelAlertDialog.setTextNegativeBtn(this.getResources().getString(R.string.no));

        CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);

        alertDialog.getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {

                // Yes seeks to savedPosition, online or offline.
                if (NetworkUtils.isConnected(VideoOpenerActivity.this)) {
                    mPlayVideoButton.setVisibility(View.GONE);
                    seekToSavedPosition();
                    alertDialog.dismiss();
                }
                else {
                    mPlayVideoButton.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    seekToSavedPosition();
                }

            }
        });
        alertDialog.setNegativeListener(new CustomAlertDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick() {
                mPlayVideoButton.setVisibility(View.GONE);
                alertDialog.dismiss();
                // No starts over from the beginning and ignores savedPosition.
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        });

        alertDialog.show();
    }
}
