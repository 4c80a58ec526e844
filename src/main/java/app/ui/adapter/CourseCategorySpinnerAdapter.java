/*
 * Backs a spinner with course categories by reading the list passed to the constructor for the
 * count, the items and each row, where a row is a text layout showing the category name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseCategory;

import java.util.List;

public class CourseCategorySpinnerAdapter extends BaseAdapter {

    // Params
    private LayoutInflater inflater;
    private List<ModelCourseCategory> categories;

    public CourseCategorySpinnerAdapter(Context context, List<ModelCourseCategory> categories) {
        this.categories = categories;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index itself, so a given id can point to a different category once the
        // list changes.
        return position;
    }

    /**
     * A new row layout is inflated on every call and the passed convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate the layout
        convertView = inflater.inflate(R.layout.spinner_text, parent, false);

        // Reference the text view
        AppCompatTextView textView = (AppCompatTextView) convertView.findViewById(R.id.text1);

        // Set the text
        textView.setText(categories.get(position).getName());

        // Return the view after setting text
        return convertView;
    }
}
