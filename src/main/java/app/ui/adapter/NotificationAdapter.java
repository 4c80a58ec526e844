/*
 * Backs a list of notifications. Each row shows the message, an icon chosen from the notification
 * type and a text colour that marks read versus unread. getView inflates a new row on every call
 * and does not use convertView, so no state carries over from one position to another. Item IDs
 * are simply positions.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelNotification;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private List<ModelNotification> notifications;
    private LayoutInflater inflater;
    private Context context;

    public NotificationAdapter(Context context, List<ModelNotification> notifications) {
        this.notifications = notifications;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the ID, so IDs are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so icon and colour are always set on a clean
        // view.
        View view = inflater.inflate(R.layout.item_notification, parent, false);
        AppCompatImageView iconView = view.findViewById(R.id.notificationTypeIcon);
        TextView notificationText = (AppCompatTextView) view.findViewById(R.id.notificationMessage);

        ModelNotification model = notifications.get(position);
        notificationText.setText(model.getMessage());

        // Types are matched case-insensitively: Course, Quiz and Survey get their own icons, and
        // any other type gets the e-learning icon. getType must be non-null.
        if (model.getType().equalsIgnoreCase("Course")) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_course_icon));
        } else if (model.getType().equalsIgnoreCase("Quiz")) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_quiz_icon));
        } else if (model.getType().equalsIgnoreCase("Survey")) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.notification_survey_icon));
        } else {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_elearning_type));
        }

        // Read notifications use colorNotificationRead; unread ones use colorFilter.
        if (model.isRead()) {
            notificationText.setTextColor(ContextCompat.getColor(context, R.color.colorNotificationRead));
        } else {
            notificationText.setTextColor(ContextCompat.getColor(context, R.color.colorFilter));
        }

        return view;
    }
}
