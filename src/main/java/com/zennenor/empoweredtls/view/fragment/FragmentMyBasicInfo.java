/*
 * Fills the basic info tab: role and user ID as plain text, mobile number and email decrypted with
 * AesCrypto, and a language spinner with a single choice. onCreateView binds the views, reads the
 * profile from the hosting ActivityMyProfile, and then calls populateFields, so the profile must
 * be set before that call.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelProfile;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.view.ActivityMyProfile;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyBasicInfo extends Fragment {

    View view;
    private ModelProfile profile;
    @BindView(R.id.mobileNumber)
    androidx.appcompat.widget.AppCompatEditText mMobileNumber;
    @BindView(R.id.userID)
    androidx.appcompat.widget.AppCompatTextView mEmployeeCode;
    @BindView(R.id.emailId)
    androidx.appcompat.widget.AppCompatTextView mEmailId;
    @BindView(R.id.userRole)
    androidx.appcompat.widget.AppCompatTextView mUserRole;
    @BindView(R.id.spinnerLanguage)
    androidx.appcompat.widget.AppCompatSpinner mSpinnerLanguage;

    /**
     * String.valueOf turns a null getter result into the text "null", so decrypt receives that
     * text rather than null. The role and user ID are set before any decryption, and each
     * decrypted field has its own try, so a failure leaves only that field empty.
     */
    private void populateFields() {
        try {
            mUserRole.setText(String.valueOf(profile.getUserRole()));
            mEmployeeCode.setText(String.valueOf(profile.getUserId()));
            // The mobile number goes into an editable field, while role, user ID and email go into
            // read-only text views.
            mMobileNumber.setText(AesCrypto.decrypt(String.valueOf(profile.getMobileNumber())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mEmailId.setText(AesCrypto.decrypt(String.valueOf(profile.getEmailId())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list holds only "English", so the spinner has one entry at position 0 and shows it,
        // since no other selection is set.
        List<String> languagesList = new ArrayList<>();
        languagesList.add("English");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, languagesList);
        mSpinnerLanguage.setAdapter(adapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_basic_info, container, false);
        // Binding through FragmentMyBasicInfo_ViewBinding must come before populateFields writes
        // into the views.
        ButterKnife.bind(this, view);
        // The cast requires the host to be ActivityMyProfile; the profile must be read before
        // populateFields, which uses it.
        profile = ((ActivityMyProfile) getActivity()).getProfile();
        populateFields();
        return view;

    }
}
