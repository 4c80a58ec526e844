package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest released app version. versionCode is a number in text form; priorityLevel 1 means
 * the update is forced; releaseNote is HTML. Parcelable because WelcomeActivity passes it to
 * LoginActivity as the "ModelVersionHistory" extra. The Parcel constructor reads the fields in the
 * order writeToParcel writes them.
 */
public class ModelVersionHistory implements Parcelable {

    private String versionCode;

    private int priorityLevel;

    private String appLink;

    private String releaseNote;

    protected ModelVersionHistory(Parcel in) {
        versionCode = in.readString();
        priorityLevel = in.readInt();
        appLink = in.readString();
        releaseNote = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeInt(priorityLevel);
        dest.writeString(appLink);
        dest.writeString(releaseNote);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelVersionHistory> CREATOR = new Creator<ModelVersionHistory>() {
        @Override
        public ModelVersionHistory createFromParcel(Parcel in) {
            return new ModelVersionHistory(in);
        }

        @Override
        public ModelVersionHistory[] newArray(int size) {
            return new ModelVersionHistory[size];
        }
    };

    public String getVersionCode() {
        return versionCode;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getReleaseNote() {
        return releaseNote;
    }
}
