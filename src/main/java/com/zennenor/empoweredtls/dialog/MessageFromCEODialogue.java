package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.zennenor.empoweredtls.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Declares only view fields; they are filled by the generated binding class, which needs every
 * listed id present.
 */
public class MessageFromCEODialogue extends Dialog {

    @BindView(R.id.messageHeading) AppCompatTextView mMessageHeading;
    @BindView(R.id.ceoProfileImage) CircleImageView mCeoProfileImage;

    @BindView(R.id.ceoMessage) WebView mCeoMessage;
    @BindView(R.id.btnClose) LinearLayout mBtnClose;
    @BindView(R.id.view1) View view1;
    @BindView(R.id.view2) View view2;

    protected MessageFromCEODialogue() {
        super(null);
    }
}
