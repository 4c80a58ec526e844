/*
 * Looks up the home screen's views in an inflated layout and stores each one in a field of the
 * given HomePageActivity, so the activity can use them without doing its own lookups. All of the
 * work happens in the constructor: each view is found by resource id, checked and cast to its
 * declared widget class, and written straight into the activity field. unbind then does nothing.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.empoweredtls.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements the ButterKnife Unbinder contract so an instance can stand where a binding is
 * expected; all the state it touches lives on the activity, not on this object.
 */
public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Must run after the activity's layout is inflated, since mainView is searched for every id.
     * If an id is absent or the view is not of the requested class, findRequiredViewAsType throws,
     * and the quoted field description is put in the message. The fields written here are reached
     * from this class, so they cannot be private on HomePageActivity.
     */
    public HomePageActivity_ViewBinding(HomePageActivity viewModel, View mainView) {
        viewModel.container = Utils.findRequiredViewAsType(mainView, R.id.container, "field 'container'", FrameLayout.class);
        viewModel.toolbar = Utils.findRequiredViewAsType(mainView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        viewModel.mDrawerLayout = Utils.findRequiredViewAsType(mainView, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        viewModel.navigationView = Utils.findRequiredViewAsType(mainView, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        viewModel.navigation_home = Utils.findRequiredViewAsType(mainView, R.id.navigation_home, "field 'navigation_home'", LinearLayout.class);
        viewModel.navigation_profile = Utils.findRequiredViewAsType(mainView, R.id.navigation_profile, "field 'navigation_profile'", LinearLayout.class);
        viewModel.navigation_survey = Utils.findRequiredViewAsType(mainView, R.id.navigation_survey, "field 'navigation_survey'", LinearLayout.class);
        // The navigation_discussion field is filled from the view with id navigation_progress, so
        // changing either the layout id or this line changes which row the activity treats as that
        // item.
        viewModel.navigation_discussion = Utils.findRequiredViewAsType(mainView, R.id.navigation_progress, "field 'navigation_discussion'", LinearLayout.class);
        viewModel.navigation_todo = Utils.findRequiredViewAsType(mainView, R.id.navigation_todo, "field 'navigation_todo'", LinearLayout.class);
        viewModel.navigation_poll = Utils.findRequiredViewAsType(mainView, R.id.navigation_poll, "field 'navigation_poll'", LinearLayout.class);
        viewModel.navigation_explore = Utils.findRequiredViewAsType(mainView, R.id.navigation_explore, "field 'navigation_explore'", LinearLayout.class);
        viewModel.navigation_mycourses = Utils.findRequiredViewAsType(mainView, R.id.navigation_mycourses, "field 'navigation_mycourses'", LinearLayout.class);
        viewModel.navigation_history = Utils.findRequiredViewAsType(mainView, R.id.navigation_history, "field 'navigation_history'", LinearLayout.class);
        viewModel.menuIcon = Utils.findRequiredViewAsType(mainView, R.id.menuIcon, "field 'menuIcon'", AppCompatImageView.class);
        // The field searchtollbar takes the view with id searchtoolbar; the two spellings differ,
        // so a rename must update the field and the id separately.
        viewModel.searchtollbar = Utils.findRequiredViewAsType(mainView, R.id.searchtoolbar, "field 'searchtollbar'", Toolbar.class);
        viewModel.mNotificationTitleDialog = Utils.findRequiredViewAsType(mainView, R.id.titleDialog, "field 'mNotificationTitleDialog'", RelativeLayout.class);
        viewModel.mNotificationCloseDialog = Utils.findRequiredViewAsType(mainView, R.id.closeDialog, "field 'mNotificationCloseDialog'", AppCompatImageView.class);
        viewModel.mListNotifications = Utils.findRequiredViewAsType(mainView, R.id.listNotifications, "field 'mListNotifications'", ListView.class);
        viewModel.mNoNotification = Utils.findRequiredViewAsType(mainView, R.id.noNotification, "field 'mNoNotification'", AppCompatTextView.class);
        viewModel.orgLogo = Utils.findRequiredViewAsType(mainView, R.id.orgLogo, "field 'orgLogo'", AppCompatImageView.class);
        viewModel.mListMenuItem = Utils.findRequiredViewAsType(mainView, R.id.list_menu_items, "field 'mListMenuItem'", ListView.class);
    }

    /**
     * The body is empty, so every activity field assigned in the constructor keeps its view
     * reference after this call.
     */
    @Override
    public void unbind() {
        // Nothing is held by this binding.
    }
}
