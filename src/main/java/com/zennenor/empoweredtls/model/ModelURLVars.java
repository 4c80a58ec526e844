/*
 * Holds a set of list-query parameters (category and subcategory, search text, status, course
 * type, sort order, a catalogue flag, page index and page size) as a mutable bean that can be
 * passed between Android components in a Parcel. Values go in and out through plain accessors. The
 * Parcelable part writes the two ints first and then the seven strings in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelURLVars implements Parcelable {

    private String finalCategory;
    
    private int pageSize;

    private String search;

    private String status;

    private int index;
    
    private String finalSubcategory;
    
    private String courseType;

    private String sortBy;

    private String isShowCatalogue;

    /**
     * Leaves both ints at 0 and every string null until the setters are called.
     */
    public ModelURLVars() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and that order differs from the
     * field declarations. A new field has to go at the same position in both methods, or every
     * later value shifts into the wrong field.
     */
    protected ModelURLVars(Parcel in) {
        index = in.readInt();
        pageSize = in.readInt();
        finalCategory = in.readString();
        search = in.readString();
        status = in.readString();
        finalSubcategory = in.readString();
        courseType = in.readString();
        sortBy = in.readString();
        isShowCatalogue = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance read from a Parcel or Bundle,
     * and newArray to size typed arrays.
     */
    public static final Creator<ModelURLVars> CREATOR = new Creator<ModelURLVars>() {
        @Override
        public ModelURLVars createFromParcel(Parcel in) {
            return new ModelURLVars(in);
        }

        @Override
        public ModelURLVars[] newArray(int size) {
            return new ModelURLVars[size];
        }
    };

    public String getCourseType() {
        return courseType;
    }

    public String getFinalCategory() {
        return finalCategory;
    }

    public String getFinalSubcategory() {
        return finalSubcategory;
    }

    public int getIndex() {
        return index;
    }

    public String getIsShowCatalogue() {
        return isShowCatalogue;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearch() {
        return search;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getStatus() {
        return status;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setFinalCategory(String finalCategory) {
        this.finalCategory = finalCategory;
    }

    public void setFinalSubcategory(String finalSubcategory) {
        this.finalSubcategory = finalSubcategory;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsShowCatalogue(String isShowCatalogue) {
        this.isShowCatalogue = isShowCatalogue;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which is true here because only ints
        // and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(index);
        parcel.writeInt(pageSize);
        // Null strings are allowed; Parcel.writeString records a null and readString gives it back
        // as null.
        parcel.writeString(finalCategory);
        parcel.writeString(search);
        parcel.writeString(status);
        parcel.writeString(finalSubcategory);
        parcel.writeString(courseType);
        parcel.writeString(sortBy);
        parcel.writeString(isShowCatalogue);
    }
}
