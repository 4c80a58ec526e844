/*
 * Lists scheduled courses in a RecyclerView, each row showing the course ID, course title and
 * module title. Only the go button on each row, not the row itself, reports a press to the
 * OnScheduleClickListener, passing the schedule item and its adapter position. The handler reads
 * the listener and the list when pressed, so setClickListener still works after rows are bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelScheduleDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder>
{
	private List<ModelScheduleDetails> schedules;
	/**
	 * Null until setClickListener is called; presses are ignored while it is null.
	 */
	private OnScheduleClickListener clickListener = null;

	public ScheduleAdapter(Context context, List<ModelScheduleDetails> schedules)
	{
		this.schedules = schedules;
	}

	@Override
	public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ilt_course, parent, false);
		return new ScheduleHolder(view);
	}

	public void setClickListener(OnScheduleClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount()
	{
		return schedules.size();
	}

	@Override
	public void onBindViewHolder(ScheduleHolder holder, int position)
	{
		ModelScheduleDetails schedule = schedules.get(position);
		// String.valueOf keeps a numeric ID from being read as a resource id, and turns a null
		// title into the text "null" instead of throwing.
		holder.courseCode.setText(String.valueOf(schedule.getCourseID()));
		holder.courseTitle.setText(String.valueOf(schedule.getCourseTitle()));
		holder.moduleName.setText(String.valueOf(schedule.getModuleTitle()));


	}

	/**
	 * Implemented by the host screen to handle a go-button press with the pressed schedule and its
	 * position.
	 */
	public interface OnScheduleClickListener
	{
		public void onScheduleClick(ModelScheduleDetails details, int position);
	}

	public class ScheduleHolder extends RecyclerView.ViewHolder
	{
		public AppCompatTextView courseTitle;
		public AppCompatTextView courseCode;
		public AppCompatTextView moduleName;
		public FloatingActionButton goButton;

		public ScheduleHolder(View itemView)
		{
			super(itemView);
			this.courseTitle = (AppCompatTextView) itemView.findViewById(R.id.ILTCourseTitle);
			this.courseCode = (AppCompatTextView) itemView.findViewById(R.id.ILTCourseCode);
			this.moduleName = (AppCompatTextView) itemView.findViewById(R.id.moduleName);
			this.goButton = (FloatingActionButton) itemView.findViewById(R.id.goButton);

			this.goButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					// NO_POSITION (-1), given while the row is being removed or relaid out, is
					// skipped by the position check.
					if((clickListener != null) && (position >= 0))
						clickListener.onScheduleClick(schedules.get(position), position);
				}
			});
		}
	}
}
