/*
 * Hosts two pages in a ViewPager, the reward-points fragment and the rule-book fragment, with a
 * TabLayout to switch between them. onCreate binds the views, sets up the back arrow and attaches
 * RewardsPagerAdapter. It then links the tabs and the pager in both directions, so a swipe selects
 * the matching tab and a tab tap moves the pager.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.view.fragment.FragmentRewardPoints;
import com.zennenor.empoweredtls.view.fragment.FragmentRuleBook;
import com.google.android.material.tabs.TabLayout;

public class ActivityReviewRewards extends AppCompatActivity {

	private RewardsPagerAdapter pagerAdapter;

	@BindView(R.id.rewardreviewtabs)
	TabLayout tabLayout;
	@BindView(R.id.rewardcontainer)
	ViewPager mViewPager;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_rewards);
		ButterKnife.bind(this);
		// With AppState.screenCaptureBlocked on, FLAG_SECURE blocks screenshots and hides the screen in
		// recents.
		if (AppState.screenCaptureBlocked)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		setSupportActionBar(toolbar);
		final ActionBar actionbar = getSupportActionBar();
		try {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
			actionbar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		pagerAdapter = new RewardsPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// One listener for each direction keeps the selected tab and the current page in step. The
		// adapter does not create the tabs themselves.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

	}

	public class RewardsPagerAdapter extends FragmentPagerAdapter {

		public RewardsPagerAdapter (FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two cases in getItem.
			return 2;
		}

		@Override
		public Fragment getItem (int i) {
			// Starts as a reward-points fragment, so a position other than 0 or 1 still returns a
			// fragment. FragmentPagerAdapter calls this only when it holds no fragment yet for
			// that position.
			Fragment fragment = new FragmentRewardPoints();
			switch (i) {
				case 0:
					fragment = new FragmentRewardPoints();
					break;
				case 1:
					fragment = new FragmentRuleBook();
					break;
			}

			return fragment;
		}
	}

}
