package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One section of a course with its modules. Parcelable because FragmentSections hands it to each
 * section page in the arguments Bundle. The Parcel constructor reads the fields in the order
 * writeToParcel writes them.
 */
public class ModelSection implements Parcelable {

    private int sectionId;

    private String sectionTitle;

    private List<ModelCourseModules> modulesList;

    protected ModelSection(Parcel in) {
        sectionId = in.readInt();
        sectionTitle = in.readString();
        modulesList = in.createTypedArrayList(ModelCourseModules.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeString(sectionTitle);
        dest.writeTypedList(modulesList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelSection> CREATOR = new Creator<ModelSection>() {
        @Override
        public ModelSection createFromParcel(Parcel in) {
            return new ModelSection(in);
        }

        @Override
        public ModelSection[] newArray(int size) {
            return new ModelSection[size];
        }
    };

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<ModelCourseModules> getModulesList() {
        return modulesList;
    }
}
