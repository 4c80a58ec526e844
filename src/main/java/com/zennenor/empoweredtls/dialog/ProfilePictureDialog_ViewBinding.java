/*
 * Fills five view fields of a ProfilePictureDialog from the source view, each found by id and cast
 * to its class; findRequiredViewAsType throws when an id is missing or the view has another type,
 * naming the field in its message.
 */
package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfilePictureDialog_ViewBinding implements Unbinder {
    public ProfilePictureDialog_ViewBinding(ProfilePictureDialog target, View source) {
        target.mBtnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'mBtnUpload'", AppCompatButton.class);
        target.mBtnCamera = Utils.findRequiredViewAsType(source, R.id.profileCamera, "field 'mBtnCamera'", LinearLayout.class);
        target.mProgressUpload = Utils.findRequiredViewAsType(source, R.id.progressUpload, "field 'mProgressUpload'", ProgressBar.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", LinearLayout.class);
        target.mUserProfileImage = Utils.findRequiredViewAsType(source, R.id.userProfileImage, "field 'mUserProfileImage'", CircleImageView.class);
    }

    /**
     * Clears nothing, so the target keeps its views after unbind.
     */
    @Override
    public void unbind() {
    }
}
