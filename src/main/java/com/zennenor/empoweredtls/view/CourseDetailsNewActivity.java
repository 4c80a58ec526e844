/*
 * Shows one course as swipeable tabs loaded from the server. onCreate reads the course id from the
 * launching intent and, when the device is online, calls loadCourseDetails, which fetches the
 * course model asynchronously. The first successful response builds the tabs through setupTabs,
 * which also sets tabCount and hasModules; CoursePagerAdapter reads both to decide how many pages
 * exist and which fragment each holds. onResume fetches again with isRefresh set, so a successful
 * refresh only replaces the shared model and broadcasts "value_changed_refresh". Failures show a
 * one-button dialog whose dismissal closes the screen, and onDestroy broadcasts the course's
 * status for the course list.
 */
package com.zennenor.empoweredtls.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentCourseDetails;
import com.zennenor.empoweredtls.view.fragment.FragmentModules;
import com.zennenor.empoweredtls.view.fragment.FragmentSections;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetailsNewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.courseNotAvailable)
    AppCompatTextView mCourseNotAvailable;

    public boolean certificateAvailable;
    public boolean hasAdaptiveAssessment, hasAssessment, hasPreAssessment;
    /**
     * Set once in onCreate, from either the notification string extra or the int extra, and sent
     * with every getCourseModules call.
     */
    private int courseId;
    /**
     * Set by setupTabs when the course has at least one module; CoursePagerAdapter uses it to
     * decide whether page 1 is modules or sections.
     */
    private boolean hasModules = false;
    /**
     * Replaced on each successful response and always assigned together with modelCourseDetails,
     * so both names point to the same object.
     */
    public ModelCourseDetails courseDetails;
    // FragmentModules reads the same model under this name.
    public ModelCourseDetails modelCourseDetails;
    private CoursePagerAdapter pagerAdapter;
    public boolean hasFeedback;
    /**
     * Built in onCreate and rebuilt in onResume; loadCourseDetails calls it without a null check.
     */
    APIInterface apiInterface;
    /**
     * Token type and access token joined by one space, for example "Bearer abc123"; rebuilt in
     * onResume so the current session token is sent.
     */
    String authHeader;
    /**
     * Starts at 1 for the details tab, which is always present; setupTabs adds one for each extra
     * tab, giving 1 to 3, and getCount returns it.
     */
    int tabCount = 1;
    public boolean hasAssignment=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_new);

        ButterKnife.bind(this);

        // With AppState.screenCaptureBlocked set, FLAG_SECURE keeps this window out of screenshots, screen
        // recordings and non-secure displays.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar returns null when the theme has no action bar; the try block catches
        // the resulting exception, so a missing bar is only logged.
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        try {
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);

            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A launch from a notification carries the id as a string under "CourseID", which parseInt
        // converts and which throws on a non-numeric value; other launches pass an int under
        // "CourseId".
        if (getIntent().getExtras().containsKey("isNotification")) {
            courseId = Integer.parseInt(getIntent().getExtras().getString("CourseID"));
        } else {
            String courseThumbnail = "";
            String strCourseCode;
            String strCourseTitle;
            String strCourseDesc;
            String totalModules;
            if (getIntent().getExtras().containsKey("ThumbnailPath")) {
                courseThumbnail = getIntent().getExtras().getString("ThumbnailPath");
            }
            strCourseCode = getIntent().getExtras().getString("CourseCode");
            strCourseTitle = getIntent().getExtras().getString("CourseTitle");
            strCourseDesc = getIntent().getExtras().getString("CourseDescription");
            courseId = getIntent().getExtras().getInt("CourseId");
            totalModules = getIntent().getExtras().getString("CourseType");
        }

        // When the device is offline at start, no request is made and the dialog closes the screen
        // once dismissed.
        if (NetworkUtils.isNetworkAvailable(this)) {

            // Clears any tabs already present and resets both model names to an empty model before
            // loading.
            if (tabLayout.getTabCount() > 0) {
                tabLayout.removeAllTabs();
                courseDetails = modelCourseDetails = new ModelCourseDetails();
            }

            mProgressBar.setVisibility(View.VISIBLE);
            try {
                loadCourseDetails(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showNoConnectionDialog();
        }
    }

    /**
     * Sends one asynchronous getCourseModules request; the Retrofit callbacks run later on the
     * main thread, so the model is only available after they arrive. With isRefresh false the
     * response builds the tabs; with true the existing tabs are kept and a broadcast is sent
     * instead.
     */
    private void loadCourseDetails(final boolean isRefresh) throws Exception {
        try {
            Call<ModelCourseDetails> modules = apiInterface.getCourseModules(authHeader, courseId);

            modules.enqueue(new Callback<ModelCourseDetails>() {
                @Override
                public void onResponse(Call<ModelCourseDetails> call, Response<ModelCourseDetails> response) {
                    try {
                        mProgressBar.setVisibility(View.GONE);
                        new AppUtils<ModelCourseDetails>().handleUnauthorized(response, CourseDetailsNewActivity.this);

                        // Needs a non-null body and code() equal to 200. Any other response leaves
                        // courseDetails as it was and shows the not-available text.
                        if (response.body() != null
                                && response.raw().code() == 200) {
                            courseDetails = modelCourseDetails = response.body();
                            mCourseNotAvailable.setVisibility(View.GONE);

                            // Only the load started in onCreate builds tabs; the load from
                            // onResume sends "value_changed_refresh" instead, so tabs are never
                            // added a second time.
                            if (!isRefresh) {
                                setupTabs();
                            } else {
                                Intent intent = new Intent("value_changed_refresh");
                                sendBroadcast(intent);
                            }
                        } else {
                            mCourseNotAvailable.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any exception while applying the response, including one thrown from
                        // setupTabs, leads to the same dialog used in onFailure, so the user sees
                        // it and the screen closes.
                        e.printStackTrace();
                        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        CustomAlertDialog alertDialog = new CustomAlertDialog(CourseDetailsNewActivity.this, modelAlertDialog);
                        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {

                                alertDialog.dismiss();
                            }
                        });
                        // Closing by the button, the back key or an outside touch all end in this
                        // listener, so every way of closing the dialog finishes the activity.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<ModelCourseDetails> call, Throwable t) {
                    try {
                        mProgressBar.setVisibility(View.GONE);
                        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
                        modelAlertDialog.setSuccess(false);
                        modelAlertDialog.setInfo(false);
                        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
                        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
                        modelAlertDialog.setPositiveEnabled(true);
                        modelAlertDialog.setNegativeEnabled(false);
                        modelAlertDialog.setNeutralEnabled(false);
                        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
                        CustomAlertDialog alertDialog = new CustomAlertDialog(CourseDetailsNewActivity.this, modelAlertDialog);
                        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {

                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        alertDialog.show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Builds the tab strip and pager from courseDetails and needs a loaded model, because it reads
     * the sizes of getModulesList and getSections. For example, 4 modules and 0 sections gives the
     * tabs details and modules with tabCount 2. 0 modules and 2 sections gives details and
     * sections with tabCount 2 and hasModules false. Both lists non-empty give 3 tabs.
     */
    private void setupTabs() {
        LayoutInflater inflater = (LayoutInflater) CourseDetailsNewActivity.this.getSystemService
                (CourseDetailsNewActivity.this.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.tab_view_parent, null, false);
        AppCompatTextView textView = view.findViewById(R.id.tabText);
        textView.setText(getResources().getString(R.string.courseDetailsText));
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));

        if (courseDetails.getModulesList().size() > 0) {
            hasModules = true;
            View viewSection = inflater.inflate(R.layout.tab_view_parent, null, false);
            AppCompatTextView textViewSection = viewSection.findViewById(R.id.tabText);
            textViewSection.setText(getResources().getString(R.string.modulesText));
            tabLayout.addTab(tabLayout.newTab().setCustomView(viewSection));
            tabCount++;
        }

        if (courseDetails.getSections().size() > 0) {
            View viewSection = inflater.inflate(R.layout.tab_view_parent, null, false);
            AppCompatTextView textViewSection = viewSection.findViewById(R.id.tabText);
            textViewSection.setText(getResources().getString(R.string.sectionText));
            tabLayout.addTab(tabLayout.newTab().setCustomView(viewSection));
            tabCount++;
        }

        // The adapter is created only after tabCount and hasModules are set for this model,
        // because the pager reads getCount and getItem from it.
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        // Keeps one page on each side in memory, so with three tabs all three fragments stay alive
        // while the middle one is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        // The two listeners keep pager and tab strip in step in both directions: swiping selects
        // the matching tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        mProgressBar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Sends the course's latest status to the course list under "ProgressStatus"; nothing is
        // sent when no model or no status was loaded.
        Intent courseListRefresh = new Intent("course_list_refresh");
        if (courseDetails != null && courseDetails.getStatus() != null) {
            courseListRefresh.putExtra("ProgressStatus", courseDetails.getStatus());
            sendBroadcast(courseListRefresh);
        }
        super.onDestroy();
    }

    /**
     * The state adapter asks getItem whenever it needs a page, so each fragment is created fresh
     * and is not stored in this class.
     */
    public class CoursePagerAdapter extends FragmentStatePagerAdapter {

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        // Tab order: details first, then modules (if any), then sections (if any).
        @Override
        public Fragment getItem(int position) {
            // Example with no modules and tabCount 2: position 1 fails the hasModules test and
            // returns FragmentSections. The last branch returns the details fragment for any
            // position outside 0 to 2.
            if (position == 0)
                return new FragmentCourseDetails();
            else if (position == 1 && hasModules)
                return new FragmentModules();
            else if (position == 1 || position == 2)
                return new FragmentSections();
            else
                return new FragmentCourseDetails();
        }
    }

    /**
     * Used when the device is offline at start; the dialog has only an OK button, and closing it
     * in any way finishes the activity.
     */
    private void showNoConnectionDialog() {
        ModelAlertDialog modelAlertDialog = new ModelAlertDialog();
        modelAlertDialog.setSuccess(false);
        modelAlertDialog.setInfo(false);
        modelAlertDialog.setAlertTitle(getResources().getString(R.string.noConnection));
        modelAlertDialog.setAlertMsg(getResources().getString(R.string.noInternet));
        modelAlertDialog.setPositiveEnabled(true);
        modelAlertDialog.setNegativeEnabled(false);
        modelAlertDialog.setNeutralEnabled(false);
        modelAlertDialog.setTextPositiveBtn(getResources().getString(R.string.ok));
        CustomAlertDialog alertDialog = new CustomAlertDialog(CourseDetailsNewActivity.this, modelAlertDialog);
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {

                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        mProgressBar.setVisibility(View.VISIBLE);
        try {
            // The service and header are rebuilt here so that a token changed in UserSession since
            // onCreate is used.
            apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
            authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
            loadCourseDetails(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
