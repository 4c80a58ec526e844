/*
 * Holds the app's shared API settings as static fields and builds the endpoint URLs from them.
 * Each getter joins baseUrl and a fixed path at the moment it is called, so a change to baseUrl or
 * businessId at run time affects every URL built afterwards.
 */
package com.zennenor.empoweredtls.profab;

public class ApiUrls {

    /**
     * Read once, when the class loads, from the profab.baseUrl system property if it is set. Paths
     * are appended with no separator, so the value must end with a slash.
     */
    public static String baseUrl = System.getProperty("profab.baseUrl", "http://203.0.113.10:8018/");
    public static String businessId = "1";
    public static String userId;
    public static String apiKey;
    public static boolean debugMode;
    public static int designationId;
    public static int productId;
    public static int groupId;
    public static int subGroupId;


    public static String getDepartmentsUrl() {

        return baseUrl + "WEBAPI/Home/Mobile_GetDepartments?BID=" + businessId;
    }

    public static String getProductsUrl() {

        return baseUrl + "api/Home/GetProducts";
    }

    public static String getProductAdvantagesUrl() {

        return baseUrl + "api/Home/GetProductAdvantages";
    }

    public static String getProductBenefitsUrl() {

        return baseUrl + "api/Home/GetProductBenefits";
    }

    public static String getProductContentUrl() {

        return baseUrl + "api/Home/GetProductContentWithFilePath";
    }

    public static String getProductFeatureUrl() {

        return baseUrl + "api/Home/GetProductFeature";
    }

    public static String getProductGroupUrl() {

        return baseUrl + "WEBAPI/Home/GetProductGroup";
    }

    public static String getProductSubGroupUrl() {

        return baseUrl + "api/Home/GetProductSubGroup";
    }

    public static String getDesignationsUrl() {

        return baseUrl + "WEBAPI/Home/Mobile_GetDesignations";
    }

}
