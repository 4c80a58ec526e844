/*
 * Looks up the five views that FragmentMyBasicInfo binds and stores them into its fields, each
 * cast to its declared type: the mobile number as an editable text view, the user ID, email and
 * role as text views, and the language selector as a spinner.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;

public class FragmentMyBasicInfo_ViewBinding implements Unbinder {
    public FragmentMyBasicInfo_ViewBinding(FragmentMyBasicInfo target, View source) {
        target.mMobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mMobileNumber'", AppCompatEditText.class);
        // The userID layout id is stored into the mEmployeeCode field, which populateFields fills
        // with the profile's user ID.
        target.mEmployeeCode = Utils.findRequiredViewAsType(source, R.id.userID, "field 'mEmployeeCode'", AppCompatTextView.class);
        target.mEmailId = Utils.findRequiredViewAsType(source, R.id.emailId, "field 'mEmailId'", AppCompatTextView.class);
        target.mUserRole = Utils.findRequiredViewAsType(source, R.id.userRole, "field 'mUserRole'", AppCompatTextView.class);
        target.mSpinnerLanguage = Utils.findRequiredViewAsType(source, R.id.spinnerLanguage, "field 'mSpinnerLanguage'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {

    }
}
