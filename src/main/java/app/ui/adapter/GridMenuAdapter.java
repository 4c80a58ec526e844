/*
 * Fills a grid with menu entries by pairing each label with the icon at the same index. getCount
 * takes the number of entries from the label array, and getView looks up both arrays at the
 * requested index.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennenor.empoweredtls.R;

public class GridMenuAdapter extends BaseAdapter {
    private final int[] icons;
    private final String[] labels;
    private Context context;

    public GridMenuAdapter(Context context, String[] menuOptionLabels, int[] icons) {
        this.context = context;
        this.icons = icons;
        this.labels = menuOptionLabels;
    }

    @Override
    public int getCount() {
        // The icon array must have at least as many entries as the label array, or getView throws
        // when it indexes icons.
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view passed in for reuse keeps its layout; only its text and icon are replaced below.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated only when none is passed in; text and icon are set on either.
        if (view == null) {
            view = new View(context);
            // Inflated with no parent, so the root view gets no layout params from the grid.
            view = layoutInflater.inflate(R.layout.lay_adapter_gridview, null);
        }

        TextView textView = view.findViewById(R.id.item_text);
        ImageView imageView = view.findViewById(R.id.item_image);

        textView.setText(labels[i]);
        imageView.setImageResource(icons[i]);

        return view;
    }
}
