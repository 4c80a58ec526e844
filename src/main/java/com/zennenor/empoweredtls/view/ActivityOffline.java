/*
 * onCreate binds the views and builds the adapter over the courses field once. The tap handler
 * passes only the course id on. onResume then runs loadCourses on every show, which clears and
 * refills that same list in place and notifies the adapter. The list object is final and shared
 * with the adapter, so it is never replaced. The store read, the refresh and the visibility switch
 * between the list and the empty text all happen in one call on the main thread.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;

import app.data.store.ContentDao;
import app.db.model.CompletionRecord;
import app.ui.adapter.OfflineCourseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the courses stored on the device for the signed-in user and organisation. A tap opens
 * ActivityOfflineCourseDetails for that course.
 */
public class ActivityOffline extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycleCourses)
    RecyclerView mRecycleCourses;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.textNoCourse)
    AppCompatTextView mTextNoCourse;

    /**
     * Handed to the adapter in onCreate, so loadCourses changes its contents rather than assigning
     * a new list; a new list here would no longer be the one the adapter was given.
     */
    private final List<CompletionRecord> courses = new ArrayList<>();
    private OfflineCourseAdapter courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_courses);
        ButterKnife.bind(this);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. The setting is
        // read only here, so a later change to AppState.screenCaptureBlocked needs the activity
        // recreated to take effect.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setSupportActionBar(mToolbar);

        // The adapter must exist before onResume, because loadCourses calls notifyDataSetChanged
        // on it, and onCreate always runs first.
        courseAdapter = new OfflineCourseAdapter(this, courses);
        mRecycleCourses.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycleCourses.setAdapter(courseAdapter);
        courseAdapter.setOnCourseClickListener(new OfflineCourseAdapter.OnOfflineCourseClickListener() {
            @Override
            public void onCourseClick(CompletionRecord courseDetails) {
                Intent intent = new Intent(ActivityOffline.this, ActivityOfflineCourseDetails.class);
                // The details screen receives only the course id, under the key "CourseID", and
                // not the whole record.
                intent.putExtra("CourseID", courseDetails.getCourseId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since the details screen can delete modules.
        loadCourses();
    }

    /**
     * The offline log-in leaves the user name in UserSession.userName and the organisation in
     * UserSession.userId, the pair the store's assignment table is keyed by.
     */
    private void loadCourses() {
        mProgressBar.setVisibility(View.VISIBLE);
        courses.clear();
        // The list was cleared just above, so a failing read is logged and leaves it empty, and
        // the user sees the no-course text rather than an error.
        try {
            courses.addAll(new ContentDao(this).getCoursesFor(UserSession.userName, UserSession.userId));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        courseAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
        // Exactly one of the empty text and the list is visible: for example, zero courses shows
        // the text and hides the list.
        mTextNoCourse.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
        mRecycleCourses.setVisibility(courses.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
