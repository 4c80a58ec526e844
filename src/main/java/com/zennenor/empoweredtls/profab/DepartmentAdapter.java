/*
 * Backs a filterable list view that shows either departments or sub-departments, chosen once by
 * the showingDepartments flag given to the constructor. Each mode keeps a full list and a
 * displayed list, which start as the same object. The adapter's count, items and rows all come
 * from the displayed list. DepartmentFilter builds a new displayed list by case-insensitive
 * substring match on names over the full list, swaps it in, then tells the view to redraw.
 */
package com.zennenor.empoweredtls.profab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zennenor.empoweredtls.R;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter implements Filterable {
    boolean showingDepartments;
    ArrayList<Department> departments;
    ArrayList<SubDepartment> subDepartments;
    Activity activity;
    public ArrayList<Department> displayedDepartments;
    public ArrayList<SubDepartment> displayedSubDepartments;

    private DepartmentFilter filter = new DepartmentFilter();

    /**
     * Only the pair of lists that matches the flag is stored, and the other pair stays null. The
     * flag must therefore not change after construction, or getCount, getItem and getView would
     * read a null list.
     */
    public DepartmentAdapter(ArrayList<Department> departmentArrayList, ArrayList<SubDepartment> subDepartments, Activity activity, boolean showingDepartments) {
        this.activity = activity;
        this.showingDepartments = showingDepartments;
        if (showingDepartments) {
            this.departments = departmentArrayList;
            this.displayedDepartments = departmentArrayList;
        } else {
            this.subDepartments = subDepartments;
            this.displayedSubDepartments = subDepartments;
        }
    }

    @Override
    public int getCount() {
        return showingDepartments ? displayedDepartments.size() : displayedSubDepartments.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return showingDepartments ? displayedDepartments.get(i) : displayedSubDepartments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when filtering moves it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View product;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        product = layoutInflater.inflate(R.layout.profab_custom_department, null);
        TextView departmentName = product.findViewById(R.id.departmentName);
        departmentName.setText(showingDepartments ? displayedDepartments.get(i).getName() : displayedSubDepartments.get(i).getName());
        return product;
    }

    private class DepartmentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterText) {
            // Both the query and each name are lower-cased, so the query "CA" keeps a department
            // named "Cable" because "cable" contains "ca". Every name must be non-null, or
            // toLowerCase throws.
            filterText = filterText.toString().toLowerCase();
            FilterResults deptFilterResults = new FilterResults();
            FilterResults subDeptFilterResults = new FilterResults();
            if (showingDepartments) {
                final List<Department> list = departments;

                int count = list.size();
                final ArrayList<Department> nlist = new ArrayList<Department>(count);

                Department filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (filterableString.getName().toLowerCase().contains(filterText)) {
                        nlist.add(filterableString);
                    }
                }

                deptFilterResults.values = nlist;
                deptFilterResults.count = nlist.size();
            } else {
                final List<SubDepartment> list = subDepartments;

                int count = list.size();
                final ArrayList<SubDepartment> nlist = new ArrayList<SubDepartment>(count);

                SubDepartment filterableString;

                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (filterableString.getName().toLowerCase().contains(filterText)) {
                        nlist.add(filterableString);
                    }
                }

                subDeptFilterResults.values = nlist;
                subDeptFilterResults.count = nlist.size();
            }
            // Only the result for the current mode was filled; the other FilterResults is left
            // empty.
            return showingDepartments ? deptFilterResults : subDeptFilterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (showingDepartments) {
                displayedDepartments = (ArrayList<Department>) results.values;
            } else {
                displayedSubDepartments = (ArrayList<SubDepartment>) results.values;
            }
            notifyDataSetChanged();
        }

    }
}
