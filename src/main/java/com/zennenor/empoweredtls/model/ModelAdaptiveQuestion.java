/*
 * Describes one assessment question as Gson maps it from JSON. It carries identifiers (question,
 * course, module), text and instructions, media and content references, scoring and limit values,
 * a list of option objects, and several flags. No accessor holds any logic. Whatever the JSON
 * supplied is stored as is, and a missing key leaves null for objects and strings, zero for ints
 * and false for booleans. Callers therefore have to handle absent values themselves.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAdaptiveQuestion<T> {
    /**
     * The getter returns this same list reference, so changes made through it show up in this
     * object. The list is null when the JSON has no such key.
     */
    @SerializedName("aPIassessmentOptions")
    List<ModelAdaptiveOption> aPIassessmentOptions;
    @SerializedName("answerAsImages")
    String answerAsImages;
    @SerializedName("contentPath")
    String contentPath;
    @SerializedName("contentType")
    String contentType;
    @SerializedName("courseId")
    int courseId;
    @SerializedName("difficultyLevel")
    String difficultyLevel;
    @SerializedName("id")
    int id;
    @SerializedName("learnerInstruction")
    String learnerInstruction;
    @SerializedName("marks")
    int marks;
    @SerializedName("mediaFile")
    String mediaFile;
    @SerializedName("metadata")
    String metadata;
    @SerializedName("modelAnswer")
    String modelAnswer;
    @SerializedName("moduleId")
    int moduleId;
    @SerializedName("optionType")
    String optionType;
    /**
     * This int is stored independently of the option list above, and nothing here keeps the two
     * consistent. Callers that need the real number of options should not assume it equals the
     * list's size.
     */
    @SerializedName("options")
    int options;
    /**
     * The field keeps its "is" prefix to match the JSON key. Its accessors are therefore named
     * isMemoQuestion() and setMemoQuestion(). Renaming the field without the annotation would
     * break the mapping.
     */
    @SerializedName("isMemoQuestion")
    boolean isMemoQuestion;
    @SerializedName("questionStyle")
    String questionStyle;
    @SerializedName("questionText")
    String questionText;
    @SerializedName("questionType")
    String questionType;
    @SerializedName("section")
    String section;
    /**
     * An absent key leaves this at zero. Nothing here checks that the value is positive or in
     * range.
     */
    @SerializedName("subjectiveAnswerLimit")
    int subjectiveAnswerLimit;
    @SerializedName("randomizedQuestion")
    boolean randomizedQuestion;
    /**
     * status and randomizedQuestion both default to false when their keys are missing. This cannot
     * be told apart from an explicit false.
     */
    @SerializedName("status")
    boolean status;



    public String getAnswerAsImages() {
        return answerAsImages;
    }

    public String getContentPath() {
        return contentPath;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public int getId() {
        return id;
    }

    public String getLearnerInstruction() {
        return learnerInstruction;
    }

    public int getMarks() {
        return marks;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getModelAnswer() {
        return modelAnswer;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getOptionType() {
        return optionType;
    }

    public int getOptions() {
        return options;
    }

    public String getQuestionStyle() {
        return questionStyle;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getSection() {
        return section;
    }

    public int getSubjectiveAnswerLimit() {
        return subjectiveAnswerLimit;
    }

    /**
     * The getter keeps the field's lowercase "a" right after "get", so tools that derive property
     * names from accessors may not match this one the usual way.
     */
    public List<ModelAdaptiveOption> getaPIassessmentOptions() {
        return aPIassessmentOptions;
    }

    public boolean isMemoQuestion() {
        return isMemoQuestion;
    }

    public boolean isRandomizedQuestion() {
        return randomizedQuestion;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAnswerAsImages(String answerAsImages) {
        this.answerAsImages = answerAsImages;
    }

    public void setContentPath(String contentPath) {
        this.contentPath = contentPath;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearnerInstruction(String learnerInstruction) {
        this.learnerInstruction = learnerInstruction;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public void setMemoQuestion(boolean memoQuestion) {
        isMemoQuestion = memoQuestion;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setModelAnswer(String modelAnswer) {
        this.modelAnswer = modelAnswer;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setOptions(int options) {
        this.options = options;
    }

    public void setQuestionStyle(String questionStyle) {
        this.questionStyle = questionStyle;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRandomizedQuestion(boolean randomizedQuestion) {
        this.randomizedQuestion = randomizedQuestion;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setSubjectiveAnswerLimit(int subjectiveAnswerLimit) {
        this.subjectiveAnswerLimit = subjectiveAnswerLimit;
    }

    public void setaPIassessmentOptions(List<ModelAdaptiveOption> aPIassessmentOptions) {
        this.aPIassessmentOptions = aPIassessmentOptions;
    }
}
