/*
 * Fills a ListView of training schedules and marks each one according to request state kept on the
 * hosting ILTCourseActivity. That state is the hasRejected, hasRequested and hasWaiting flags,
 * their matching ids, and the id the user last picked. Row views are reused through a tag that
 * holds their looked-up child views. Tapping a row's pending icon records that schedule as
 * selected on the activity, may show the activity's request button, and redraws the whole list so
 * the mark moves to the new row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelRequestScheduleDetails;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.view.ILTCourseActivity;

import java.util.List;

public class RequestScheduleAdapter extends BaseAdapter {

    private List<ModelRequestScheduleDetails> schedules;
    private LayoutInflater inflater;

    private ILTCourseActivity activity;

    public RequestScheduleAdapter(Context context, List<ModelRequestScheduleDetails> schedules) {
        // The cast requires the Context to be an ILTCourseActivity; any other Context throws
        // ClassCastException here. Every status decision below reads this activity's fields afresh
        // on each getView call.
        activity = (ILTCourseActivity) context;
        this.schedules = schedules;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and stores this holder as its tag. A recycled row reads
        // the holder back from its tag instead, so the tag must stay a RequestScheduleViewHolder.
        RequestScheduleViewHolder holder = new RequestScheduleViewHolder();

        View rowView = convertView;
        if(rowView == null) {
            rowView = inflater.inflate(R.layout.item_schedules, parent, false);
            holder.academyText = rowView.findViewById(R.id.academy);
            holder.requestedText = rowView.findViewById(R.id.requestedText);
            holder.scheduleCodeText = rowView.findViewById(R.id.scheduleCode);
            holder.scheduleTimeText = rowView.findViewById(R.id.scheduleTime);
            holder.scheduleDateText = rowView.findViewById(R.id.scheduleDate);
            holder.venueText = rowView.findViewById(R.id.venueDetails);
            holder.requestedIcon = rowView.findViewById(R.id.radioRequested);
            holder.pendingIcon = rowView.findViewById(R.id.radioPending);
            holder.rejectedIcon = rowView.findViewById(R.id.radioRejected);
            holder.waitingIcon = rowView.findViewById(R.id.radioWaiting);
            rowView.setTag(holder);
        } else {
            holder = (RequestScheduleViewHolder) rowView.getTag();
        }

        final ModelRequestScheduleDetails schedule = schedules.get(position);

        holder.academyText.setText(schedule.getAcademyAgencyName());
        holder.scheduleCodeText.setText(schedule.getScheduleCode());
        // Produces "start - end" from the two times as given. The dates below use the same "start
        // - end" form after each is converted from yyyy-MM-dd HH:mm:ss to MMM dd yyyy by
        // AppUtils.reformatDate.
        holder.scheduleTimeText.setText(schedule.getStartTime());
        holder.scheduleTimeText.append(" - ");
        holder.scheduleTimeText.append(schedule.getEndTime());
        holder.scheduleDateText.setText(AppUtils.reformatDate(schedule.getStartDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy"));
        holder.scheduleDateText.append(" - ");
        holder.scheduleDateText.append(AppUtils.reformatDate(schedule.getEndDate(), "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy"));
        holder.venueText.setText(schedule.getPostalAddress());

        // Once any status flag is set, no row offers the pending choice. Rejected takes priority
        // over requested, which takes priority over waiting. Only the row whose id equals the
        // matching activity id gets the label and icon, and every branch sets each icon so
        // recycled rows are reset.
        if(activity.hasRejected || activity.hasRequested || activity.hasWaiting) {
            holder.pendingIcon.setVisibility(View.GONE);
            if(activity.hasRejected) {
                if(activity.rejectedId == schedule.getId()) {
                    holder.requestedText.setText(activity.getResources().getString(R.string.rejected));
                    holder.requestedText.setVisibility(View.VISIBLE);
                    holder.rejectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.requestedText.setVisibility(View.GONE);
                    holder.rejectedIcon.setVisibility(View.GONE);
                }
                holder.requestedIcon.setVisibility(View.GONE);
                holder.waitingIcon.setVisibility(View.GONE);
            } else if(activity.hasRequested) {
                if(activity.requestedId == schedule.getId()) {
                    holder.requestedText.setText(activity.getResources().getString(R.string.requested));
                    holder.requestedText.setVisibility(View.VISIBLE);
                    holder.rejectedIcon.setVisibility(View.GONE);
                    holder.requestedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.requestedText.setVisibility(View.GONE);
                    holder.rejectedIcon.setVisibility(View.GONE);
                    holder.requestedIcon.setVisibility(View.GONE);
                }
                holder.waitingIcon.setVisibility(View.GONE);
            } else {
                if(activity.waitingId == schedule.getId()) {
                    holder.requestedText.setText(activity.getResources().getString(R.string.waiting));
                    holder.requestedText.setVisibility(View.VISIBLE);
                    holder.rejectedIcon.setVisibility(View.GONE);
                    holder.requestedIcon.setVisibility(View.GONE);
                    holder.waitingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.requestedText.setVisibility(View.GONE);
                    holder.rejectedIcon.setVisibility(View.GONE);
                    holder.requestedIcon.setVisibility(View.GONE);
                    holder.waitingIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // With no status flag, every row starts with the pending icon. The next block then
            // swaps it for the requested icon on the selected row.
            holder.requestedIcon.setVisibility(View.GONE);
            holder.requestedText.setVisibility(View.GONE);
            holder.rejectedIcon.setVisibility(View.GONE);
            holder.pendingIcon.setVisibility(View.VISIBLE);
            holder.waitingIcon.setVisibility(View.GONE);
        }

        if(!activity.hasRejected) {
            if(!activity.hasRequested) {
                if(!activity.hasWaiting) {
                    // For example, with selectedScheduleId 5, the row with id 5 shows the
                    // requested icon and every other row shows the pending icon.
                    if (activity.selectedScheduleId == schedule.getId()) {
                        holder.pendingIcon.setVisibility(View.GONE);
                        holder.requestedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.pendingIcon.setVisibility(View.VISIBLE);
                        holder.requestedIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        holder.pendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored even when a status flag is set, but in that case it
                // changes nothing on screen.
                activity.selectedScheduleId = schedule.getId();
                if(!activity.hasRejected) {
                    if(!activity.hasRequested) {
                        if(!activity.hasWaiting) {
                            // A selected id of 0 does not reveal the request button.
                            if(activity.selectedScheduleId != 0) {
                                activity.mButtonRequest.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Redraws every row, so the previously selected row goes back to the pending icon.
                notifyDataSetChanged();
            }
        });

        return rowView;
    }

    /**
     * A plain holder kept in each row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class RequestScheduleViewHolder {
        private AppCompatTextView academyText;
        private AppCompatTextView requestedText;
        private AppCompatTextView scheduleCodeText;
        private AppCompatTextView scheduleTimeText;
        private AppCompatTextView scheduleDateText;
        private AppCompatTextView venueText;
        private AppCompatImageView requestedIcon;
        private AppCompatImageView rejectedIcon;
        private AppCompatImageView pendingIcon;
        private AppCompatImageView waitingIcon;
    }

}
