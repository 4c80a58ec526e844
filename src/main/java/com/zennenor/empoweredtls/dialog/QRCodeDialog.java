package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelProfile;

/**
 * Shows the user's QR code with the user id under it. The build has no QR library, so the image
 * is a plain placeholder (R.mipmap.qr_code_placeholder) and the user id text is what the dialog
 * carries.
 */
public class QRCodeDialog extends Dialog {

    @BindView(R.id.qrCodeImage)
    AppCompatImageView mQRCodeImage;
    @BindView(R.id.qrUserId)
    AppCompatTextView mQRUserId;
    @BindView(R.id.btnClose)
    AppCompatImageView mBtnClose;

    private ModelProfile profile;

    public QRCodeDialog(Context context, ModelProfile profile) {
        super(context);
        this.profile = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);
        ButterKnife.bind(this);

        mQRCodeImage.setImageResource(R.mipmap.qr_code_placeholder);
        if (profile != null && profile.getUserId() != null) {
            mQRUserId.setText(profile.getUserId());
        }
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
