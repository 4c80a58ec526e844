/*
 * Looks up the seven views FragmentMyProfile binds and stores them into its fields: the five menu
 * cards and the reward points card as CardView, and the QR icon as RelativeLayout. It has to run
 * before onCreateView registers click listeners or hides the key result card, and before
 * onActivityCreated sets the reward card listener.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentMyProfile_ViewBinding implements Unbinder {
    public FragmentMyProfile_ViewBinding(FragmentMyProfile target, View source) {
        target.cardAccountInformation = Utils.findRequiredViewAsType(source, R.id.cardAccountInformation, "field 'cardAccountInformation'", CardView.class);
        target.cardChangePassword = Utils.findRequiredViewAsType(source, R.id.cardChangePassword, "field 'cardChangePassword'", CardView.class);
        target.cardJobResponsibilities = Utils.findRequiredViewAsType(source, R.id.cardJobResponsibilities, "field 'cardJobResponsibilities'", CardView.class);
        target.cardJobGuide = Utils.findRequiredViewAsType(source, R.id.cardJobGuide, "field 'cardJobGuide'", CardView.class);
        target.cardKeyResultArea = Utils.findRequiredViewAsType(source, R.id.cardKeyResultArea, "field 'cardKeyResultArea'", CardView.class);
        // The layout id rewardpoints is stored into the cardrewardpoints field, which gets its
        // click listener in onActivityCreated.
        target.cardrewardpoints = Utils.findRequiredViewAsType(source, R.id.rewardpoints, "field 'cardrewardpoints'", CardView.class);
        // The QR icon is bound as a RelativeLayout; a view of any other type under this id fails
        // the cast.
        target.mQRCodeIcon = Utils.findRequiredViewAsType(source, R.id.qrCodeIcon, "field 'mQRCodeIcon'", RelativeLayout.class);
    }

    @Override
    public void unbind() {

    }
}
