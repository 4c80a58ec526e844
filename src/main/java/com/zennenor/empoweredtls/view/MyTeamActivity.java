/*
 * Shows the signed-in user's name, email and profile picture above two tabs, one holding
 * FragmentMyTeam and one holding FragmentMySupervisor. onCreate binds the views and fills the
 * header from UserSession.userDetails, decrypting the stored email. It then attaches
 * TeamPagerAdapter to the ViewPager and links the pager and the TabLayout with one listener in
 * each direction.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentMySupervisor;
import com.zennenor.empoweredtls.view.fragment.FragmentMyTeam;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyTeamActivity extends AppCompatActivity {
    private ViewPager viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userProfileImage)
    CircleImageView userProfileImage;
    @BindView(R.id.userName)
    AppCompatTextView userName;
    @BindView(R.id.userEmail)
    AppCompatTextView userEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        ButterKnife.bind(this);
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null; the resulting exception is caught and logged, so
        // the toolbar simply lacks the up arrow and the activity does not crash.
        try {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // The email is held encrypted in UserSession and decrypted for display; if decryption
        // throws, the name already set stays and the email view keeps its layout text.
        try {
            userName.setText(UserSession.userDetails.getUserName());
            userEmail.setText(AesCrypto.decrypt(UserSession.userDetails.getEmailId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For a null or empty path no image request is started, so the view shows whatever image
        // the layout gives it.
        if (UserSession.userDetails.getProfilePictureFullPath() != null && UserSession.userDetails.getProfilePictureFullPath().length() > 0) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.profile_gray)
                    .error(R.mipmap.profile_gray);

            RequestManager glide = Glide.with(this);
            // The default options are applied before load, so the gray profile image shows while
            // the picture loads and also when loading fails.
            glide.applyDefaultRequestOptions(options);
            glide.load(UserSession.userDetails.getProfilePictureFullPath())
                    .into(userProfileImage);
        }
        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // These two listeners keep the pager and the tabs in step both ways: swiping moves the tab
        // indicator, and tapping a tab changes the page. Tabs are not created from the adapter, so
        // the layout's tab order must match the page order in getItem.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private TeamPagerAdapter pagerAdapter;

    /**
     * Supplies the two pages. FragmentPagerAdapter calls getItem only when the FragmentManager
     * does not already hold the fragment for a position, so each page is created once and then
     * reused.
     */
    public class TeamPagerAdapter extends FragmentPagerAdapter {

        public TeamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 falls back to the team fragment, though getCount
            // limits positions to those two.
            Fragment fragment = new FragmentMyTeam();
            if (position == 0) {
                fragment = new FragmentMyTeam();
            } else if (position == 1) {
                fragment = new FragmentMySupervisor();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
