/*
 * Holds the views of a dialog with a heading, a round profile image, web content in a WebView and
 * a close control. The constructor inflates and binds at once, so the fields are usable as soon as
 * the dialog is built. Nothing here fills the views or handles clicks.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The CEO's message: its views, filled by the binding class, which needs every listed id present
 * in dialog_message_from_ceo.
 */
public class MessageFromCEODialogue extends Dialog {

    @BindView(R.id.messageHeading) AppCompatTextView mMessageHeading;
    @BindView(R.id.ceoProfileImage) CircleImageView mCeoProfileImage;

    @BindView(R.id.ceoMessage) WebView mCeoMessage;
    @BindView(R.id.btnClose) LinearLayout mBtnClose;
    @BindView(R.id.view1) View view1;
    @BindView(R.id.view2) View view2;

    protected MessageFromCEODialogue(Context context) {
        super(context);
        setContentView(R.layout.dialog_message_from_ceo);
        ButterKnife.bind(this);
    }
}
