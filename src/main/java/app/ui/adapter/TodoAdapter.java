/*
 * Shows to-do items in a RecyclerView with their title, type tag, start and end dates, priority
 * and a status icon. Dates are reformatted from "yyyy-MM-dd HH:mm:ss" into a form that includes
 * the weekday. A tap on any row goes to an optional listener with the item and its adapter
 * position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelTODOObject;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.TodoViewHolder> {
    private List<ModelTODOObject> todos;
    /**
     * Used for string resources and status icons while binding.
     */
    private Context context;
    /**
     * Optional listener for row taps; null means taps do nothing.
     */
    private OnTodoClickListener clickListener;

    public TodoAdapter(Context context, List<ModelTODOObject> todos) {
        this.context = context;
        this.todos = todos;
    }

    @NonNull
    @Override
    public TodoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todolist, parent, false);
        return new TodoViewHolder(view);
    }

    public void setOnItemClickListener(OnTodoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return todos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TodoViewHolder holder, int position) {
        ModelTODOObject todo = todos.get(position);
        holder.titleView.setText(todo.getTitle());
        holder.tagView.setText(todo.getType());

        // Both dates are parsed as "yyyy-MM-dd HH:mm:ss" and shown as weekday name, month, day
        // and year.
        String startDateString = AppUtils.reformatDate(todo.getScheduleDate(), "yyyy-MM-dd HH:mm:ss", "EEE MMM dd, yyyy");
        String endDateString = AppUtils.reformatDate(todo.getEndDate(), "yyyy-MM-dd HH:mm:ss", "EEE MMM dd, yyyy");

        holder.startDateView.setText(startDateString);
        holder.endDateView.setText(endDateString);

        // The priority flag picks between the "high" and "low" strings, each with a leading space
        // so it sits apart from the label next to it in the layout.
        String priority = todo.isPriority() ? " " + context.getResources().getString(R.string.high) :
                " " + context.getResources().getString(R.string.low);
        holder.priorityView.setText(priority);

        // When the status is null, the image view keeps whatever icon it already had.
        if (todo.getStatus() != null) {
            // Status checks ignore case: "completed" shows the checked circle, "inprogress" shows
            // the in-progress icon, and any other non-null value shows a plain circle.
            if (todo.getStatus().equalsIgnoreCase("completed")) {
                holder.statusImageView.setImageDrawable(ContextCompat.getDrawable(context,
                        R.mipmap.checked_circle));
            } else {
                if (todo.getStatus().equalsIgnoreCase("inprogress")) {
                    holder.statusImageView.setImageDrawable(ContextCompat.getDrawable(context,
                            R.mipmap.ic_todo_inprogress));
                } else {
                    holder.statusImageView.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.ic_circle));
                }
            }
        }
    }

    /**
     * Inner class, so its click handler reads the adapter's list and listener at click time.
     */
    public class TodoViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleView, tagView;
        AppCompatTextView startDateView, endDateView, priorityView;

        AppCompatImageView statusImageView;

        public TodoViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.todoTitle);
            startDateView = itemView.findViewById(R.id.startDateValue);
            endDateView = itemView.findViewById(R.id.endDateValue);
            tagView = itemView.findViewById(R.id.todoTag);
            priorityView = itemView.findViewById(R.id.priorityStatus);
            statusImageView = itemView.findViewById(R.id.statusImage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the tap happens, so the item matches the row's current place in
                    // the list.
                    int adapterPosition = getAdapterPosition();
                    // A negative position means the holder is detached from any item, so the tap
                    // is ignored.
                    if (clickListener != null && adapterPosition >= 0) {
                        clickListener.onItemClick(todos.get(adapterPosition),
                                adapterPosition);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped to-do item and its adapter position.
     */
    public interface OnTodoClickListener {
        void onItemClick(ModelTODOObject todo, int position);
    }
}
