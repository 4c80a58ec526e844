/*
 * Shows the profile menu. Five cards each replace the activity's profileFragment container with a
 * sub-screen and push that change onto the back stack. The QR icon opens a full-screen dialog
 * built from the profile, and the reward points card starts ActivityReviewRewards. onCreateView
 * binds the views, hides the key result card for two specific user IDs, registers this fragment as
 * the click listener for the five cards, keeps the profile and sets the action bar title. The
 * reward card listener is set later, in onActivityCreated.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.QRCodeDialog;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.ActivityMyProfile;
import com.zennenor.empoweredtls.view.ActivityReviewRewards;

public class FragmentMyProfile extends Fragment implements android.view.View.OnClickListener {

    View view;
    private ModelProfile profile;
    @BindView(R.id.cardAccountInformation)
    CardView cardAccountInformation;
    @BindView(R.id.cardChangePassword)
    CardView cardChangePassword;
    @BindView(R.id.cardJobResponsibilities)
    CardView cardJobResponsibilities;
    @BindView(R.id.cardJobGuide)
    CardView cardJobGuide;
    @BindView(R.id.cardKeyResultArea)
    CardView cardKeyResultArea;
    @BindView(R.id.qrCodeIcon)
    RelativeLayout mQRCodeIcon;
    @BindView(R.id.rewardpoints)
    CardView cardrewardpoints;

    /**
     * Runs after onCreateView, so cardrewardpoints is already bound when its listener is set here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardrewardpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ActivityReviewRewards.class);
                startActivity(i);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_new, container, false);
        ButterKnife.bind(this, view);

        // Compares while ignoring case, and UserSession.userId must be non-null at this point. The
        // hidden card still gets the listener below, but a view that is gone cannot be tapped.
        if (UserSession.userId.equalsIgnoreCase("orgalpha") || UserSession.userId.equalsIgnoreCase("orgbeta")) {
            cardKeyResultArea.setVisibility(View.GONE);
        }
        cardAccountInformation.setOnClickListener(this);
        cardChangePassword.setOnClickListener(this);
        cardJobResponsibilities.setOnClickListener(this);
        cardJobGuide.setOnClickListener(this);
        cardKeyResultArea.setOnClickListener(this);

        // Kept in a field because the QR dialog reads it later, when the icon is tapped.
        profile = ((ActivityMyProfile) getActivity()).getProfile();
        ((ActivityMyProfile) getActivity()).actionBar.setTitle(getResources().getString(R.string.profile));
        mQRCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeDialog dialog = new QRCodeDialog(getActivity(), profile);
                // The window is set to fill the screen with a transparent background before show,
                // so only the dialog's own content is visible.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        return view;
    }

    /**
     * Picks the sub-screen and back stack name from the clicked view's id. Example: tapping the
     * change password card shows FragmentChangePassword under "PROFILE_CHANGE_PASS", and pressing
     * back pops it to return here. Any other id routed here opens a new FragmentMyProfile.
     */
    @Override
    public void onClick(View v) {

        // Uses the activity's fragment manager, so the replaced container belongs to the activity
        // layout rather than to this fragment.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        String tag;
        Fragment fragment;
        switch (v.getId()) {
            case R.id.cardAccountInformation:
                fragment = new FragmentProfile();
                tag = "PROFILE_ACCOUNT_INFO";
                break;
            case R.id.cardChangePassword:
                fragment = new FragmentChangePassword();
                tag = "PROFILE_CHANGE_PASS";
                break;
            case R.id.cardJobResponsibilities:
                fragment = new FragmentJobResponsibilities();
                tag = "PROFILE_JOB_RESPONSIBILITIES";
                break;
            case R.id.cardJobGuide:
                fragment = new FragmentJobAid();
                tag = "PROFILE_JOB_AID";
                break;
            case R.id.cardKeyResultArea:
                fragment = new FragmentKeyResultAreas();
                tag = "PROFILE_KEY_RESULT";
                break;
            default:
                fragment = new FragmentMyProfile();
                tag = "PROFILE";
        }
        fragmentTransaction.addToBackStack(tag);
        // The animations apply to operations added after this call, so it has to come before
        // replace to affect it.
        fragmentTransaction.setCustomAnimations(R.anim.tran_right_in, R.anim.tran_right_out);
        fragmentTransaction.replace(R.id.profileFragment, fragment);
        fragmentTransaction.commit();
    }
}
