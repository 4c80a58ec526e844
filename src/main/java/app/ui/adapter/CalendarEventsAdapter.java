/*
 * Renders one row per day of sorted events. Each row shows the short weekday name and the day of
 * month, both taken from the item's yyyy-MM-dd date. It also holds one text chip per event, which
 * bind builds in code and appends to the row's LinearLayout after clearing whatever chips a
 * recycled row still held. Each chip is filled with a colour drawn at random from a string-array
 * resource and drawn with an EventChipDrawable, a rounded rectangle.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelCalenderEvents;
import com.zennenor.empoweredtls.model.ModelSortedEvents;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.List;
import java.util.Random;

public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.EventViewHolder> {
    private Context context;
    private List<ModelSortedEvents> events;

    /**
     * Colour strings loaded once from R.array.calendarColorArray; bind reads only indices 0 to 2,
     * so the array needs at least three entries that Color.parseColor accepts.
     */
    private String[] colors;
    /**
     * One generator is shared by every bind, so a chip's colour is picked again each time its row
     * is rebound and can differ after scrolling away and back.
     */
    private Random random;

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView dayText, dateText;
        public LinearLayout eventsLayout;
        public EventViewHolder(@NonNull View view) {
            super(view);
            dayText = view.findViewById(R.id.displayDay);
            dateText = view.findViewById(R.id.displayDate);
            eventsLayout = view.findViewById(R.id.eventsLayout);
        }
    }

    public CalendarEventsAdapter(Context context, List<ModelSortedEvents> events) {
        this.context = context;
        this.events = events;
        colors = context.getResources().getStringArray(R.array.calendarColorArray);
        random = new Random();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Converts density-independent pixels to raw pixels with the device's display metrics; for
     * example, 10 on a screen of density 2.0 gives 20.0.
     */
    public float dpToPx(float value) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder eventViewHolder, int position) {
        ModelSortedEvents modelSortedEvents = events.get(position);
        String date = modelSortedEvents.getDate();
        // The same date string is parsed twice: "dd" yields the two-digit day of month and "EEE"
        // the short weekday name, which is upper-cased below.
        String day = AppUtils.reformatDate(date, "yyyy-MM-dd", "dd");
        String weekDay = AppUtils.reformatDate(date, "yyyy-MM-dd", "EEE");

        eventViewHolder.dayText.setText(weekDay.toUpperCase());
        eventViewHolder.dateText.setText(day);

        // A recycled row still holds the chips of the day it showed before.
        eventViewHolder.eventsLayout.removeAllViews();
        for (ModelCalenderEvents event : modelSortedEvents.getCalenderEventsArrayList()) {

            // nextInt(3) returns 0, 1 or 2, so only the first three colours of the array are ever
            // used.
            int selectedColor = random.nextInt(3);

            AppCompatTextView eventText = new AppCompatTextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Padding is 10dp and each margin half of that; on density 2.0 that is 20px padding
            // and 10px margins, with the int cast dropping any fractional pixel.
            int textMargin = (int) dpToPx(10);
            int margin = textMargin/2;
            layoutParams.setMargins(margin, margin, margin, margin);
            eventText.setLayoutParams(layoutParams);
            eventText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            eventText.setPadding(textMargin, textMargin, textMargin, textMargin);
            eventText.setText(event.getTitle());
            // All three gradient stops get the same colour, so the chip is a solid fill; the
            // stroke is 1px wide with colour 0, which is fully transparent ARGB, and corners are
            // 25px.
            eventText.setBackgroundDrawable(new EventChipDrawable(Color.parseColor(colors[selectedColor]), Color.parseColor(colors[selectedColor]), Color.parseColor(colors[selectedColor]), 1, 0, 25));
            eventText.setTextColor(Color.WHITE);

            eventViewHolder.eventsLayout.addView(eventText);
        }
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event, viewGroup, false);
        return new EventViewHolder(view);
    }

    /**
     * The colour array is passed in the order from, to, middle, so the second argument is the
     * gradient's centre stop and the third its top; the corner radius is in pixels.
     */
    public class EventChipDrawable extends GradientDrawable {

        public EventChipDrawable(int colorFrom, int colorTo, int colorMiddle, int strokeWidth, int strokeColor, float radius) {
            super(Orientation.BOTTOM_TOP, new int[]{colorFrom, colorTo, colorMiddle});
            setStroke(strokeWidth, strokeColor);
            setShape(RECTANGLE);
            setCornerRadius(radius);
        }
    }
}
