/*
 * Declares, as Retrofit annotations, the HTTP calls the app makes to its learning server: log-in
 * and account, courses and enrolment, assessments, assignments, feedback, rewards, library, news,
 * instructor-led sessions, teams and more. Retrofit builds each request from the method's
 * annotations: the relative path, @Query values, the @Header, and either a @Body, form fields or
 * multipart parts. Every method returns an unsent Call typed with the expected answer, so the
 * caller chooses whether to run it on the current thread or in the background. The methods share
 * no state and none depends on another being called first.
 */
package com.zennenor.empoweredtls.service;

import app.db.model.CourseInfo;
import com.zennenor.empoweredtls.model.ModelInterestingArticleTopics;
import com.zennenor.empoweredtls.model.ModelMediaLibrary;
import com.zennenor.empoweredtls.model.ModelMediaLibraryImage;
import com.zennenor.empoweredtls.model.ModelPublication;
import com.zennenor.empoweredtls.model.ModelSurvey;
import com.zennenor.empoweredtls.model.ModelTODOObject;
import com.zennenor.empoweredtls.model.CertificateResponseModel;
import com.zennenor.empoweredtls.model.CourseEnrollModule;
import com.zennenor.empoweredtls.model.ModelAdaptiveHeader;
import com.zennenor.empoweredtls.model.ModelAdaptiveQuestion;
import com.zennenor.empoweredtls.model.ModelAlisonCategories;
import com.zennenor.empoweredtls.model.ModelAlisonCatelogCourses;
import com.zennenor.empoweredtls.model.ModelAlisonCourseDetails;
import com.zennenor.empoweredtls.model.ModelAssessmentHeader;
import com.zennenor.empoweredtls.model.ModelAssessmentQuestions;
import com.zennenor.empoweredtls.model.ModelAssignmentDetail;
import com.zennenor.empoweredtls.model.ModelAssignmentResponse;
import com.zennenor.empoweredtls.model.ModelAttendanceCalender;
import com.zennenor.empoweredtls.model.ModelBookmarkingData;
import com.zennenor.empoweredtls.model.ModelCalenderEvents;
import com.zennenor.empoweredtls.model.ModelCalenderRequestBody;
import com.zennenor.empoweredtls.model.ModelCentralLibrary;
import com.zennenor.empoweredtls.model.ModelCentralLibraryCategory;
import com.zennenor.empoweredtls.model.ModelChangePassword;
import com.zennenor.empoweredtls.model.ModelCheckAssignmentRequest;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseCategory;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseSubcategory;
import com.zennenor.empoweredtls.model.ModelDiscussionNew;
import com.zennenor.empoweredtls.model.ModelEvalQuesMaster;
import com.zennenor.empoweredtls.model.ModelFeedbackQuestion;
import com.zennenor.empoweredtls.model.ModelFeedbackSubmit;
import com.zennenor.empoweredtls.model.ModelForgotPassword;
import com.zennenor.empoweredtls.model.ModelForgotPasswordRequest;
import com.zennenor.empoweredtls.model.ModelGamificationVersions;
import com.zennenor.empoweredtls.model.ModelILTInfo;
import com.zennenor.empoweredtls.model.ModelILTSchedule;
import com.zennenor.empoweredtls.model.ModelInterestingArticle;
import com.zennenor.empoweredtls.model.ModelIsTermsAndPassword;
import com.zennenor.empoweredtls.model.ModelJobAidRole;
import com.zennenor.empoweredtls.model.ModelJobResponsibilities;
import com.zennenor.empoweredtls.model.ModelKeyResultArea;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.model.ModelLeaderBoardRequest;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.model.ModelMobilePermissions;
import com.zennenor.empoweredtls.model.ModelMySuggestion;
import com.zennenor.empoweredtls.model.ModelNewPassword;
import com.zennenor.empoweredtls.model.ModelNewsUpdate;
import com.zennenor.empoweredtls.model.ModelOnPremiseFlag;
import com.zennenor.empoweredtls.model.ModelOpinionPoll;
import com.zennenor.empoweredtls.model.ModelOrganizationDetails;
import com.zennenor.empoweredtls.model.ModelPictureUpload;
import com.zennenor.empoweredtls.model.ModelPolicyDocuments;
import com.zennenor.empoweredtls.model.ModelPostAssessmentResponse;
import com.zennenor.empoweredtls.model.ModelPostAvailability;
import com.zennenor.empoweredtls.model.ModelPostEvalResponse;
import com.zennenor.empoweredtls.model.ModelProcessEvalInfo;
import com.zennenor.empoweredtls.model.ModelQuizCorner;
import com.zennenor.empoweredtls.model.ModelQuizMaster;
import com.zennenor.empoweredtls.model.ModelRatingNReviewMaster;
import com.zennenor.empoweredtls.model.ModelRewardList;
import com.zennenor.empoweredtls.model.ModelRewardPointDetails;
import com.zennenor.empoweredtls.model.ModelRuleBook;
import com.zennenor.empoweredtls.model.ModelSSOUserInfo;
import com.zennenor.empoweredtls.model.ModelSettings;
import com.zennenor.empoweredtls.model.ModelSubmitAdaptiveAssessment;
import com.zennenor.empoweredtls.model.ModelSubmitAssessment;
import com.zennenor.empoweredtls.model.ModelSubmitEvaluation;
import com.zennenor.empoweredtls.model.ModelTerms;
import com.zennenor.empoweredtls.model.ModelTermsAndConditionsResponse;
import com.zennenor.empoweredtls.model.ModelTopicComments;
import com.zennenor.empoweredtls.model.ModelTopicList;
import com.zennenor.empoweredtls.model.ModelUserCourse;
import com.zennenor.empoweredtls.model.ModelUserCourseRequest;
import com.zennenor.empoweredtls.model.ModelUserProgress;
import com.zennenor.empoweredtls.model.ModelUserProgressRequest;
import com.zennenor.empoweredtls.model.ModelVerifyOTP;
import com.zennenor.empoweredtls.model.ModelVersionHistory;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The LMS server's endpoints, created with {@code RetrofitProvider.getXxxRetrofit().create(...)}.
 * Paths are relative to {@code RetrofitProvider.baseUrl}. Where a method takes an
 * {@code Authorization} header, callers pass "&lt;token_type&gt; &lt;access_token&gt;". The log-in
 * calls (getLoginToken, getOnPremiseFlag, getLatestVersionNew and the password-reset calls) send
 * none.
 */
public interface APIInterface {

    /**
     * Nothing is sent until the caller runs execute or enqueue, and a Call runs only once, so a
     * retry needs clone. The body object is serialized by the converter of the Retrofit instance
     * that created this interface.
     */
    @POST("api/v1/account/changepassword")
    Call<Boolean> changePassword(
            @Header("Authorization") String authorization,
            @Body ModelChangePassword changePassword);

    @POST("api/v1/assignment/checksubmit")
    Call<Boolean> checkAssignmentSubmit(
            @Header("Authorization") String authorization,
            @Body ModelCheckAssignmentRequest request);

    /**
     * Retrofit leaves out a header whose value is null, so a null token sends this request with no
     * Authorization header at all.
     */
    @GET("api/v1/account/checktoken")
    Call<Integer> checkUserToken(@Header("Authorization") String authorization);

    @Multipart
    @POST("api/v1/discussion/topic")
    Call<ModelDiscussionNew> createDiscussionTopic(
            @Header("Authorization") String authorization,
            @Part("parentId") int parentId,
            @Part("postThreadId") int postThreadId,
            @Part("courseId") int courseId,
            @Part("subjectText") String subjectText,
            @Part("filePath") String filePath,
            @Part("contentType") String contentType,
            @Part MultipartBody.Part fileForUpload);

    @POST("api/v1/account/newpassword")
    Call<Boolean> createNewPassword(@Body ModelNewPassword newPassword);

    /**
     * courseId goes on the query string, e.g. 7 gives api/v1/certificate?courseId=7.
     */
    @GET("api/v1/certificate")
    Call<CertificateResponseModel> downloadCertificate(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    /**
     * A POST with only a query parameter: Retrofit supplies an empty request body, and the answer
     * is converted to an Integer.
     */
    @POST("api/v1/courses/enroll")
    Call<Integer> enrollForCourse(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    @POST("api/v1/account/forgotpassword")
    Call<ModelForgotPassword> forgotPassword(@Body ModelForgotPasswordRequest request);

    @POST("api/v1/processevaluation/transactionid")
    Call<String> geProcessTransactionID(
            @Header("Authorization") String authorization,
            @Body ModelProcessEvalInfo info);

    /**
     * courseId is a String here, unlike the int ids in most calls; it is written to the query as
     * given, and a null value drops the parameter.
     */
    @GET("api/v1/assessment/adaptiveheader")
    Call<ModelAdaptiveHeader> getAdaptiveHeader(
            @Header("Authorization") String authorization,
            @Query("courseId") String courseId);

    @GET("api/v1/assessment/adaptivequestions")
    Call<List<ModelAdaptiveQuestion>> getAdaptiveQuestion(
            @Header("Authorization") String authorization,
            @Query("courseId") String courseId);

    @GET("api/v1/alison/courses")
    Call<List<ModelAlisonCatelogCourses>> getAlisonCategorisedCourses(
            @Header("Authorization") String authorization,
            @Query("categoryId") int categoryId);

    @GET("api/v1/alison/categories")
    Call<List<ModelAlisonCategories>> getAlisonCourseCategories(
            @Header("Authorization") String authorization);

    @GET("api/v1/alison/coursedetails")
    Call<List<ModelAlisonCourseDetails>> getAlisonCourseDetails(
            @Header("Authorization") String authorization);

    @GET("api/v1/alison/enrolledcourse")
    Call<String> getAlisonEnrolledCourse(
            @Header("Authorization") String authorization,
            @Query("shortName") String shortName);

    @GET("api/v1/alison/progress")
    Call<ModelUserProgress> getAlisonProgressGraph(@Header("Authorization") String authorization);

    @GET("api/v1/polls")
    Call<List<ModelOpinionPoll>> getAllPolls(@Header("Authorization") String authorization);

    @GET("api/v1/quiz")
    Call<List<ModelQuizCorner>> getAllQuizList(@Header("Authorization") String authorization);

    /**
     * Booleans are written as true or false, e.g. courseId "12", moduleId "3", false, true gives
     * api/v1/assessment/configid?courseId=12&moduleId=3&isPreAssessment=false&isContentAssessment=true.
     */
    @GET("api/v1/assessment/configid")
    Call<String> getAssessmentConfigID(
            @Header("Authorization") String authorization,
            @Query("courseId") String courseId,
            @Query("moduleId") String moduleId,
            @Query("isPreAssessment") boolean isPreAssessment,
            @Query("isContentAssessment") boolean isContentAssessment);

    /**
     * Same parameters as the config-id call plus isAdaptiveLearning; query parameters are written
     * in the order the arguments are declared.
     */
    @GET("api/v1/assessment/header")
    Call<ModelAssessmentHeader> getAssessmentHeader(
            @Header("Authorization") String authorization,
            @Query("courseId") String courseId,
            @Query("moduleId") String moduleId,
            @Query("isPreAssessment") boolean isPreAssessment,
            @Query("isContentAssessment") boolean isContentAssessment,
            @Query("isAdaptiveLearning") boolean isAdaptiveLearning);

    /**
     * Six query parameters; the three boolean flags are always sent because primitives cannot be
     * null, while a null String id is left out.
     */
    @GET("api/v1/assessment/questions")
    Call<List<ModelAssessmentQuestions>> getAssessmentQuestions(
            @Header("Authorization") String authorization,
            @Query("courseId") String courseId,
            @Query("moduleId") String moduleId,
            @Query("assessmentConfigId") String assessmentConfigId,
            @Query("isPreAssessment") boolean isPreAssessment,
            @Query("isContentAssessment") boolean isContentAssessment,
            @Query("isAdaptiveLearning") boolean isAdaptiveLearning);

    @GET("api/v1/assignment")
    Call<ModelAssignmentResponse> getAssignment(
            @Header("Authorization") String authorization,
            @Query("assignmentId") int assignmentId);

    /**
     * A POST whose body type is the same as checkAssignmentSubmit's, so one request object can
     * serve both calls.
     */
    @POST("api/v1/assignment/detail")
    Call<ModelAssignmentDetail> getAssignmentById(
            @Header("Authorization") String authorization,
            @Body ModelCheckAssignmentRequest request);

    @POST("api/v1/ilt/attendance")
    Call<List<ModelAttendanceCalender>> getAttendanceDetails(
            @Header("Authorization") String authorization,
            @Body ModelILTInfo info);

    @GET("api/v1/authoring/masterid")
    Call<Integer> getAuthoringMasterId(
            @Header("Authorization") String authorization,
            @Query("moduleId") int moduleId);

    /**
     * Both ids are primitive ints, so both parameters are always present, e.g.
     * courseId=4&moduleId=9.
     */
    @GET("api/v1/bookmarks")
    Call<List<ModelBookmarkingData>> getBookmarkingData(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId,
            @Query("moduleId") int moduleId);

    @POST("api/v1/calendar/events")
    Call<List<ModelCalenderEvents>> getCalenderEvents(
            @Header("Authorization") String authorization,
            @Body ModelCalenderRequestBody requestBody);

    @GET("api/v1/library/books")
    Call<List<ModelCentralLibrary>> getCentralBookLibrary(
            @Header("Authorization") String authorization);

    @GET("api/v1/library/categories")
    Call<List<ModelCentralLibraryCategory>> getCentralLibraryCategory(
            @Header("Authorization") String authorization);

    @GET("api/v1/coursecategories")
    Call<List<ModelCourseCategory>> getCourseCategories(
            @Header("Authorization") String authorization);

    @GET("api/v1/courses/enrollconfiguration")
    Call<CourseEnrollModule> getCourseEnrollConfiguration(
            @Header("Authorization") String authorization);

    @GET("api/v1/coursemodules")
    Call<ModelCourseDetails> getCourseModules(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    /**
     * A null search is left out of the query while the int parameters are always sent, e.g. page
     * 1, pageSize 20, search null, categoryId 3 gives page=1&pageSize=20&categoryId=3.
     */
    @GET("api/v1/coursesubcategories")
    Call<List<ModelCourseSubcategory>> getCourseSubcategories(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("search") String search,
            @Query("categoryId") int categoryId);

    @GET
    Call<List<ModelCourseDetails>> getCourses(
            @Header("Authorization") String authorization,
            @Url String url);

    /**
     * includeReplies is always sent as true or false alongside the page and pageSize window.
     */
    @GET("api/v1/discussion/v2")
    Call<List<ModelTopicComments>> getDiscussionForumV2(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("includeReplies") boolean includeReplies);

    @GET("api/v1/feedback/configid")
    Call<String> getFeedbackConfigurationID(
            @Header("Authorization") String authorization,
            @Query("feedbackId") int feedbackId);

    @GET("api/v1/feedback/questions")
    Call<List<ModelFeedbackQuestion>> getFeedbackQuestions(
            @Header("Authorization") String authorization,
            @Query("configurationId") int configurationId);

    @GET("api/v1/gamification/versions")
    Call<List<ModelGamificationVersions>> getGamificationVersionList(
            @Header("Authorization") String authorization);

    @GET("api/v1/articles")
    Call<List<ModelInterestingArticle>> getInterestingArticleList(
            @Header("Authorization") String authorization);

    @GET("api/v1/rating/exists")
    Call<Boolean> getIsRatingExist(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    @GET("api/v1/jobaid")
    Call<List<ModelJobAidRole>> getJobAidRole(@Header("Authorization") String authorization);

    @GET("api/v1/jobresponsibilities")
    Call<List<ModelJobResponsibilities>> getJobResponsibilities(
            @Header("Authorization") String authorization);

    @GET("api/v1/keyresultareas")
    Call<List<ModelKeyResultArea>> getKeyResultAreas(@Header("Authorization") String authorization);

    @GET("api/v1/version/latest")
    Call<ModelVersionHistory> getLatestVersionNew(@Query("appName") String appName);

    /**
     * Form-encoded: the fields travel URL-encoded in the body, e.g. isLoggedin_web=0&isMobile=1,
     * and a null field such as a missing fcmToken is left out. The path has no api/v1 prefix, so
     * it resolves directly under the base URL.
     */
    @FormUrlEncoded
    @POST("token")
    Call<ModelLoginResponse> getLoginToken(
            @Field("user_id") String userId,
            @Field("password") String password,
            @Field("org_code") String orgCode,
            @Field("grant_type") String grantType,
            @Field("imei_no") String imeiNo,
            @Field("isLoggedin_web") int isLoggedinWeb,
            @Field("isMobile") int isMobile,
            @Field("fcmToken") String fcmToken);

    @GET("api/v1/mobilepermissions")
    Call<List<ModelMobilePermissions>> getMobilePermissions(
            @Header("Authorization") String authorization);

    /**
     * myrank and top take the same request type and return the same list type, so one request
     * object can be sent to either.
     */
    @POST("api/v1/leaderboard/myrank")
    Call<List<ModelLeaderBoard>> getMyRank(
            @Header("Authorization") String authorization,
            @Body ModelLeaderBoardRequest request);

    /**
     * search may be null, which drops it from the query; page and pageSize are always present.
     */
    @GET("api/v1/suggestions")
    Call<List<ModelMySuggestion>> getMySuggestion(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("search") String search);

    @GET("api/v1/news")
    Call<List<ModelNewsUpdate>> getNewsUpdateList(@Header("Authorization") String authorization);

    @GET("api/v1/organization/onpremise")
    Call<ModelOnPremiseFlag> getOnPremiseFlag(@Query("orgCode") String orgCode);

    @GET("api/v1/organization/detail")
    Call<ModelOrganizationDetails> getOrganizationDetail(
            @Header("Authorization") String authorization);

    @GET("api/v1/authoring/pagecount")
    Call<Integer> getPageNo(
            @Header("Authorization") String authorization,
            @Query("authoringId") int authoringId);

    @GET("api/v1/policydocuments")
    Call<List<ModelPolicyDocuments>> getPolicyDocumentsList(
            @Header("Authorization") String authorization);

    @GET("api/v1/processevaluation/questions")
    Call<List<ModelEvalQuesMaster>> getProcessEvalQuestions(
            @Header("Authorization") String authorization);

    @GET("api/v1/quiz/questions")
    Call<List<ModelQuizMaster>> getQuizQuestionsList(
            @Header("Authorization") String authorization,
            @Query("quizId") int quizId);

    @GET("api/v1/rating/reviews")
    Call<ModelRatingNReviewMaster> getRatingAndReviews(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    @GET("api/v1/progress/refresh")
    Call<ModelUserProgress> getRefreshedChartStatus(@Header("Authorization") String authorization);

    @GET("api/v1/rewards/count")
    Call<Integer> getRewardCount(@Header("Authorization") String authorization);

    @GET("api/v1/rewards")
    Call<List<ModelRewardList>> getRewardPoints(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * rewardUserId is passed as a String query parameter; null drops it from the request.
     */
    @GET("api/v1/rewards/details")
    Call<List<ModelRewardPointDetails>> getRewardPointsDetails(
            @Header("Authorization") String authorization,
            @Query("rewardUserId") String rewardUserId);

    @GET("api/v1/rewards/rules")
    Call<List<ModelRuleBook>> getRewardRules(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("api/v1/rewards/rules/count")
    Call<Integer> getRewardRulesCount(@Header("Authorization") String authorization);

    @GET("api/v1/sso/userinfo")
    Call<ModelSSOUserInfo> getSSOUserDetails(@Header("Authorization") String authorization);

    @GET("api/v1/ilt/schedule")
    Call<ModelILTSchedule> getScheduleDetails(
            @Header("Authorization") String authorization,
            @Query("moduleId") int moduleId,
            @Query("courseId") int courseId);

    @GET("api/v1/ilt/topics")
    Call<List<ModelTopicList>> getScheduleTopicsList(
            @Header("Authorization") String authorization,
            @Query("moduleId") int moduleId);

    /**
     * The category text is URL-encoded by Retrofit, so spaces and symbols can be passed as typed.
     */
    @GET("api/v1/library/books/category")
    Call<List<ModelCentralLibrary>> getSearchedCategorisedLibraryBook(
            @Header("Authorization") String authorization,
            @Query("category") String category);

    /**
     * The search text is encoded the same way, e.g. "a b" becomes search=a%20b.
     */
    @GET("api/v1/library/books/search")
    Call<List<ModelCentralLibrary>> getSearchedLibraryBook(
            @Header("Authorization") String authorization,
            @Query("search") String search);

    @GET("api/v1/terms")
    Call<ModelTerms> getTermsCondition(@Header("Authorization") String authorization);

    @GET("api/v1/account/termsandpasswordflag")
    Call<ModelIsTermsAndPassword> getTermsConditionPasswordFlag(
            @Header("Authorization") String authorization);

    @POST("api/v1/leaderboard/top")
    Call<List<ModelLeaderBoard>> getTopRanks(
            @Header("Authorization") String authorization,
            @Body ModelLeaderBoardRequest request);

    @POST("api/v1/usercourses")
    Call<List<ModelUserCourse>> getUserCourses(
            @Header("Authorization") String authorization,
            @Body ModelUserCourseRequest request);

    @GET("api/v1/progress")
    Call<ModelUserProgress> getUserProgress(@Header("Authorization") String authorization);

    @POST("api/v1/progress/user")
    Call<ModelUserProgress> getUserProgressByID(
            @Header("Authorization") String authorization,
            @Body ModelUserProgressRequest request);

    @GET("api/v1/settings")
    Call<List<ModelSettings>> getUserSetting(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("api/v1/feedback/course/submitted")
    Call<Boolean> isCourseFeedbackSubmitted(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    @GET("api/v1/feedback/submitted")
    Call<Boolean> isFeedbackSubmitted(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId,
            @Query("moduleId") int moduleId);

    /**
     * Call<Void>: the response body is discarded, so success can be judged only by the status
     * code.
     */
    @POST("api/v1/account/logout")
    Call<Void> logOut(@Header("Authorization") String authorization);

    @GET("api/v1/alison/navigate")
    Call<String> navigateToAlisonCourse(
            @Header("Authorization") String authorization,
            @Query("shortName") String shortName);

    @POST("api/v1/assessment/adaptiveanswer")
    Call<ModelPostAssessmentResponse> postAdaptiveQuestionOption(
            @Header("Authorization") String authorization,
            @Body ModelSubmitAdaptiveAssessment submission);

    @POST("api/v1/assessment/submit")
    Call<ModelPostAssessmentResponse> postAssessmentQuestion(
            @Header("Authorization") String authorization,
            @Body ModelSubmitAssessment submission);

    @POST("api/v1/ilt/availability")
    Call<Integer> postAvailability(
            @Header("Authorization") String authorization,
            @Body ModelPostAvailability availability);

    /**
     * The whole list is sent as the single request body.
     */
    @POST("api/v1/bookmarks")
    Call<Void> postBookmarkingData(
            @Header("Authorization") String authorization,
            @Body List<ModelBookmarkingData> bookmarks);

    /**
     * Same shape as postBookmarkingData but the list holds CourseInfo records from app.db.model
     * rather than ModelBookmarkingData.
     */
    @POST("api/v1/bookmarks/sync")
    Call<Void> postBookmarkingDataSync(
            @Header("Authorization") String authorization,
            @Body List<CourseInfo> bookmarks);

    /**
     * The same type is sent and received, so one model class carries both the request and the
     * server's reply.
     */
    @POST("api/v1/contentcompletion")
    Call<ModelContentCompletion> postContentCompletion(
            @Header("Authorization") String authorization,
            @Body ModelContentCompletion completion);

    @POST("api/v1/feedback")
    Call<Void> postFeedback(
            @Header("Authorization") String authorization,
            @Body List<ModelFeedbackSubmit> answers);

    @POST("api/v1/processevaluation")
    Call<ModelPostEvalResponse> postProcessEvaluation(
            @Header("Authorization") String authorization,
            @Body ModelSubmitEvaluation evaluation);

    /**
     * A POST with neither body nor query: Retrofit still sends an empty body, as a POST needs one.
     */
    @POST("api/v1/terms/accept")
    Call<ModelTermsAndConditionsResponse> postTermsConditionFlag(
            @Header("Authorization") String authorization);

    @POST("api/v1/courses/request")
    Call<Integer> requestForCourse(
            @Header("Authorization") String authorization,
            @Query("courseId") int courseId);

    @GET("api/v1/news/search")
    Call<List<ModelNewsUpdate>> searchNews(
            @Header("Authorization") String authorization,
            @Query("search") String search);

    /**
     * String and int parts without a MultipartBody type go through the converter before being
     * sent, while fileForUpload adds the file as its own part.
     */
    @Multipart
    @POST("api/v1/assignment/upload")
    Call<ModelAssignmentDetail> uploadAssignment(
            @Header("Authorization") String authorization,
            @Part("userId") String userId,
            @Part("status") String status,
            @Part("textAnswer") String textAnswer,
            @Part("assignmentId") int assignmentId,
            @Part("courseId") int courseId,
            @Part MultipartBody.Part fileForUpload);

    /**
     * ResponseBody hands back the raw, unconverted answer; the caller must close it to release the
     * connection.
     */
    @POST("api/v1/profile/picture")
    Call<ResponseBody> uploadProfilePicture(
            @Header("Authorization") String authorization,
            @Body ModelPictureUpload upload);

    @POST("api/v1/account/verifyotp")
    Call<Boolean> verifyOTP(@Body ModelVerifyOTP verifyOTP);

    @GET("api/v1/articles/topics")
    Call<List<ModelInterestingArticleTopics>> getArticleTopics(
            @Header("Authorization") String authorization,
            @Query("articleId") int articleId);

    /**
     * Both the poll id and the chosen option travel as query parameters on a POST with an empty
     * body; a null option drops that parameter.
     */
    @POST("api/v1/polls/answer")
    Call<Boolean> submitOpinionPoll(
            @Header("Authorization") String authorization,
            @Query("pollId") int pollId,
            @Query("option") String option);

    /**
     * Both text fields go in the query string, URL-encoded, e.g. detailedDescription "a b" becomes
     * detailedDescription=a%20b, rather than in a body.
     */
    @POST("api/v1/suggestions")
    Call<Boolean> addSuggestion(
            @Header("Authorization") String authorization,
            @Query("contextualAreaofBusiness") String contextualAreaofBusiness,
            @Query("detailedDescription") String detailedDescription);

    @GET("api/v1/surveys")
    Call<List<ModelSurvey>> getSurveyList(@Header("Authorization") String authorization);

    @GET("api/v1/publications")
    Call<List<ModelPublication>> getPublicationList(@Header("Authorization") String authorization);

    @GET("api/v1/media/albums")
    Call<List<ModelMediaLibrary>> getMediaAlbums(@Header("Authorization") String authorization);

    /**
     * albumName is URL-encoded into the query; a null name drops the parameter.
     */
    @GET("api/v1/media/images")
    Call<List<ModelMediaLibraryImage>> getMediaImages(
            @Header("Authorization") String authorization,
            @Query("albumName") String albumName);

    @GET("api/v1/todo")
    Call<List<ModelTODOObject>> getTodoList(@Header("Authorization") String authorization);
    @GET("api/v1/profile")
    Call<com.zennenor.empoweredtls.model.ModelProfile> getProfile(
            @Header("Authorization") String authorization);

    @GET("api/v1/team/members")
    Call<List<com.zennenor.empoweredtls.model.ModelMyTeam>> getMyTeam(
            @Header("Authorization") String authorization);

    @GET("api/v1/team/supervisor")
    Call<List<com.zennenor.empoweredtls.model.ModelMyTeam>> getMySupervisor(
            @Header("Authorization") String authorization);

    @GET("api/v1/account/userdetails")
    Call<com.zennenor.empoweredtls.model.ModelUserDetails> getUserDetails(
            @Header("Authorization") String authorization);

    @GET("api/v1/notifications")
    Call<List<com.zennenor.empoweredtls.model.ModelNotification>> getNotifications(
            @Header("Authorization") String authorization);

    /**
     * The body is a Gson JsonObject the caller assembles, so the field names are chosen at the
     * call site, not by a model class.
     */
    @POST("api/v1/rating")
    Call<ResponseBody> postRatingAndReview(
            @Header("Authorization") String authorization,
            @Body com.google.gson.JsonObject body);

    @GET("api/v1/ilt/courses")
    Call<List<com.zennenor.empoweredtls.model.ModelScheduleDetails>> getILTCourseList(
            @Header("Authorization") String authorization);

    /**
     * The attendance model is both the request body and the reply type.
     */
    @POST("api/v1/ilt/attendance/mark")
    Call<com.zennenor.empoweredtls.model.ModelPostAttendance> postAttendance(
            @Header("Authorization") String authorization,
            @Body com.zennenor.empoweredtls.model.ModelPostAttendance attendance);

    /**
     * Returns the page's raw body; authoringId and pageNo select it, e.g. authoringId 10 and
     * pageNo 2 give ?authoringId=10&pageNo=2.
     */
    @GET("api/v1/authoring/page")
    Call<ResponseBody> getAuthoringPage(
            @Header("Authorization") String authorization,
            @Query("authoringId") int authoringId,
            @Query("pageNo") int pageNo);
}
