/*
 * Shows one tab and one pager page per section of the course held by the host
 * CourseDetailsNewActivity. onCreateView binds the views, reads the sections from the activity's
 * course details and calls setupTabs. setupTabs builds a FragmentDynamicSection per section with
 * the section and its index as arguments, adds a styled tab and records the page title.
 * SectionPagerAdapter serves pages from the fragments and titles lists and the sectionCount
 * counter, and two listeners keep the tab selection and pager position in step.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelSection;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentSections extends Fragment {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    View rootView;
    /**
     * Set by casting the host activity, which throws if the fragment sits in another activity
     * type.
     */
    CourseDetailsNewActivity activity;
    ModelCourseDetails courseDetails;
    List<ModelSection> sections;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.sectionContainer)
    FrameLayout mSectionContainer;
    private SectionPagerAdapter pagerAdapter;
    /**
     * Equals the number of entries in fragments after setupTabs, and is what the adapter reports
     * as its page count.
     */
    private int sectionCount = 0;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    /**
     * To set up a tab for each section of the course
     */
    private void setupTabs(ViewPager viewPager) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // The lists and counter are reset first, so a repeated call starts again from index zero.
        fragments.clear();
        titles.clear();
        sectionCount = 0;

        /*To add a fragment and a tab for each section*/
        for (int i = 0; i < sections.size(); i++) {

            ModelSection section = sections.get(i);
            FragmentDynamicSection fragment = new FragmentDynamicSection();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ModelSection", section);
            // The section number is zero-based while the title uses i + 1; for example, index 0 is
            // titled with the section text followed by 1.
            bundle.putInt("SectionNumber", i);
            fragment.setArguments(bundle);

            /* To create the tab title for each section */
            AppCompatTextView sectionTitle = new AppCompatTextView(activity);
            sectionTitle.setText(getResources().getString(R.string.sectionTitleText) + " " + String.valueOf(i + 1));
            sectionTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorCourseDetailsTabBackground));
            sectionTitle.setBackgroundColor(Color.WHITE);
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(sectionTitle);
            // Tabs are added in the same loop order as the fragments, so tab i matches page i.
            mTabLayout.addTab(tab);

            /* To add the fragments and titles to the respective array list*/
            fragments.add(fragment);
            titles.add(getResources().getString(R.string.sectionTitleText) + " " + String.valueOf(i + 1));
            sectionCount++;
        }

        /*To set the adapter for section view pager*/
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        // The two listeners link the pager and the tabs in both directions: swiping selects the
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_section, container, false);
        ButterKnife.bind(this, rootView);
        activity = (CourseDetailsNewActivity) getActivity();
        courseDetails = activity.courseDetails;
        sections = courseDetails.getSections();
        setupTabs(mViewPager);
        return rootView;
    }

    /* An adapter for viewpager that handles sections of a course*/
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return sectionCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in setupTabs for that position rather than a new one.
            return fragments.get(position);
        }
    }
}
