/*
 * Supplies a fixed String array to a spinner or list, showing each entry in the spinner_text
 * layout. The item id is simply the position, and getItem returns the string itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;

public class SpinnerTextAdapter extends BaseAdapter
{

	private String[] items;
	private LayoutInflater inflater;

	public SpinnerTextAdapter(Context context, String[] items)
	{
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return items.length;
	}

	@Override
	public Object getItem(int i)
	{
		return items[i];
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	/**
	 * BaseAdapter's default getDropDownView calls this method, so the open dropdown rows use the
	 * same layout.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Inflates a fresh row on every call; the view argument is overwritten, so a recycled view
		// passed in is not reused.
		view = inflater.inflate(R.layout.spinner_text, parent, false);
		AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.text1);
		textView.setText(items[position]);
		return view;
	}
}
