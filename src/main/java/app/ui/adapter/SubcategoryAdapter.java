/*
 * Shows course subcategories by name in a RecyclerView and reports a row tap to an
 * OnSubcategoryClickListener with the item and its position. It declares that listener interface,
 * which CourseSubcategoryAdapter also uses, so a screen can handle taps from both adapters with
 * one implementation. The click handler is set once per holder and looks up the item from the
 * adapter position at tap time, so it stays correct after rows are recycled.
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

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.SubcategoryHolder>
{
	/**
	 * Held by reference; count, binding and tap lookup all read it live, so edits need a matching
	 * notify call.
	 */
	private List<ModelCourseSubcategory> subcategories;
	/**
	 * Null until setClickListener is called; taps do nothing meanwhile.
	 */
	private OnSubcategoryClickListener clickListener = null;

	public SubcategoryAdapter(Context context, List<ModelCourseSubcategory> subcategories)
	{
		this.subcategories = subcategories;
	}

	@Override
	public SubcategoryHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_item, parent, false);
		return new SubcategoryHolder(view);
	}

	public void setClickListener(OnSubcategoryClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount()
	{
		return subcategories.size();
	}

	@Override
	public void onBindViewHolder(SubcategoryHolder holder, int position)
	{
		ModelCourseSubcategory courseSubcategory = subcategories.get(position);
		holder.name.setText(courseSubcategory.getName());
	}

	public class SubcategoryHolder extends RecyclerView.ViewHolder
	{
		public TextView name;

		public SubcategoryHolder(View itemView)
		{
			super(itemView);
			this.name = (TextView) itemView.findViewById(R.id.subcategoryName);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// getAdapterPosition gives NO_POSITION (-1) for a holder being removed; such
					// taps are dropped rather than calling get(-1).
					int position = getAdapterPosition();
					if((clickListener != null) && (position >= 0))
						clickListener.onSubcategoryClick(subcategories.get(position), position);
				}
			});
		}
	}

	public interface OnSubcategoryClickListener
	{
		/**
		 * Receives the tapped subcategory and its adapter position at the moment of the tap.
		 */
		public void onSubcategoryClick(ModelCourseSubcategory subcategory, int position);
	}
}
