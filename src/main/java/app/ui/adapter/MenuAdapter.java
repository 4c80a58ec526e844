/*
 * Backs a menu list in which each row holds the menu name twice, once in a normal text view and
 * once in a selected text view inside a layout. getView reuses recycled rows through a tagged
 * MenuHolder and then chooses which text to show by comparing the row's menu id with
 * HomePageActivity's selectedMenuId. The adapter's context must therefore be a HomePageActivity.
 * Since the selection is read on every getView call, redrawing the list is enough to show a new
 * selection.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMenu;
import com.zennenor.empoweredtls.view.HomePageActivity;

import java.util.List;

public class MenuAdapter extends BaseAdapter {


    private List<ModelMenu> menus;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The context is used both to get the inflater and, later, as the activity that holds the
     * selected menu id.
     */
    public MenuAdapter(Context context, List<ModelMenu> modelMenus) {
        this.context = context;
        this.menus = modelMenus;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, unlike getItemId, which returns the position.
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuHolder holder = new MenuHolder();

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_menu, parent, false);

            holder.layout = convertView.findViewById(R.id.menuNameSelectedLayout);
            holder.normalText = convertView.findViewById(R.id.menuName);
            holder.selectedText = convertView.findViewById(R.id.menuNameSelected);

            // The holder is stored on the view so later calls with this recycled view skip the
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        ModelMenu model = menus.get(position);

        holder.selectedText.setText(model.getMenuName());
        holder.normalText.setText(model.getMenuName());

        // Any other context type throws ClassCastException here.
        HomePageActivity act = (HomePageActivity) context;
        // The matching row shows the selected text and its layout. Every other row shows only the
        // normal text, so one id gives one highlighted row.
        if (model.getMenuID() == act.selectedMenuId) {
            holder.selectedText.setVisibility(View.VISIBLE);
            holder.normalText.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedText.setVisibility(View.GONE);
            holder.normalText.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class MenuHolder {
        AppCompatTextView normalText;
        AppCompatTextView selectedText;
        LinearLayout layout;
    }

}
