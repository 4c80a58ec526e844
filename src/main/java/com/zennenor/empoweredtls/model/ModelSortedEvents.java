package com.zennenor.empoweredtls.model;

import java.util.ArrayList;

/**
 * The calendar events of one day ("yyyy-MM-dd"). Two groups are equal when their dates are equal,
 * which is how ActivityMyCalender finds the group a new event belongs to.
 */
public class ModelSortedEvents {

    private String date;

    private ArrayList<ModelCalenderEvents> calenderEventsArrayList;

    public String getDate() {
        return date;
    }

    public ArrayList<ModelCalenderEvents> getCalenderEventsArrayList() {
        return calenderEventsArrayList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCalenderEventsArrayList(ArrayList<ModelCalenderEvents> calenderEventsArrayList) {
        this.calenderEventsArrayList = calenderEventsArrayList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModelSortedEvents)) return false;
        String other = ((ModelSortedEvents) o).date;
        return date == null ? other == null : date.equals(other);
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }
}
