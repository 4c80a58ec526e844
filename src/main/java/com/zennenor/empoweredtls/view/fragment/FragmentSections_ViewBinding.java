/*
 * Finds the tab layout, view pager and section container by id inside the inflated root and
 * assigns them to the fragment's fields for ButterKnife.bind. findRequiredViewAsType throws if any
 * of the three views is absent or has another type.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentSections_ViewBinding implements Unbinder {
  public FragmentSections_ViewBinding(FragmentSections target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.sectionContainer, "field 'mSectionContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
