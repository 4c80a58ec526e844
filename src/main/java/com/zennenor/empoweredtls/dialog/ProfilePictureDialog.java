/*
 * Lets the user preview a new profile picture and upload it for the profile passed in. Picking
 * happens in the owning ActivityMyProfile: the camera control starts an image chooser or asks for
 * storage permission, and the upload reads the bitmap the activity holds in dialogBitmap. Upload
 * turns that bitmap into a PNG data URI and posts it through the activity's API service. While the
 * request is pending, a progress bar replaces the upload button. On failure the preview reverts to
 * the activity's profileBitmap and dialogBitmap is cleared.
 */
package com.zennenor.empoweredtls.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelPictureUpload;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePictureDialog extends Dialog {

    @BindView(R.id.btnUpload) AppCompatButton mBtnUpload;
    @BindView(R.id.profileCamera) public LinearLayout mBtnCamera;
    @BindView(R.id.progressUpload) public ProgressBar mProgressUpload;

    @BindView(R.id.btnClose) LinearLayout btnClose;

    /**
     * Built in onCreate from the session's token type and access token. Uploads start only from
     * the upload button wired there, so the header is set before any upload.
     */
    String authHeader;

    @BindView(R.id.userProfileImage) public CircleImageView mUserProfileImage;
    private ModelProfile profile;
    /**
     * State shared with the activity: dialogBitmap (the chosen image), profileBitmap (the current
     * picture) and apiService are all read from it or written to it.
     */
    private ActivityMyProfile activity;

    public ProfilePictureDialog(ActivityMyProfile activity, ModelProfile profile) {
        super(activity);
        this.activity = activity;
        this.profile = profile;
    }

    /**
     * Runs asynchronously. Each outcome, including an exception inside the response handler,
     * restores the upload button and hides the progress bar so the user can retry.
     */
    private void uploadPicture(ModelPictureUpload upload) {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();
        builder.create();
        activity.apiService.uploadProfilePicture(authHeader, upload).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    mProgressUpload.setVisibility(View.GONE);
                    mBtnUpload.setVisibility(View.VISIBLE);

                    final Toast toast;

                    // Success needs a non-null body and raw().code() equal to 200; anything else
                    // counts as failure.
                    if(response.body() != null && response.raw().code() == 200) {
                        // On success the dialog closes and two toasts follow: a short success one,
                        // then a long one with the upload_profile_login text. dialogBitmap is left
                        // as it is.
                        dismiss();
                        Toast.makeText(activity,activity.getResources()
                                .getString(R.string.upload_success),Toast.LENGTH_SHORT).show();
                        toast = Toast.makeText(activity, activity.getResources()
                                .getString(R.string.upload_profile_login), Toast.LENGTH_LONG);
                    } else {
                        // Clearing dialogBitmap makes the next Upload tap ask for a picture
                        // instead of resending the rejected one.
                        activity.dialogBitmap = null;
                        mUserProfileImage.setImageBitmap(activity.profileBitmap);
                        toast = Toast.makeText(activity,activity.getResources()
                                .getString(R.string.upload_failed), Toast.LENGTH_SHORT);
                    }
                    toast.show();

                } catch (Exception e) {
                    // An exception in the response path falls back to the same restore-and-report
                    // steps as a rejected upload.
                    e.printStackTrace();
                    mProgressUpload.setVisibility(View.GONE);
                    mBtnUpload.setVisibility(View.VISIBLE);
                    activity.dialogBitmap = null;
                    mUserProfileImage.setImageBitmap(activity.profileBitmap);
                    Toast.makeText(activity,activity.getResources()
                            .getString(R.string.upload_failed),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors take the same restore steps as a rejected upload.
                try {
                    mProgressUpload.setVisibility(View.GONE);
                    mBtnUpload.setVisibility(View.VISIBLE);
                    activity.dialogBitmap = null;
                    mUserProfileImage.setImageBitmap(activity.profileBitmap);
                    Toast.makeText(activity,activity.getResources()
                            .getString(R.string.upload_failed),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_picture_dialog);

        ButterKnife.bind(this);

        APIInterface apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        authHeader = UserSession.loginResponse.getToken_type() + " " +
                UserSession.loginResponse.getAccess_token();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Without a chosen image, Upload only shows a prompt; resetting the progress
                    // bar and button keeps the controls idle.
                    if(activity.dialogBitmap != null){

                        mProgressUpload.setVisibility(View.VISIBLE);
                        mBtnUpload.setVisibility(View.GONE);
                        ModelPictureUpload picture = new ModelPictureUpload();

                        // For example, a bitmap whose Base64 text is ABC gives
                        // "data:image/png;base64,ABC"; the prefix labels the data as PNG.
                        String str64Format = "data:image/png;base64,"
                                + AppUtils.bitmapToBase64(activity.dialogBitmap);
                        picture.setBase64String(str64Format);
                        // customerName takes the session's userId, while userId comes from the
                        // profile being edited; the two values come from different sources.
                        picture.setCustomerName(UserSession.userId);
                        picture.setUserId(profile.getUserId());

                        uploadPicture(picture);
                    } else {
                        mProgressUpload.setVisibility(View.GONE);
                        mBtnUpload.setVisibility(View.VISIBLE);
                        Toast.makeText(activity,activity.getResources()
                                .getString(R.string.selectProfilePic),Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }
        });

        // A null profileBitmap leaves the layout's default image in place.
        if(activity.profileBitmap != null) {
            mUserProfileImage.setImageBitmap(activity.profileBitmap);
        }

        // With permission, this opens a chooser for any image type, and the pick is delivered to
        // the activity's onActivityResult with request code 101. Without permission, it requests
        // READ_EXTERNAL_STORAGE with request code 102.
        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasStoragePermission()) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.selectProfile)), 101);
                } else {
                    // ask permission
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}
                                , 102);
                }
            }
        });

    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted to the activity.
     */
    private boolean hasStoragePermission() {
        if ( ContextCompat.checkSelfPermission( activity,
                Manifest.permission.READ_EXTERNAL_STORAGE )
                == PackageManager.PERMISSION_GRANTED )
            return true; // permission has been granted
        else
            return false; // still need to get the permission
    }
}
