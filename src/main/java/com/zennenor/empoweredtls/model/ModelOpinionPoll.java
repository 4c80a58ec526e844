package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One opinion poll. completionStatus is "completed" once the user has answered it. Parcelable
 * because the poll list passes it to the poll screen as the "modelOpinionPoll" extra or argument.
 * The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class ModelOpinionPoll implements Parcelable {

    private String question;

    private String completionStatus;

    private int id;

    private List<String> options;

    protected ModelOpinionPoll(Parcel in) {
        question = in.readString();
        completionStatus = in.readString();
        id = in.readInt();
        options = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(completionStatus);
        dest.writeInt(id);
        dest.writeStringList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModelOpinionPoll> CREATOR = new Creator<ModelOpinionPoll>() {
        @Override
        public ModelOpinionPoll createFromParcel(Parcel in) {
            return new ModelOpinionPoll(in);
        }

        @Override
        public ModelOpinionPoll[] newArray(int size) {
            return new ModelOpinionPoll[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getCompletionStatus() {
        return completionStatus;
    }

    public int getId() {
        return id;
    }

    public List<String> getOptions() {
        return options;
    }
}
