/*
 * Serves a course's modules to an expandable list in one of two layouts, fixed at construction by
 * showSections. modulesOf is the one place that maps a group to its module list, so the count and
 * child lookups always agree. Each child bind reads the module and checks again whether its file
 * exists on disk, which decides between the download and delete buttons. It then wires three click
 * listeners that hand the module back to the owning CourseDetailsActivity. Nothing is cached, so a
 * row reflects the file system each time it is drawn.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelSection;
import com.zennenor.empoweredtls.utils.AesCrypto;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.view.CourseDetailsActivity;

import java.io.File;
import java.util.List;

/**
 * Modules of a course for CourseDetailsActivity's expandable lists. With sections, each section
 * is a group and its modules are the children; without, one group holds the course's modules.
 * A module row launches, downloads or deletes the module through CourseDetailsActivity, and shows
 * download or delete by whether the module's file is already in the app's "Document" folder.
 */
public class CourseModulesAdapter extends BaseExpandableListAdapter {
    /**
     * Inflates rows, supplies the files directory and is cast to CourseDetailsActivity for the row
     * buttons, so it must be that activity.
     */
    private final Context context;
    private final ModelCourseDetails courseDetails;
    private final boolean showSections;

    public CourseModulesAdapter(Context context, ModelCourseDetails courseDetails, boolean showSections) {
        this.context = context;
        this.courseDetails = courseDetails;
        this.showSections = showSections;
    }

    /**
     * With sections, groupPosition must be below the section count or get throws; the list
     * returned can be null.
     */
    private List<ModelCourseModules> modulesOf(int groupPosition) {
        if (showSections) {
            return courseDetails.getSections().get(groupPosition).getModulesList();
        }
        return courseDetails.getModulesList();
    }

    @Override
    public int getGroupCount() {
        // Three sections give three groups; without sections there is always exactly one group,
        // even when the module list is null or empty.
        return showSections ? courseDetails.getSections().size() : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ModelCourseModules> modules = modulesOf(groupPosition);
        // A null module list counts as zero children, so the group still draws with nothing under
        // it.
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return showSections ? courseDetails.getSections().get(groupPosition) : courseDetails.getModulesList();
    }

    @Override
    public ModelCourseModules getChild(int groupPosition, int childPosition) {
        return modulesOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the first child of every group has id 0; hasStableIds
        // returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_modules_group, parent, false);
        }
        TextView title = convertView.findViewById(R.id.groupTitle);
        if (showSections) {
            ModelSection section = courseDetails.getSections().get(groupPosition);
            title.setText(section.getSectionTitle());
        } else {
            title.setText(R.string.modules);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_modules_child, parent, false);
        }
        final ModelCourseModules module = getChild(groupPosition, childPosition);
        TextView name = convertView.findViewById(R.id.moduleName);
        AppCompatTextView launchButton = convertView.findViewById(R.id.btnLaunch);
        AppCompatTextView downloadButton = convertView.findViewById(R.id.btnDownload);
        AppCompatTextView deleteButton = convertView.findViewById(R.id.btnDelete);
        name.setText(module.getModuleName());

        // Checked on every bind, so once the file appears or goes, the next redraw of the row
        // swaps the buttons.
        boolean downloaded = isDownloaded(module);
        downloadButton.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(downloaded ? View.VISIBLE : View.GONE);

        final CourseDetailsActivity activity = (CourseDetailsActivity) context;
        // Listeners are set on each bind because a recycled row still holds the previous module's
        // listeners; each new one captures this row's module.
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openModule(module);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.downloadModule(module);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.confirmDeleteModule(module);
            }
        });
        return convertView;
    }

    /**
     * The same file CourseDetailsActivity downloads and deletes: Document/{courseId}_{moduleId}
     * plus the extension of the decrypted zip path, or of the path when the module has no zip.
     */
    private boolean isDownloaded(ModelCourseModules module) {
        try {
            // The zip path wins when non-empty; otherwise the plain path is used, and with neither
            // there is no file to look for.
            String path = module.getZipPath() != null && module.getZipPath().length() > 0 ? module.getZipPath() : module.getPath();
            if (path == null || path.isEmpty()) {
                return false;
            }
            String name = AesCrypto.decrypt(path);
            // Keeps the part after the last slash; with no slash lastIndexOf gives -1 and the
            // whole name is kept.
            name = name.substring(name.lastIndexOf("/") + 1);
            File directory = new File(new ContextWrapper(context).getFilesDir(), "Document");
            // For course 12, module 5 and a decrypted name ending in lesson.zip, this checks
            // Document/12_5.zip; a name without a dot makes substring(-1) throw, which the catch
            // turns into false.
            return new File(directory, courseDetails.getCourseId() + "_" + module.getModuleId() + name.substring(name.lastIndexOf("."))).exists();
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        }
    }
}
