/*
 * Runs the main screen after sign-in: it applies the organisation theme, fills the drawer menu,
 * wires the bottom bar and the notifications panel, and fetches the user's details. On first
 * creation it also puts the home fragment into the container. Drawer entries and most bottom-bar
 * items go through openMenu, which records selectedMenuId and either swaps the container fragment
 * or starts another activity. Theme, session token and user details live in the static
 * UserSession, which this activity reads and, for userDetails, writes. The notifications panel is
 * a view inside the layout whose visibility showNotifications, its close button and the back key
 * switch.
 */
package com.zennenor.empoweredtls.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMenu;
import com.zennenor.empoweredtls.model.ModelNotification;
import com.zennenor.empoweredtls.model.ModelUserDetails;
import com.zennenor.empoweredtls.profab.ActivityProfab;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppFeatureFlags;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentDashboardDesign2;
import com.zennenor.empoweredtls.view.fragment.FragmentHomePage;
import com.zennenor.empoweredtls.view.fragment.FragmentPollList;
import com.zennenor.empoweredtls.view.fragment.FragmentUserProgress;

import app.ui.adapter.MenuAdapter;
import app.ui.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home hub. R.id.container holds the dashboard (or the older home page), the poll list or the
 * progress chart; the bottom bar and the drawer list start the other screens. The notifications
 * panel opens from the toolbar menu.
 */
public class HomePageActivity extends AppCompatActivity {
    private static final String TAG = "HomePageActivity";

    /**
     * Menu ids are stored in each ModelMenu and switched on in openMenu; they only need to be
     * distinct, and MENU_HOME is the initial selection.
     */
    public static final int MENU_HOME = 100;
    public static final int MENU_MY_COURSES = 101;
    public static final int MENU_EXPLORE = 102;
    public static final int MENU_HISTORY = 103;
    public static final int MENU_PROFILE = 104;
    public static final int MENU_MY_TEAM = 105;
    public static final int MENU_SUGGESTIONS = 106;
    public static final int MENU_CALENDAR = 107;
    public static final int MENU_SOCIAL = 108;
    public static final int MENU_PROFAB = 109;
    public static final int MENU_PREMIUM = 110;
    public static final int MENU_PROGRESS = 111;
    public static final int MENU_OFFLINE = 112;
    public static final int MENU_SETTINGS = 113;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.navigation_home)
    LinearLayout navigation_home;
    @BindView(R.id.navigation_profile)
    LinearLayout navigation_profile;
    @BindView(R.id.navigation_survey)
    LinearLayout navigation_survey;
    /**
     * Although it is named navigation_discussion, this field is bound to R.id.navigation_progress
     * and opens the progress chart.
     */
    @BindView(R.id.navigation_progress)
    LinearLayout navigation_discussion;
    @BindView(R.id.navigation_todo)
    LinearLayout navigation_todo;
    @BindView(R.id.navigation_poll)
    LinearLayout navigation_poll;
    @BindView(R.id.navigation_explore)
    LinearLayout navigation_explore;
    @BindView(R.id.navigation_mycourses)
    LinearLayout navigation_mycourses;
    @BindView(R.id.navigation_history)
    LinearLayout navigation_history;
    @BindView(R.id.menuIcon)
    AppCompatImageView menuIcon;
    /**
     * This toolbar only receives the organisation's navigation icon in applyOrgTheme.
     */
    @BindView(R.id.searchtoolbar)
    Toolbar searchtollbar;
    /**
     * Root of the notifications panel; its visibility serves as the panel's open state and is read
     * by onBackPressed.
     */
    @BindView(R.id.titleDialog)
    RelativeLayout mNotificationTitleDialog;
    @BindView(R.id.closeDialog)
    AppCompatImageView mNotificationCloseDialog;
    @BindView(R.id.listNotifications)
    ListView mListNotifications;
    @BindView(R.id.noNotification)
    AppCompatTextView mNoNotification;
    @BindView(R.id.orgLogo)
    AppCompatImageView orgLogo;
    @BindView(R.id.list_menu_items)
    ListView mListMenuItem;

    /**
     * Menu id of the drawer entry shown as selected. MenuAdapter compares each row with it.
     */
    public int selectedMenuId = MENU_HOME;
    /**
     * Created in setUpMenu, so openMenu, which calls notifyDataSetChanged on it, must not run
     * before setUpMenu.
     */
    public MenuAdapter menuAdapter;

    /**
     * Drawer rows in display order; a clicked row's position indexes straight into this list to
     * find its menu id.
     */
    private final List<ModelMenu> menus = new ArrayList<>();
    /**
     * Rendered by notificationAdapter and filled only by the showNotifications callback.
     */
    private final List<ModelNotification> notifications = new ArrayList<>();
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The organisation theme has to be set before the layout is inflated.
        if (UserSession.orgTheme != null && UserSession.orgTheme.getTheme_id() != 0) {
            // Runs only when an organisation theme with a non-zero id exists; otherwise the
            // activity keeps its default theme.
            setTheme(UserSession.orgTheme.getTheme_id());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        ButterKnife.bind(this);
        // The flag is set right after inflation, before the window is first drawn.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar() may return null, and the catch then only logs so that onCreate
        // goes on.
        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // Runs after binding and setSupportActionBar because it changes bound views, including the
        // toolbar.
        applyOrgTheme();

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // setUpMenu must come before any openMenu call, and setUpNotifications creates the adapter
        // that showNotificationList needs; showHome below relies on neither.
        setUpMenu();
        setUpBottomBar();
        setUpNotifications();
        loadUserDetails();

        // After recreation the fragment manager restores the container's fragment itself, so the
        // home fragment is added only on first creation.
        if (savedInstanceState == null) {
            showHome();
        }
    }

    /**
     * The signed-in user's details (name, e-mail, role, picture) that the team and discussion
     * screens read from UserSession.userDetails.
     */
    private void loadUserDetails() {
        // With no login response there is no token, so the request is skipped and
        // UserSession.userDetails keeps its old value.
        if (UserSession.loginResponse == null) {
            return;
        }
        String auth = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        RetrofitProvider.getGsonRetrofit().create(APIInterface.class).getUserDetails(auth).enqueue(new Callback<ModelUserDetails>() {
            @Override
            public void onResponse(Call<ModelUserDetails> call, Response<ModelUserDetails> response) {
                // Retrofit provides a body only for 2xx responses, so error codes leave the
                // previous details in place.
                if (response.body() != null) {
                    UserSession.userDetails = response.body();
                }
            }

            @Override
            public void onFailure(Call<ModelUserDetails> call, Throwable t) {
                // A failure is only logged, and screens reading UserSession.userDetails see
                // whatever was stored before.
                DebugLog.logError(TAG, "User details failed--> " + t.toString());
            }
        });
    }

    private void applyOrgTheme() {
        if (UserSession.orgTheme == null) {
            return;
        }
        // One try covers all four steps, so if an invalid logo id throws, the menu icon, toolbar
        // colour and navigation icon are skipped too.
        try {
            // A resource id of 0 means the layout's own image or colour is kept for that item.
            if (UserSession.orgTheme.getLogo_id() != 0) {
                orgLogo.setImageResource(UserSession.orgTheme.getLogo_id());
            }
            if (UserSession.orgTheme.getMenu_icon_id() != 0) {
                menuIcon.setImageResource(UserSession.orgTheme.getMenu_icon_id());
            }
            if (UserSession.orgTheme.getColorPrimary_id() != 0) {
                // The theme stores a colour resource id, not a colour value, so ContextCompat
                // resolves it first.
                toolbar.setBackgroundColor(ContextCompat.getColor(this, UserSession.orgTheme.getColorPrimary_id()));
            }
            if (UserSession.orgTheme.getNavigation_icon_id() != 0) {
                searchtollbar.setNavigationIcon(UserSession.orgTheme.getNavigation_icon_id());
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = R.menu.main_menu;
        // An organisation menu replaces main_menu entirely; the notifications panel opens only for
        // R.id.action_notification, so that menu needs an item with the same id.
        if (UserSession.orgTheme != null && UserSession.orgTheme.getMenu_id() != 0) {
            menuId = UserSession.orgTheme.getMenu_id();
        }
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            showNotifications();
            return true;
        }
        // Any other item, including those only in the organisation menu, goes to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    private void setUpMenu() {
        // Clearing first keeps the rows from doubling if setUpMenu runs again.
        menus.clear();
        menus.add(new ModelMenu(MENU_HOME, getString(R.string.hub_menu_home)));
        menus.add(new ModelMenu(MENU_MY_COURSES, getString(R.string.hub_menu_my_courses)));
        menus.add(new ModelMenu(MENU_EXPLORE, getString(R.string.hub_menu_explore)));
        menus.add(new ModelMenu(MENU_HISTORY, getString(R.string.hub_menu_history)));
        menus.add(new ModelMenu(MENU_PROFILE, getString(R.string.hub_menu_profile)));
        menus.add(new ModelMenu(MENU_MY_TEAM, getString(R.string.hub_menu_my_team)));
        menus.add(new ModelMenu(MENU_SUGGESTIONS, getString(R.string.hub_menu_suggestions)));
        menus.add(new ModelMenu(MENU_CALENDAR, getString(R.string.hub_menu_calendar)));
        menus.add(new ModelMenu(MENU_SOCIAL, getString(R.string.hub_menu_social)));
        menus.add(new ModelMenu(MENU_PROFAB, getString(R.string.hub_menu_profab)));
        menus.add(new ModelMenu(MENU_PREMIUM, getString(R.string.hub_menu_premium)));
        menus.add(new ModelMenu(MENU_PROGRESS, getString(R.string.hub_menu_progress)));
        menus.add(new ModelMenu(MENU_OFFLINE, getString(R.string.hub_menu_offline)));
        menus.add(new ModelMenu(MENU_SETTINGS, getString(R.string.hub_menu_settings)));
        menuAdapter = new MenuAdapter(this, menus);
        mListMenuItem.setAdapter(menuAdapter);
        mListMenuItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before openMenu, so it is already shut when the user comes
                // back from a started activity.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                openMenu(menus.get(position).getMenuID());
            }
        });
    }

    private void setUpBottomBar() {
        navigation_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_HOME);
            }
        });
        navigation_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_PROFILE);
            }
        });
        // Survey, to-do and poll bypass openMenu, so selectedMenuId and the drawer highlight stay
        // as they were.
        navigation_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, SurveyActivity.class));
            }
        });
        navigation_discussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_PROGRESS);
            }
        });
        navigation_todo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomePageActivity.this, TODOListActivity.class));
            }
        });
        navigation_poll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poll list replaces the container just as home and progress do, but it has no
                // menu id of its own.
                replaceContainer(new FragmentPollList(), "POLL_LIST");
            }
        });
        navigation_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_EXPLORE);
            }
        });
        navigation_mycourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_MY_COURSES);
            }
        });
        navigation_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MENU_HISTORY);
            }
        });
    }

    /**
     * Opens what a drawer entry or bottom-bar item stands for and marks it as selected.
     */
    private void openMenu(int menuId) {
        // The selection changes for every id, including ones that start another activity and ids
        // that match no case below.
        selectedMenuId = menuId;
        menuAdapter.notifyDataSetChanged();
        Intent intent = null;
        // MENU_HOME and MENU_PROGRESS swap the container fragment and leave intent null; each
        // other listed id sets an intent that is started below.
        switch (menuId) {
            case MENU_HOME:
                showHome();
                break;
            case MENU_PROGRESS:
                replaceContainer(new FragmentUserProgress(), "USER_PROGRESS");
                break;
            case MENU_MY_COURSES:
                intent = new Intent(this, AllCoursesActivity.class);
                intent.putExtra("PageTitle", "My courses");
                break;
            case MENU_EXPLORE:
                intent = new Intent(this, AllCoursesActivity.class);
                // Explore passes the text "null" as status, not a null value; My courses sends no
                // status, and History sends "completed".
                intent.putExtra("status", "null");
                intent.putExtra("PageTitle", "catalogue");
                break;
            case MENU_HISTORY:
                intent = new Intent(this, AllCoursesActivity.class);
                intent.putExtra("status", "completed");
                intent.putExtra("PageTitle", "Completed");
                break;
            case MENU_PROFILE:
                intent = new Intent(this, ActivityMyProfile.class);
                break;
            case MENU_MY_TEAM:
                intent = new Intent(this, MyTeamActivity.class);
                break;
            case MENU_SUGGESTIONS:
                intent = new Intent(this, MySuggestionActivity.class);
                break;
            case MENU_CALENDAR:
                intent = new Intent(this, ActivityMyCalender.class);
                break;
            case MENU_SOCIAL:
                intent = new Intent(this, ActivitySocial.class);
                break;
            case MENU_PROFAB:
                intent = new Intent(this, ActivityProfab.class);
                break;
            case MENU_PREMIUM:
                intent = new Intent(this, PremiumCalculationActivity.class);
                break;
            case MENU_OFFLINE:
                intent = new Intent(this, ActivityOffline.class);
                break;
            case MENU_SETTINGS:
                intent = new Intent(this, ActivitySetting.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void showHome() {
        // Design value 2 selects FragmentDashboardDesign2; any other value, including 0, falls
        // back to FragmentHomePage.
        if (AppFeatureFlags.dashboardDesign == 2) {
            replaceContainer(new FragmentDashboardDesign2(), "DASHBOARD_2");
        } else {
            replaceContainer(new FragmentHomePage(), "HOME");
        }
    }

    private void replaceContainer(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops the fragment the container held, and no back-stack entry is added, so Back
        // never returns to an earlier fragment.
        transaction.replace(R.id.container, fragment, tag);
        // commit() runs asynchronously and throws IllegalStateException if it is called after the
        // activity's state has been saved.
        transaction.commit();
    }

    private void setUpNotifications() {
        notificationAdapter = new NotificationAdapter(this, notifications);
        mListNotifications.setAdapter(notificationAdapter);
        // The panel starts hidden; only showNotifications makes it visible.
        mNotificationTitleDialog.setVisibility(View.GONE);
        mNotificationCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationTitleDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the panel and loads the notifications. With no list, or none in it, the panel shows
     * the no-notification text.
     */
    private void showNotifications() {
        // The panel opens and shows the current list at once, before any network result; on the
        // first open that list is empty, so the no-notification text appears.
        mNotificationTitleDialog.setVisibility(View.VISIBLE);
        showNotificationList();
        // Offline or signed out, the panel stays open with whatever list it already had.
        if (!NetworkUtils.isNetworkAvailable(this) || UserSession.loginResponse == null) {
            return;
        }
        String auth = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        apiInterface.getNotifications(auth).enqueue(new Callback<List<ModelNotification>>() {
            @Override
            public void onResponse(Call<List<ModelNotification>> call, Response<List<ModelNotification>> response) {
                // Every response clears the list, so an error code with no body empties it; three
                // old notifications followed by a 401 leave zero and show the no-notification
                // text.
                notifications.clear();
                if (response.body() != null) {
                    notifications.addAll(response.body());
                }
                showNotificationList();
            }

            @Override
            public void onFailure(Call<List<ModelNotification>> call, Throwable t) {
                DebugLog.logError(TAG, "Notifications failed--> " + t.toString());
                // On failure the previous list is kept and shown again.
                showNotificationList();
            }
        });
    }

    private void showNotificationList() {
        // The adapter is refreshed first, so the list view matches notifications before the
        // visibility switch.
        notificationAdapter.notifyDataSetChanged();
        if (notifications.isEmpty()) {
            mNoNotification.setVisibility(View.VISIBLE);
            mListNotifications.setVisibility(View.GONE);
        } else {
            mNoNotification.setVisibility(View.GONE);
            mListNotifications.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first and then the notifications panel, and only when both are
        // closed does the activity's default Back handling run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mNotificationTitleDialog.getVisibility() == View.VISIBLE) {
            mNotificationTitleDialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
