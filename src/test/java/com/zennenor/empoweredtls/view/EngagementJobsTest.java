package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.testing.TestRun;
import com.zennenor.empoweredtls.view.fragment.FragmentOpinionPoll;
import com.zennenor.empoweredtls.view.fragment.FragmentPollList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        TestRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapCard(HomePageActivity home, int card) {
        home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(card).performClick();
        TestRun.idle();
    }

    static Fragment shown(HomePageActivity home, Class<? extends Fragment> type) {
        TestRun.waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container)));
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void calendarShowsTheChosenMonthsEventsByDay() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardMyCalender);
        ActivityMyCalender calendar = TestRun.open(ActivityMyCalender.class);
        TestRun.waitFor(() -> calendar.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        ((Spinner) calendar.findViewById(R.id.monthSpinner)).setSelection(2);
        ((Spinner) calendar.findViewById(R.id.yearSpinner)).setSelection(6);
        calendar.findViewById(R.id.btnRefresh).performClick();

        RecyclerView days = calendar.findViewById(R.id.recycleCalender);
        TestRun.waitFor(() -> days.getVisibility() == View.VISIBLE);
        assertEquals(2, days.getAdapter().getItemCount());
        View first = row(days, 0);
        assertEquals("02 MON", text(first, R.id.displayDate) + " " + text(first, R.id.displayDay));
        ViewGroup events = first.findViewById(R.id.eventsLayout);
        assertEquals("Fire Drill (FD-MAR-01)", ((TextView) events.getChildAt(0)).getText().toString());
        assertEquals("Safety quiz due", ((TextView) events.getChildAt(1)).getText().toString());
        assertEquals("04 WED", text(row(days, 1), R.id.displayDate) + " " + text(row(days, 1), R.id.displayDay));
    }

    @Test
    public void answeredPollIsStoredAndShownCompleted() {
        HomePageActivity home = TestRun.home();
        tapCard(home, R.id.cardOpinionPoll);
        View poll = row(shown(home, FragmentPollList.class).requireView().findViewById(R.id.recyclerPollList), 0);
        assertEquals("Which session time suits you best?", text(poll, R.id.opinionPollQuestion));
        poll.performClick();

        View form = shown(home, FragmentOpinionPoll.class).requireView();
        RadioGroup options = form.findViewById(R.id.pollOptions);
        assertEquals("Afternoon", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        form.findViewById(R.id.btnSubmitPoll).performClick();
        TestRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.poll_submitted), text(done.getWindow().getDecorView(), R.id.dialogMsg));
        done.findViewById(R.id.btnPositive).performClick();

        row(shown(home, FragmentPollList.class).requireView().findViewById(R.id.recyclerPollList), 0).performClick();
        View again = shown(home, FragmentOpinionPoll.class).requireView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.pollCompleted).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnSubmitPoll).getVisibility());
    }
}
