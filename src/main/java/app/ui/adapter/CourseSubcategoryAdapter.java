/*
 * Shows course subcategories in a RecyclerView, one name per row, and reports taps on a row. Each
 * holder sets its click handler once, and that handler reads the clickListener field and the list
 * only when tapped, so a listener set through setClickListener after rows exist still takes
 * effect. The listener type is the interface declared in SubcategoryAdapter, so one callback can
 * serve both adapters.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseSubcategory;

import java.util.List;

public class CourseSubcategoryAdapter extends RecyclerView.Adapter<CourseSubcategoryAdapter.CourseSubcategoryHolder>
{
	/**
	 * Held by reference; getItemCount, binding and the click handler all read it live, so changes
	 * must be followed by a RecyclerView notify call.
	 */
	private List<ModelCourseSubcategory> subcategories;
	private SubcategoryAdapter.OnSubcategoryClickListener clickListener = null;

	public CourseSubcategoryAdapter(Context context, List<ModelCourseSubcategory> subcategories)
	{
		this.subcategories = subcategories;
	}

	@Override
	public CourseSubcategoryHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_item, parent, false);
		return new CourseSubcategoryHolder(view);
	}

	public void setClickListener(SubcategoryAdapter.OnSubcategoryClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount()
	{
		return subcategories.size();
	}

	@Override
	public void onBindViewHolder(CourseSubcategoryHolder holder, int position)
	{
		ModelCourseSubcategory courseSubcategory = subcategories.get(position);
		holder.name.setText(courseSubcategory.getName());
	}

	public class CourseSubcategoryHolder extends RecyclerView.ViewHolder
	{
		public TextView name;

		public CourseSubcategoryHolder(View itemView)
		{
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.subcategoryName);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
					// being removed or relaid out, so the position >= 0 check drops such taps
					// instead of calling get(-1).
					int position = getAdapterPosition();
					if((clickListener != null) && (position >= 0))
						clickListener.onSubcategoryClick(subcategories.get(position), position);
				}
			});
		}
	}
}
