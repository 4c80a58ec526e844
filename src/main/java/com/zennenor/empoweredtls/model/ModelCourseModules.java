/*
 * Holds one course module as the server sends it, including its content paths, flags for the
 * assessments and feedback attached to it, status strings, and the schedule and venue for the
 * session. Gson fills the fields from JSON using the @SerializedName keys, and the getters and
 * setters read and change them afterwards. The class also implements Parcelable, so an instance
 * can be flattened into an Android Parcel by writeToParcel and rebuilt by the Parcel constructor
 * through CREATOR. Those two methods must handle the fields in exactly the same order and with the
 * same types.
 */
package com.zennenor.empoweredtls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The type parameter T is not referenced by any field or method, so callers can use any type
 * argument, or none, without changing behaviour.
 */
public class ModelCourseModules<T> implements Parcelable {

    @SerializedName("moduleId")
    private int moduleId;
    @SerializedName("moduleName")
    private String moduleName;
    @SerializedName("path")
    private String path;
    @SerializedName("zipPath")
    private String zipPath;
    @SerializedName("moduleType")
    private String moduleType;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("description")
    private String description;
    /**
     * The key is spelled assesmentType, and the field and accessors use the same spelling. Gson
     * matches the key character for character, so changing the annotation value stops this field
     * from being filled.
     */
    @SerializedName("assesmentType")
    private String assesmentType;
    /**
     * The boolean flags are plain primitives, so an absent key reads as false. Code using them
     * cannot tell "missing" apart from an explicit false.
     */
    @SerializedName("isLearnerFeedback")
    private boolean isLearnerFeedback;
    @SerializedName("isTrainerFeedback")
    private boolean isTrainerFeedback;
    @SerializedName("isMobileCompatible")
    private boolean isMobileCompatible;
    /**
     * Numeric fields are stored exactly as received. Nothing here checks their range or converts
     * their units.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("creditPoints")
    private int creditPoints;
    @SerializedName("preAssessmentId")
    private int preAssessmentId;
    @SerializedName("assessmentId")
    private int assessmentId;
    @SerializedName("feedbackId")
    private int feedbackId;
    @SerializedName("lcmsId")
    private int lcmsId;
    @SerializedName("youtubeVideoId")
    private String youtubeVideoId;
    @SerializedName("isPreAssessment")
    private boolean isPreAssessment;
    @SerializedName("isAssessment")
    private boolean isAssessment;
    @SerializedName("isFeedback")
    private boolean isFeedback;
    /**
     * The status fields hold whatever strings the server sends. This class does not check them
     * against a fixed set of values.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("assessmentStatus")
    private String assessmentStatus;
    @SerializedName("preAssessmentStatus")
    private String preAssessmentStatus;
    @SerializedName("feedbackStatus")
    private String feedbackStatus;
    @SerializedName("contentStatus")
    private String contentStatus;
    @SerializedName("sectionId")
    private int sectionId;
    /**
     * The key is scheduleID with a capital D. Because matching is case-sensitive, a JSON key
     * spelled scheduleId would not fill this field.
     */
    @SerializedName("scheduleID")
    private int scheduleID;
    @SerializedName("scheduleCode")
    private String scheduleCode;
    /**
     * The dates and times stay raw strings, and nothing here parses them. Their format is whatever
     * the JSON carries, and callers that compare or display them must parse them themselves.
     */
    @SerializedName("startDate")
    private String startDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("registrationEndDate")
    private String registrationEndDate;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("placeName")
    private String placeName;
    @SerializedName("city")
    private String city;
    @SerializedName("address")
    private String address;
    @SerializedName("trainingRequestStatus")
    private String trainingRequestStatus;
    @SerializedName("sequenceNo")
    private int sequenceNo;
    /**
     * The JSON key "location" fills the field lastLocation, so searching the JSON for
     * "lastLocation" finds nothing.
     */
    @SerializedName("location")
    private String lastLocation;

    /**
     * Gson can build an instance through this no-argument constructor before it sets the fields.
     * An instance created here directly has every field at its default until the setters are
     * called.
     */
    public ModelCourseModules() {
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them. Parcel
     * keeps no field names, so reading one value out of order shifts every later read. For
     * example, reading a String where moduleId's int sits would misread the rest of the object.
     */
    protected ModelCourseModules(Parcel in) {
        moduleId = in.readInt();
        moduleName = in.readString();
        path = in.readString();
        zipPath = in.readString();
        moduleType = in.readString();
        thumbnail = in.readString();
        description = in.readString();
        assesmentType = in.readString();
        // Booleans travel as one byte each, and any non-zero byte is read as true. A byte of 1
        // written for true comes back as true, and 0 comes back as false.
        isLearnerFeedback = in.readByte() != 0;
        isTrainerFeedback = in.readByte() != 0;
        isMobileCompatible = in.readByte() != 0;
        duration = in.readInt();
        creditPoints = in.readInt();
        preAssessmentId = in.readInt();
        assessmentId = in.readInt();
        feedbackId = in.readInt();
        lcmsId = in.readInt();
        // Parcel.readString returns null when writeString was given null, so null strings survive
        // the round trip.
        youtubeVideoId = in.readString();
        isPreAssessment = in.readByte() != 0;
        isAssessment = in.readByte() != 0;
        isFeedback = in.readByte() != 0;
        status = in.readString();
        assessmentStatus = in.readString();
        preAssessmentStatus = in.readString();
        feedbackStatus = in.readString();
        contentStatus = in.readString();
        sectionId = in.readInt();
        scheduleID = in.readInt();
        scheduleCode = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        registrationEndDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        placeName = in.readString();
        city = in.readString();
        address = in.readString();
        trainingRequestStatus = in.readString();
        sequenceNo = in.readInt();
        lastLocation = in.readString();
    }


    /**
     * Writes all fields in a fixed order that the Parcel constructor reads back. A new field must
     * be added at the same position in both methods. The flags argument is not consulted, so every
     * field is written the same way in every context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeString(moduleName);
        dest.writeString(path);
        dest.writeString(zipPath);
        dest.writeString(moduleType);
        dest.writeString(thumbnail);
        dest.writeString(description);
        dest.writeString(assesmentType);
        // Each boolean is written as byte 1 for true or 0 for false, because the constructor
        // rebuilds it with a != 0 test.
        dest.writeByte((byte) (isLearnerFeedback ? 1 : 0));
        dest.writeByte((byte) (isTrainerFeedback ? 1 : 0));
        dest.writeByte((byte) (isMobileCompatible ? 1 : 0));
        dest.writeInt(duration);
        dest.writeInt(creditPoints);
        dest.writeInt(preAssessmentId);
        dest.writeInt(assessmentId);
        dest.writeInt(feedbackId);
        dest.writeInt(lcmsId);
        // The write types must match the reads: writeInt pairs with readInt, writeString with
        // readString and writeByte with readByte. A mismatch here corrupts all the fields that
        // follow.
        dest.writeString(youtubeVideoId);
        dest.writeByte((byte) (isPreAssessment ? 1 : 0));
        dest.writeByte((byte) (isAssessment ? 1 : 0));
        dest.writeByte((byte) (isFeedback ? 1 : 0));
        dest.writeString(status);
        dest.writeString(assessmentStatus);
        dest.writeString(preAssessmentStatus);
        dest.writeString(feedbackStatus);
        dest.writeString(contentStatus);
        dest.writeInt(sectionId);
        dest.writeInt(scheduleID);
        dest.writeString(scheduleCode);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(registrationEndDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(placeName);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(trainingRequestStatus);
        // sequenceNo and lastLocation come last both here and in the constructor, so they are the
        // last values read back.
        dest.writeInt(sequenceNo);
        dest.writeString(lastLocation);
    }

    /**
     * Returns 0, meaning the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by reflection when it unparcels the object, so it must stay public,
     * static, final and named CREATOR. It uses the raw type, so the unparcelled object carries no
     * type argument.
     */
    public static final Creator<ModelCourseModules> CREATOR = new Creator<ModelCourseModules>() {
        @Override
        public ModelCourseModules createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which is otherwise reachable only
            // from this package and from subclasses.
            return new ModelCourseModules(in);
        }

        @Override
        public ModelCourseModules[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel code then fills
            // element by element.
            return new ModelCourseModules[size];
        }
    };


    /**
     * Every getter returns the stored value unchanged. String getters may return null when the key
     * was absent or the value was null.
     */
    public String getAddress() {
        return address;
    }

    public String getAssesmentType() {
        return assesmentType;
    }

    public int getAssessmentId() {
        return assessmentId;
    }

    public String getAssessmentStatus() {
        return assessmentStatus;
    }

    public String getCity() {
        return city;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public int getCreditPoints() {
        return creditPoints;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    /**
     * Returns the value that came from the JSON key "location".
     */
    public String getLastLocation() {
        return lastLocation;
    }

    public int getLcmsId() {
        return lcmsId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getPath() {
        return path;
    }

    public String getPlaceName() {
        return placeName;
    }

    public int getPreAssessmentId() {
        return preAssessmentId;
    }

    public String getPreAssessmentStatus() {
        return preAssessmentStatus;
    }

    public String getRegistrationEndDate() {
        return registrationEndDate;
    }

    public String getScheduleCode() {
        return scheduleCode;
    }

    public int getScheduleID() {
        return scheduleID;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTrainingRequestStatus() {
        return trainingRequestStatus;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public String getZipPath() {
        return zipPath;
    }

    /**
     * The boolean getters use the is prefix and their setters drop it. For example, setAssessment
     * writes the value that isAssessment returns.
     */
    public boolean isAssessment() {
        return isAssessment;
    }

    public boolean isFeedback() {
        return isFeedback;
    }

    public boolean isLearnerFeedback() {
        return isLearnerFeedback;
    }

    public boolean isMobileCompatible() {
        return isMobileCompatible;
    }

    public boolean isPreAssessment() {
        return isPreAssessment;
    }

    public boolean isTrainerFeedback() {
        return isTrainerFeedback;
    }

    /**
     * The setters store their argument without validation. A value set here is what writeToParcel
     * writes next.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAssesmentType(String assesmentType) {
        this.assesmentType = assesmentType;
    }

    public void setAssessment(boolean assessment) {
        isAssessment = assessment;
    }

    public void setAssessmentId(int assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setAssessmentStatus(String assessmentStatus) {
        this.assessmentStatus = assessmentStatus;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setCreditPoints(int creditPoints) {
        this.creditPoints = creditPoints;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFeedback(boolean feedback) {
        isFeedback = feedback;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    /**
     * Changes the field that Gson fills from the JSON key "location".
     */
    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setLcmsId(int lcmsId) {
        this.lcmsId = lcmsId;
    }

    public void setLearnerFeedback(boolean learnerFeedback) {
        isLearnerFeedback = learnerFeedback;
    }

    public void setMobileCompatible(boolean mobileCompatible) {
        isMobileCompatible = mobileCompatible;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPreAssessment(boolean preAssessment) {
        isPreAssessment = preAssessment;
    }

    public void setPreAssessmentId(int preAssessmentId) {
        this.preAssessmentId = preAssessmentId;
    }

    public void setPreAssessmentStatus(String preAssessmentStatus) {
        this.preAssessmentStatus = preAssessmentStatus;
    }

    public void setRegistrationEndDate(String registrationEndDate) {
        this.registrationEndDate = registrationEndDate;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    public void setScheduleID(int scheduleID) {
        this.scheduleID = scheduleID;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTrainerFeedback(boolean trainerFeedback) {
        isTrainerFeedback = trainerFeedback;
    }

    public void setTrainingRequestStatus(String trainingRequestStatus) {
        this.trainingRequestStatus = trainingRequestStatus;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
