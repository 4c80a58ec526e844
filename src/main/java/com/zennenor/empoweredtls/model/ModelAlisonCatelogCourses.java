/*
 * Maps one course entry from a JSON catalogue response through Gson, with each field bound to the
 * key in its annotation. Dates, scores and time spent arrive as strings and are never parsed here.
 * Two fields are typed Object, so their content depends on the shape of the incoming JSON. Every
 * accessor just reads or writes its field.
 */
package com.zennenor.empoweredtls.model;

import com.google.gson.annotations.SerializedName;

public class ModelAlisonCatelogCourses {
    @SerializedName("id")
    private int id;
    @SerializedName("fullname")
    private String fullname;
    /**
     * category is a single int read from "category". It is separate from the "categories" value
     * further down, and from the "categoryname" text.
     */
    @SerializedName("category")
    private int category;
    @SerializedName("categoryname")
    private String categoryname;
    @SerializedName("courselink")
    private String courselink;
    /**
     * Access times are kept as raw strings. Any parsing or formatting has to happen in the caller.
     */
    @SerializedName("firstaccess")
    private String firstaccess;
    @SerializedName("lastaccess")
    private String lastaccess;
    /**
     * Scores and total time spent are strings too, so callers must convert them before doing any
     * arithmetic.
     */
    @SerializedName("scores")
    private String scores;
    @SerializedName("totaltimespent")
    private String totaltimespent;
    @SerializedName("coursestate")
    private String coursestate;
    /**
     * Several Java names differ from their JSON keys (release_date, summary_en, fullname_en and
     * others). Renaming a field is harmless, but editing an annotation changes which key gets
     * read.
     */
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("headline")
    private String headline;
    @SerializedName("image")
    private String image;
    @SerializedName("summary_en")
    private String summaryEn;
    /**
     * Because it is typed Object, Gson fills this with whatever the JSON holds: a map for an
     * object, a list for an array, a string, a Double for any number, or a boolean. Callers must
     * check the type before they cast.
     */
    @SerializedName("summary_fr")
    private Object summaryFr;
    @SerializedName("summary_ar")
    private String summaryAr;
    /**
     * Same as summaryFr: the runtime type follows the JSON. Code reading it cannot assume it is a
     * list.
     */
    @SerializedName("categories")
    private Object categories;

    @SerializedName("coursename")
    private String coursename;
    /**
     * The per-language names are separate fields from fullname and coursename. None of them falls
     * back to another when empty or null.
     */
    @SerializedName("fullname_en")
    private String fullnameEn;
    @SerializedName("fullname_fr")
    private String fullnameFr;
    @SerializedName("fullname_ar")
    private String fullnameAr;

    /**
     * coursevalue is a string with no numeric conversion, so comparing or adding values needs
     * parsing first.
     */
    @SerializedName("coursevalue")
    private String coursevalue;


    public Object getCategories() {
        return categories;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCourselink() {
        return courselink;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCoursestate() {
        return coursestate;
    }

    public String getCoursevalue() {
        return coursevalue;
    }

    public String getFirstaccess() {
        return firstaccess;
    }

    public String getFullname() {
        return fullname;
    }

    public String getFullnameAr() {
        return fullnameAr;
    }

    public String getFullnameEn() {
        return fullnameEn;
    }

    public String getFullnameFr() {
        return fullnameFr;
    }

    public String getHeadline() {
        return headline;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastaccess() {
        return lastaccess;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getScores() {
        return scores;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSummaryAr() {
        return summaryAr;
    }

    public String getSummaryEn() {
        return summaryEn;
    }

    public Object getSummaryFr() {
        return summaryFr;
    }

    public String getTotaltimespent() {
        return totaltimespent;
    }

    public void setCategories(Object categories) {
        this.categories = categories;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setCourselink(String courselink) {
        this.courselink = courselink;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setCoursestate(String coursestate) {
        this.coursestate = coursestate;
    }

    public void setCoursevalue(String coursevalue) {
        this.coursevalue = coursevalue;
    }

    public void setFirstaccess(String firstaccess) {
        this.firstaccess = firstaccess;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setFullnameAr(String fullnameAr) {
        this.fullnameAr = fullnameAr;
    }

    public void setFullnameEn(String fullnameEn) {
        this.fullnameEn = fullnameEn;
    }

    public void setFullnameFr(String fullnameFr) {
        this.fullnameFr = fullnameFr;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastaccess(String lastaccess) {
        this.lastaccess = lastaccess;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSummaryAr(String summaryAr) {
        this.summaryAr = summaryAr;
    }

    public void setSummaryEn(String summaryEn) {
        this.summaryEn = summaryEn;
    }

    public void setSummaryFr(Object summaryFr) {
        this.summaryFr = summaryFr;
    }

    public void setTotaltimespent(String totaltimespent) {
        this.totaltimespent = totaltimespent;
    }
}
