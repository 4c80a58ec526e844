/*
 * onCreate sets up the screen and the authorization header, then starts fetchProfile only when a
 * network is available. A loaded profile starts the picture load and fetchSettings side by side,
 * and the settings callback adds the fragment whether it succeeds or fails. Profile and connection
 * failures go to showFailure, which closes the screen. The picture click does nothing until the
 * profile has arrived.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.ProfilePictureDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentMyProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's profile and the profile field settings, then shows FragmentMyProfile in
 * R.id.profileFragment. Its fragments read the loaded data through getProfile() and getSettings().
 * The picture above the fragment opens ProfilePictureDialog, whose gallery pick comes back here
 * under request code 101.
 */
public class ActivityMyProfile extends AppCompatActivity {
    /**
     * Tag for this screen's log lines.
     */
    private static final String TAG = "ActivityMyProfile";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.profileImage)
    CircleImageView profileImage;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Kept after setup so that onBackPressed can restore the profile title.
     */
    public ActionBar actionBar;
    /**
     * Created once in onCreate and shared by fetchProfile and fetchSettings.
     */
    public APIInterface apiService;
    /**
     * The picture picked in the dialog and not yet uploaded.
     */
    public Bitmap dialogBitmap;
    /**
     * The picture the profile has now.
     */
    public Bitmap profileBitmap;

    /**
     * Null until the profile call returns a body; the picture click and getProfile depend on it.
     */
    private ModelProfile profile;
    /**
     * Starts empty and is replaced only by a non-null settings body, so getSettings never returns
     * null.
     */
    private List<ModelSettings> settings = new ArrayList<>();
    /**
     * The dialog opened last, kept so that onActivityResult can show a picked image in it.
     */
    private ProfilePictureDialog pictureDialog;
    /**
     * Built once as "<token_type> <access_token>", for example "Bearer abc".
     */
    private String authHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ButterKnife.bind(this);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings while capture is
        // blocked app-wide.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // A failure during action bar setup, such as a null action bar, is only logged.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            actionBar.setTitle(getResources().getString(R.string.profile));
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        apiService = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the profile has loaded, since the dialog is built from it.
                if (profile == null) {
                    return;
                }
                pictureDialog = new ProfilePictureDialog(ActivityMyProfile.this, profile);
                // Full width, content height, and a transparent window background so that only the
                // dialog's own layout shows.
                pictureDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                pictureDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pictureDialog.show();
            }
        });

        // Without a connection nothing is requested, and the failure dialog then closes the
        // screen.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchProfile();
        } else {
            showFailure(getResources().getString(R.string.noConnection), getResources().getString(R.string.noInternet));
        }
    }

    /**
     * Null until loaded; the fragment that showProfileMenu creates is added only after the profile
     * is set.
     */
    public ModelProfile getProfile() {
        return profile;
    }

    public List<ModelSettings> getSettings() {
        return settings;
    }

    private void fetchProfile() {
        // The progress bar stays visible through the whole chain and is hidden on profile failure
        // or in showProfileMenu.
        progressBar.setVisibility(View.VISIBLE);
        apiService.getProfile(authHeader).enqueue(new Callback<ModelProfile>() {
            @Override
            public void onResponse(Call<ModelProfile> call, Response<ModelProfile> response) {
                // A response with no body, such as an error status, counts as a failure.
                if (response.body() != null) {
                    profile = response.body();
                    // The picture loads alongside the settings request, and neither waits for the
                    // other.
                    loadPicture();
                    fetchSettings();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showFailure(getResources().getString(R.string.profile), getResources().getString(R.string.loadFailed));
                }
            }

            @Override
            public void onFailure(Call<ModelProfile> call, Throwable t) {
                DebugLog.logError(TAG, "Profile failed--> " + t.toString());
                progressBar.setVisibility(View.GONE);
                showFailure(getResources().getString(R.string.profile), getResources().getString(R.string.server_error));
            }
        });
    }

    /**
     * The profile screen is shown even when the settings fail to load; it then has no settings.
     */
    private void fetchSettings() {
        apiService.getUserSetting(authHeader, 1, 50).enqueue(new Callback<List<ModelSettings>>() {
            @Override
            public void onResponse(Call<List<ModelSettings>> call, Response<List<ModelSettings>> response) {
                // A null body keeps the earlier list, so the fragment still gets a non-null one.
                if (response.body() != null) {
                    settings = response.body();
                }
                showProfileMenu();
            }

            @Override
            public void onFailure(Call<List<ModelSettings>> call, Throwable t) {
                DebugLog.logError(TAG, "Settings failed--> " + t.toString());
                // A failed settings call still shows the profile, with whatever settings list is
                // held.
                showProfileMenu();
            }
        });
    }

    private void showProfileMenu() {
        progressBar.setVisibility(View.GONE);
        // A response that arrives after the screen has started closing adds no fragment.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added without addToBackStack, so this first fragment is not on the back stack and back
        // closes the screen once the sub-screens are popped.
        transaction.replace(R.id.profileFragment, new FragmentMyProfile());
        // Lets the callback commit even after the activity's state has been saved, where commit
        // would throw.
        transaction.commitAllowingStateLoss();
    }

    private void loadPicture() {
        String path = profile.getProfilePicturePath();
        // With no path nothing is loaded, and the image view keeps what its layout gives it.
        if (path == null || path.length() == 0) {
            return;
        }
        Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Keeps the current picture in profileBitmap as well as showing it.
                profileBitmap = resource;
                profileImage.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The gallery pick started by ProfilePictureDialog. The picked image becomes dialogBitmap and
     * is shown in the dialog until it is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the gallery pick (101) that returned a Uri; a cancel or any other request
        // returns at once.
        if (requestCode != 101 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // A decoding failure is logged and leaves dialogBitmap unchanged.
            dialogBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            // The image is shown only if the dialog is still open; otherwise it waits in
            // dialogBitmap.
            if (pictureDialog != null && pictureDialog.isShowing()) {
                pictureDialog.mUserProfileImage.setImageBitmap(dialogBitmap);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow follows the same back handling as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The sub-screens are on the back stack; with none left the profile screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // After popping a sub-screen, the title goes back to the profile string.
            actionBar.setTitle(getResources().getString(R.string.profile));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The only button closes the dialog and the screen.
     */
    private void showFailure(String title, String message) {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(title);
        modelAlertDialog.setAlertMsg(message);
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        final CustomAlertDialog alertDialog = new CustomAlertDialog(this, modelAlertDialog);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so its OK button is the only way out, and that finishes
        // the screen.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }
}
