/*
 * Shows ILT schedules with place, code, start and end time, and venue. Taps on each row's
 * attendance button go to an optional listener along with the item at the holder's current
 * position. Errors while binding are caught and logged, so a row with missing details still
 * appears.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelEndTimeDetails;
import com.zennenor.empoweredtls.model.ModelSchedule;
import com.zennenor.empoweredtls.model.ModelStartTimeDetails;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.ArrayList;

public class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.ScheduleViewHolder> {

    public interface OnScheduleClickListener {
        void onScheduleClick(ModelSchedule schedule, int position);
    }

    private OnScheduleClickListener listener = null;
    /**
     * The caller's list is stored as is, so later changes to it show once the adapter is notified.
     */
    private ArrayList<ModelSchedule> schedules;

    public ScheduleAdapter2(Context context, ArrayList<ModelSchedule> schedules) {
        this.schedules = schedules;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ilt_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }

    public void setOnScheduleClickListener(OnScheduleClickListener listener) {
        this.listener = listener;
    }

	@Override
	public int getItemCount() {
		return schedules.size();
	}

	@Override
	public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        try {
            ModelSchedule schedule = schedules.get(position);
            // If either details object is null, the exception comes at the time line, after place
            // and code are filled in. The catch below logs it and leaves the venue text unset.
            ModelStartTimeDetails startTime = schedule.getScheduleStartTimeDetails();
            ModelEndTimeDetails endTime = schedule.getScheduleEndTimeDetails();

            holder.placeText.setText(schedule.getPlace());
            holder.scheduleCodeText.setText(schedule.getScheduleCode());
            // Hours and minutes are joined as returned with " : " between them; for example, 9 and
            // 30 give "9 : 30". Then " - " and the end time are appended.
            holder.scheduleTimeText.setText(startTime.getHours() + " : " + startTime.getMinutes());
            holder.scheduleTimeText.append(" - ");
            holder.scheduleTimeText.append(endTime.getHours() + " : " + endTime.getMinutes());
            holder.venueText.setText(schedule.getVenue());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
	}

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView placeText;
        public AppCompatTextView scheduleCodeText;
        public AppCompatTextView scheduleTimeText;
        public AppCompatTextView venueText;
        public AppCompatButton attendanceButton;

        public ScheduleViewHolder(View v) {
            super(v);
            placeText = v.findViewById(R.id.placeValue);
            scheduleCodeText = v.findViewById(R.id.scheduleCodeValue);
            scheduleTimeText = v.findViewById(R.id.scheduleTimeValue);
            venueText = v.findViewById(R.id.scheduleVenueValue);
            attendanceButton = v.findViewById(R.id.btnMarkAttendance);

            // Only the button reports taps; a tap elsewhere on the row is not handled by this
            // adapter.
            attendanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the holder is not bound to an item, so the tap is
                    // dropped.
                    if(listener != null && position >= 0) {
                        listener.onScheduleClick(schedules.get(position), position);
                    }
                }
            });
        }
    }
}
