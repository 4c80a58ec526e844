/*
 * Shows profile data as key and value rows in a RecyclerView. It extends the raw
 * RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and casts it to
 * ProfileFieldHolder. The cast holds because onCreateViewHolder only ever creates that holder
 * type.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelProfileValues;

import java.util.List;

public class ProfileFieldAdapter extends RecyclerView.Adapter
{
	/**
	 * Held by reference; the count and every bound row read it directly.
	 */
	List<ModelProfileValues> profileValues;
	Context context;

	public ProfileFieldAdapter(Context context, List<ModelProfileValues> profileValues)
	{
		this.profileValues = profileValues;
		this.context = context;
	}

	@Override
	public int getItemCount()
	{
		return profileValues.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ModelProfileValues modelProfileValues = profileValues.get(position);
		// Safe only while onCreateViewHolder returns ProfileFieldHolder; adding another holder
		// type would make this cast throw ClassCastException.
		ProfileFieldHolder fieldHolder = (ProfileFieldHolder) holder;
		fieldHolder.key.setText(modelProfileValues.getKey());
		fieldHolder.value.setText(modelProfileValues.getValue());
	}

	@Override
	public ProfileFieldHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflates with the constructor's context rather than the parent's, so the row takes that
		// context's theme.
		View view = LayoutInflater.from(context).inflate(R.layout.item_profile_field, parent, false);
		return new ProfileFieldHolder(view);
	}

	public class ProfileFieldHolder extends RecyclerView.ViewHolder
	{
		public AppCompatTextView key;
		public AppCompatTextView value;

		public ProfileFieldHolder(View itemView)
		{
			super(itemView);
			this.key = (AppCompatTextView) itemView.findViewById(R.id.fieldKey);
			this.value = (AppCompatTextView) itemView.findViewById(R.id.fieldValue);
		}
	}
}
