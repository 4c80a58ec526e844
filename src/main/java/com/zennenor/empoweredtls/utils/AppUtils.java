/*
 * Static helpers for an Android learning client: they apply the stored app language, decide
 * whether course and module steps count as done, open downloaded module files in in-app or
 * external viewers, reformat date strings, and map an organisation code to a set of theme resource
 * ids. applyAppLanguage calls Locale.setDefault, and the SimpleDateFormat helpers below use the
 * default locale, so after it runs their month names follow the chosen language. openDocument ties
 * several helpers together: it rebuilds the local file name from a decrypted path, checks that the
 * file exists and picks a viewer by MIME type. For some file types it then posts a completion
 * event, and a 401 reply to that event goes to handleUnauthorized. State comes from the private
 * "myPreference" SharedPreferences file and the static UserSession fields; the class itself
 * declares no fields.
 */
package com.zennenor.empoweredtls.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelContentCompletion;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelLanguage;
import com.zennenor.empoweredtls.model.ModelORGTheme;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.view.LoginActivity;
import com.zennenor.empoweredtls.view.OpenMediaActivity;
import com.zennenor.empoweredtls.view.PDFOpenerActivity;
import com.zennenor.empoweredtls.view.VideoOpenerActivity;

import app.db.model.ModuleInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type parameter T only types the Response passed to handleUnauthorized, which is the single
 * instance method; static code such as sendContentCompletion creates a throwaway AppUtils instance
 * to reach it.
 */
@SuppressWarnings("ALL")
public class AppUtils<T> {

    /**
     * Installs a single LengthFilter, so typed or pasted text beyond max_length is cut off.
     * setFilters replaces the whole filter array, so any filters the field already had, from
     * layout or code, are dropped rather than kept alongside this one.
     */
    public static void setMaxLength(AppCompatEditText editText, int max_length){
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(max_length);
        editText.setFilters(FilterArray);
    }

    /**
     * Reads APP_LANGUAGE from the private "myPreference" store, defaulting to "en-US", and pushes
     * the resulting locale into both Locale.setDefault and this activity's Resources. Because
     * Locale.setDefault is process-wide, the date helpers in this class format month names in that
     * language afterwards. The value "auto", in any letter case, switches to following the device
     * setting instead of a stored code.
     */
    public static void applyAppLanguage(AppCompatActivity context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        String appLanguage = sharedPreferences.getString("APP_LANGUAGE","en-US");
        Configuration config;
        Resources resources;
        if (appLanguage.equalsIgnoreCase("auto")){
            // Resources.getSystem() reflects the device configuration rather than this app's
            // overridden one, so "auto" follows the phone even after an explicit choice was
            // applied earlier. Only the language part is kept, so a country variant of the device
            // locale is dropped.
            String systemLocale = Resources.getSystem().getConfiguration().locale.getLanguage();
            Locale myLocale = new Locale(systemLocale);
            Locale.setDefault(myLocale);
            config = new Configuration();
            config.locale = myLocale;
            resources = context.getResources();
            resources.updateConfiguration(config,null);
        }else {
            // Any stored value other than "auto" is passed straight to the Locale constructor as
            // the language, e.g. "hi" from buildLanguageList's entries gives a Hindi locale.
            Locale myLocale = new Locale(appLanguage);
            Locale.setDefault(myLocale);
            config = new Configuration();
            config.locale = myLocale;
            resources = context.getResources();
            resources.updateConfiguration(config,null);
        }
    }

    /**
     * True when the module has no pre-assessment, or has one whose status equals "completed"
     * ignoring case; a null status counts as not done. Every other helper here whose name ends in
     * Done uses the same rule, while the two ContentCompleted checks have no "not required"
     * shortcut.
     */
    public static boolean isModulePreAssessmentDone(ModelCourseModules modelCourseModules){
        return !(modelCourseModules.isPreAssessment()) || (modelCourseModules.getPreAssessmentStatus() != null &&
                modelCourseModules.getPreAssessmentStatus().equalsIgnoreCase("completed"));
    }

    /**
     * Gates a module on its predecessor only when the course's learning-approach flag is true;
     * otherwise every module is open. The index the loop stops at decides the case: index 0,
     * meaning the first module or an empty list, returns true, and any other index checks the
     * status of the entry just before it. Example: sequence [A, B, C] with current B stops at 1,
     * so A's status must be "completed". Any exception, such as a null list or a null predecessor
     * status, yields false.
     */
    public static Boolean isPreviousModuleCompleted(ModelCourseDetails modelCourseDetails, ModelCourseModules modelCourseModules){
        try {
            if(modelCourseDetails.getLearningApproach()){
                int cm_cp_position;
                List<ModelCourseModules> modelCourseModulesList = modelCourseDetails.getModuleSequenceList();
                // Stops at the current module, or past the end when it is not in the list
                for (cm_cp_position = 0; cm_cp_position < modelCourseModulesList.size(); cm_cp_position++){
                    if (modelCourseDetails.getModuleSequenceList().get(cm_cp_position).getModuleId() == modelCourseModules.getModuleId()) {
                        break;
                    }
                }
                // If the module ID is absent, the loop leaves the index at size, so the else
                // branch reads the last module's status; with [A, B, C] and an unknown ID, C
                // decides the result.
                if(cm_cp_position == 0){
                    return true;
                }else{
                    if(modelCourseModulesList.get(cm_cp_position - 1).getStatus().equalsIgnoreCase("completed")){
                        return true;
                    }else {
                        return false;
                    }
                }
            }else{
                return true;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Opens a module's downloaded file from filesDir/Document. The file name is rebuilt from
     * courseID, the module ID and the extension of the decrypted content path, e.g. courseID 12,
     * module 7 and a path ending "lesson.pdf" give "12_7.pdf". moduleInfo wins when present, else
     * modelCourseModules is used, and with both null nothing happens. PDF, image, video and audio
     * go to this app's own activities with the decrypted path and names as extras; other types go
     * to any external app that handles ACTION_VIEW.
     */
    public static void openDocument(AppCompatActivity context, ModelCourseModules modelCourseModules, ModuleInfo moduleInfo, int courseID, ModelCourseDetails modelCourseDetails){
        String fileName;
        File file;
        String moduleName;
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File directory = contextWrapper.getFilesDir();
        // Create the Document directory
        file = new File(directory, "Document");

        String filePathFromApi = null;
        String fileExt;
        if(!file.exists())
            file.mkdirs();

        if (moduleInfo != null){
            moduleName = moduleInfo.getModuleTitle();
            try {
                // The stored content path is encrypted with AesCrypto; only its extension shapes
                // the local name, while the full decrypted path is forwarded to the in-app viewers
                // as the ModulePath extra.
                filePathFromApi = AesCrypto.decrypt(moduleInfo.getContentPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // lastIndexOf keeps the dot, so the extension includes it, e.g. ".mp4"; with several
            // dots only the last segment counts, so "a/c.tar.gz" gives ".gz".
            fileExt = filePathFromApi.substring(filePathFromApi.lastIndexOf('.'));
            fileName = courseID +"_"+ moduleInfo.getModuleId() + fileExt;
            // Concatenating with "/" yields the same path as new File(parent, fileName) under the
            // Document folder.
            file = new File(file+"/"+fileName);
        }else if (modelCourseModules != null){
            moduleName = modelCourseModules.getModuleName();
            try {
                filePathFromApi = AesCrypto.decrypt(modelCourseModules.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileExt = filePathFromApi.substring(filePathFromApi.lastIndexOf('.'));
            fileName = courseID +"_"+ modelCourseModules.getModuleId() + fileExt;
            file = new File(file+"/"+fileName);
        }else {
            return;
        }
        // Without a local copy the method stops with the same dialog shown when no viewer exists,
        // and no completion event is sent.
        if(!file.exists()){
            showNoAppDialog(context);
            return;
        }
        // FileProvider turns the private file into a content URI that another app can read. The
        // authority has to equal the one declared for the provider, and a file outside the
        // provider's configured paths makes getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context,"com.zennenor.empoweredtls.fileprovider",file);
        PackageManager pm = context.getPackageManager();
        Intent intent;
        // The MIME type comes from the file name's extension alone, e.g. "12_7.pdf" gives a type
        // containing "pdf"; it sets both the intent type and which in-app viewer is chosen below.
        String mime =  URLConnection.guessContentTypeFromName(file.getName());
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,mime);
        // FLAG_ACTIVITY_NEW_DOCUMENT opens an external viewer as its own entry in recents, and the
        // read grant lets that app open the content URI without needing any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int matchFlags;
        // From API 23 MATCH_ALL counts every matching activity, not only those carrying the
        // DEFAULT category, when looking for a handler.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            matchFlags = PackageManager.MATCH_ALL;
        else
            matchFlags = PackageManager.MATCH_DEFAULT_ONLY;
        // The handler check runs before the type branches, so even PDF, image, video and audio
        // files, which open in this app's own activities, reach them only when some installed
        // activity resolves for the ACTION_VIEW intent with that MIME type; otherwise the dialog
        // at the end is shown.
        if (pm.resolveActivity(intent, matchFlags) != null) {
            DebugLog.logError("check","yes there is");
            try {
                // The type is matched on "pdf" anywhere in the lowercased string. The PDF viewer
                // also gets the module's last reading position, or an empty string when only
                // ModuleInfo was available.
                if (mime.toLowerCase().contains("pdf")){
                    Intent openPDFActivity = new Intent(context, PDFOpenerActivity.class);
                    openPDFActivity.putExtra("ModulePath",filePathFromApi);
                    openPDFActivity.putExtra("ModuleName",moduleName);
                    openPDFActivity.putExtra("FileName",fileName);
                    openPDFActivity.putExtra("courseID",courseID);
                    openPDFActivity.putExtra("modelModuleDetails",modelCourseModules);
                    if (modelCourseModules == null)
                        openPDFActivity.putExtra("pdfLastLocation","");
                    else
                        openPDFActivity.putExtra("pdfLastLocation",modelCourseModules.getLastLocation());
                    // PDF and video return without calling sendContentCompletion, unlike image,
                    // audio and external files. Their viewer activities are the only ones that
                    // receive courseID and the module object as extras.
                    context.startActivity(openPDFActivity);
                    return;
                }else if (MimeTypeUtils.isImage(MimeTypeUtils.normalizeMimeType(mime))){
                    Intent imageIntent = new Intent(context, OpenMediaActivity.class);
                    imageIntent.putExtra("ModulePath",filePathFromApi);
                    imageIntent.putExtra("ModuleName",moduleName);
                    imageIntent.putExtra("Type","image");
                    imageIntent.putExtra("FileName",fileName);
                    context.startActivity(imageIntent);
                }else if (MimeTypeUtils.isVideo(MimeTypeUtils.normalizeMimeType(mime))){
                    Intent videoIntent = new Intent(context, VideoOpenerActivity.class);
                    // Video is the only in-app viewer started with NEW_TASK and CLEAR_TOP, so
                    // activities above an existing VideoOpenerActivity in its task are finished.
                    // Its start offset is the string "0.0" when no module object exists.
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    videoIntent.putExtra("ModulePath",filePathFromApi);
                    videoIntent.putExtra("ModuleName",moduleName);
                    videoIntent.putExtra("Type","video");
                    videoIntent.putExtra("FileName",fileName);
                    videoIntent.putExtra("Module",modelCourseModules);
                    videoIntent.putExtra("courseID",courseID);
                    if (modelCourseModules == null)
                        videoIntent.putExtra("videoSeekedLocation","0.0");
                    else
                        videoIntent.putExtra("videoSeekedLocation",modelCourseModules.getLastLocation());
                    context.startActivity(videoIntent);
                    return;
                }else if (MimeTypeUtils.isAudio(MimeTypeUtils.normalizeMimeType(mime))){
                    Intent mediaIntent = new Intent(context, OpenMediaActivity.class);
                    mediaIntent.putExtra("ModulePath",filePathFromApi);
                    mediaIntent.putExtra("ModuleName",moduleName);
                    mediaIntent.putExtra("Type","audio");
                    mediaIntent.putExtra("FileName",fileName);
                    context.startActivity(mediaIntent);
                }else {
                    context.startActivity(intent);
                }
                // Reached only after image, audio and external launches. The completion post is
                // asynchronous, so this method returns before the server replies.
                AppUtils.sendContentCompletion(context,modelCourseModules,modelCourseDetails);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        DebugLog.logError("check","no there is no app to open");
        showNoAppDialog(context);
    }

    /**
     * Posts a completion record for the module. The Authorization header is the session's token
     * type and access token joined by a space, e.g. "Bearer" and "abc" give "Bearer abc".
     * eventData is the courseId with "completed" appended and then encrypted, e.g. course 12
     * encrypts "12completed". If building the body throws, the stack trace is printed and the call
     * is still made with a null body. The reply is only inspected for HTTP 401.
     */
    private static void sendContentCompletion(AppCompatActivity context, ModelCourseModules modelCourseModules, ModelCourseDetails modelCourseDetails) {
        ModelContentCompletion modelContentCompletion = null;
        String Authoriocation = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiInterface = RetrofitProvider.getGsonRetrofit().create(APIInterface.class);
        try {
            String eventData = AesCrypto.encrypt(modelCourseDetails.getCourseId() + "completed");
            modelContentCompletion = new ModelContentCompletion(modelCourseDetails.getCourseId(),modelCourseModules.getModuleId(),eventData,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<ModelContentCompletion> saveEventDataCall = apiInterface.postContentCompletion(Authoriocation,modelContentCompletion);
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
        // callbacks on the main thread, which handleUnauthorized needs because it shows a dialog.
        saveEventDataCall.enqueue(new Callback<ModelContentCompletion>() {
            @Override
            public void onResponse(Call<ModelContentCompletion> call, Response<ModelContentCompletion> response) {
                try {
                    // A new instance is required because handleUnauthorized is an instance method
                    // typed by T; any exception while building or showing the dialog is logged so
                    // it does not escape the callback.
                    new AppUtils<ModelContentCompletion>().handleUnauthorized(response,context);
                }catch (Exception e){
                    DebugLog.logException(e);
                }
            }

            @Override
            public void onFailure(Call<ModelContentCompletion> call, Throwable t) {
            }
        });
    }

    /**
     * Reacts only to HTTP 401 on the raw response; every other code, including other errors,
     * leaves the screen unchanged. The session-expired dialog cannot be dismissed by back press or
     * outside touch, so its OK button is the only way out.
     */
    public void handleUnauthorized(Response<T> response, Context context) {
        if (response.raw().code() == 401) {
            ModelAlertDialog modelAlert = new ModelAlertDialog();
            modelAlert.setSuccess(false);
            modelAlert.setInfo(false);
            modelAlert.setAlertTitle(context.getResources().getString(R.string.expired));
            modelAlert.setAlertMsg(context.getResources().getString(R.string.session_expired));
            modelAlert.setPositiveEnabled(true);
            modelAlert.setNegativeEnabled(false);
            modelAlert.setNeutralEnabled(false);
            modelAlert.setTextPositiveBtn(context.getResources().getString(R.string.ok));
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(context, modelAlert);
            // WRAP_CONTENT lets the dialog window size to its content, and the transparent window
            // background removes the default dialog backdrop behind it.
            customAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customAlertDialog.setCancelable(false);
            customAlertDialog.setCanceledOnTouchOutside(false);
            customAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // context may be any Context here; NEW_TASK is what allows starting an
                    // activity from a non-activity context, and CLEAR_TASK finishes every activity
                    // already in that task, so back navigation cannot return to screens that used
                    // the expired token.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    customAlertDialog.dismiss();
                }
            });
            customAlertDialog.show();
        }
    }

    /**
     * Same dialog setup as the session-expired one, but it can be cancelled by back press or an
     * outside touch, and OK only dismisses it. openDocument uses it both for a missing local file
     * and for a missing viewer.
     */
    private static void showNoAppDialog(Context context){
        ModelAlertDialog modelAlert = new ModelAlertDialog();
        modelAlert.setSuccess(false);
        modelAlert.setInfo(false);
        modelAlert.setAlertTitle(context.getResources().getString(R.string.failure));
        modelAlert.setAlertMsg(context.getResources().getString(R.string.no_app_aval));
        modelAlert.setPositiveEnabled(true);
        modelAlert.setNegativeEnabled(false);
        modelAlert.setNeutralEnabled(false);
        modelAlert.setTextPositiveBtn(context.getResources().getString(R.string.ok));
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(context, modelAlert);
        customAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        customAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customAlertDialog.setCancelable(true);
        customAlertDialog.setCanceledOnTouchOutside(true);
        customAlertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                customAlertDialog.dismiss();
            }
        });
        customAlertDialog.show();
    }

    /**
     * Compresses the bitmap to PNG and then Base64-encodes the bytes. PNG is lossless, so the
     * quality value 100 has no effect. NO_WRAP yields a single line with no newline characters.
     * Output length is 4 characters per 3 bytes, rounded up, so 300 PNG bytes become 400
     * characters.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Deletes a directory tree depth-first and returns whether the top entry itself was removed.
     * listFiles returns null for a plain file or an unreadable directory, and then only a single
     * delete is tried. Failures on children are not reported one by one; they show up as the final
     * delete returning false because the directory is not empty. A path that does not exist skips
     * the walk and returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            File[] children = dir.listFiles();
            if (children == null)
                return dir.delete();
            // go inside sub directories recursively, delete plain files directly
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory())
                    deleteRecursively(children[i]);
                else
                    children[i].delete();
            }
        }
        // delete the directory
        return dir.delete();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and outputs abbreviated month, day, comma and year, e.g. month
     * 3, day 5 shows as "Mar 05," and then the year in an English locale. Both formats use the
     * default locale and time zone, so no zone shift happens between parse and format.
     * DateFormat.parse reads from the start and ignores trailing text such as fractional seconds.
     * Unparseable input prints a stack trace and returns null.
     */
    public static String formatDisplayDate(String date){
        String inputDateStr = date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        Date convertedDate = null;
        String outputDateStr = null;
        try {
            convertedDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Reads month/day/year with time and an AM/PM marker, and writes "MMM dd yyyy" without the
     * comma that formatDisplayDate adds. Parse failure prints the trace and returns null.
     */
    public static String formatSlashDate(String date){
        String inputDateStr = date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd yyyy");
        Date convertedDate = null;
        String outputDateStr = null;
        try {
            convertedDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * General form of the helpers above, with caller-supplied patterns. Every "T" in the input is
     * replaced by a space first, not only the date-time separator, so an ISO-style value must be
     * described with a space in inPattern, e.g. "yyyy-MM-dd HH:mm:ss". A null date throws
     * NullPointerException at replace, before the try; parse failures print and return null.
     */
    public static String reformatDate(String date,String inPattern,String outPattern){
        String inputDateStr = date;
        inputDateStr = inputDateStr.replace("T"," ");
        SimpleDateFormat inputFormat = new SimpleDateFormat(inPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outPattern);
        Date convertedDate = null;
        String outputDateStr = null;
        try {
            convertedDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /** Closes a download's stream, if it was opened, on any path; a failure to close is ignored. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern through a Calendar in the default time
     * zone, so one value shows different clock times on devices in different zones; e.g. 3600000
     * with "HH:mm" gives "01:00" only on a device set to UTC.
     */
    public static String formatMillis(long milliseconds, String pattern) {
        Locale locale = new Locale("en-US");
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Uses the deprecated Date(String) constructor, which parses via Date.parse and throws
     * IllegalArgumentException for text it cannot read; no exception is caught here, unlike in the
     * other formatters. The output is the day in the default time zone as "yyyy-MM-dd".
     */
    public static String formatIsoDate(String fulldate){
        Date date = new Date(fulldate);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * Parse failure prints the stack trace and returns null, the same as the other
     * string-to-string formatters.
     */
    public static String formatIsoDateLenient(String date){
        String inputDateStr = date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-mm-dd");
        Date convertedDate = null;
        String outputDateStr = null;
        try {
            convertedDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Same input pattern as formatSlashDate, but the output puts the day first with a comma, e.g.
     * day 05 of March shows as "05 Mar," and then the year in an English locale.
     */
    public static String formatDayMonthYear(String date){
        String inputDateStr = date;
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
        Date convertedDate = null;
        String outputDateStr = null;
        try {
            convertedDate = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDateStr;
    }

    /**
     * Builds the language picker list in display order. Each entry pairs a locale code, the kind
     * of value applyAppLanguage hands to new Locale, with an English label and a name taken from
     * appLanguages. The array is read at fixed positions up to index 9, so it must hold at least
     * ten elements or ArrayIndexOutOfBoundsException is thrown. Its order has to match the
     * positions used here.
     */
    public static List<ModelLanguage> buildLanguageList(String[] appLanguages) {
        List<ModelLanguage> languageList = new ArrayList<>();
        languageList.add(new ModelLanguage("en-US", "English, US", appLanguages[0]));
        languageList.add(new ModelLanguage("hi", "Hindi, India", appLanguages[1]));
        languageList.add(new ModelLanguage("mr", "Marathi, India", appLanguages[2]));
        languageList.add(new ModelLanguage("kn", "Kannada, India", appLanguages[4]));
        languageList.add(new ModelLanguage("bn", "Bengali, Bengal", appLanguages[5]));
        languageList.add(new ModelLanguage("pa", "Punjabi, India", appLanguages[6]));
        languageList.add(new ModelLanguage("ml", "Malayalam, India", appLanguages[7]));
        languageList.add(new ModelLanguage("te", "Telugu, India", appLanguages[8]));
        languageList.add(new ModelLanguage("ta", "Tamil, India", appLanguages[9]));
        return languageList;
    }

    /**
     * Maps an organisation code to six resource ids: logo, theme style, menu, menu icon, primary
     * colour and navigation icon. Every branch, including default and the applyTitleLogo path,
     * sets all six. Many codes repeat the exact values of the default blue set, and unknown codes
     * get that set too. A null org throws NullPointerException at toLowerCase.
     */
    public static ModelORGTheme resolveOrgTheme(String org, String logo) {
        ModelORGTheme theme = new ModelORGTheme();
        // A String switch compares with equals after lowercasing, so a label must match exactly
        // with no trimming; a code with a stray trailing space falls through to default.
        switch (org.toLowerCase()) {
            case "nbi":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "ent":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "esl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "iocl":
                theme.setLogo_id(R.mipmap.ioc_dash);
                theme.setTheme_id(R.style.AppThemeOrange);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.iol_color_primary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "ltfs":
                theme.setLogo_id(R.mipmap.ltfs_logo);
                theme.setTheme_id(R.style.AppThemeYellow);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryYellow);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "amf":
                theme.setLogo_id(R.mipmap.amf_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ltfsuat":
                theme.setLogo_id(R.mipmap.ltfs_logo);
                theme.setTheme_id(R.style.AppThemeYellow);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryYellow);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "page":
                theme.setLogo_id(R.mipmap.jockey);
                theme.setTheme_id(R.style.AppThemeBlack);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.color_jockey);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            // This is the only case that reads logo: a non-empty value picks a logo through
            // applyTitleLogo, while a null or empty one keeps this branch's own fixed logo and
            // white scheme.
            case "titan":
                if (logo != null && logo.length() > 0) {
                    theme = applyTitleLogo(theme, logo);
                }else {
                    theme.setLogo_id(R.mipmap.titan_logo);
                    theme.setTheme_id(R.style.AppThemeWhite);
                    theme.setMenu_id(R.menu.main_menu_black);
                    theme.setMenu_icon_id(R.drawable.ic_menu_black);
                    theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                    theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                }
                break;
            case "tcl":
                theme.setLogo_id(R.mipmap.tcl_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "uco":
                theme.setLogo_id(R.mipmap.uko_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "sbig":
                theme.setLogo_id(R.mipmap.sbig_login);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ghfl":
                theme.setLogo_id(R.mipmap.ghfl_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ivp":
                theme.setLogo_id(R.mipmap.ivp_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "spectra":
                theme.setLogo_id(R.mipmap.spectranew);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "maxfashion":
                theme.setLogo_id(R.mipmap.maxfashiondash);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "keventers":
                theme.setLogo_id(R.mipmap.keven_dash);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorBlack);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "pepperfry":
                theme.setLogo_id(R.mipmap.pepperfry_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "rebit":
                theme.setLogo_id(R.mipmap.rebit_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "altum":
                theme.setLogo_id(R.mipmap.altum);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "mnm":
                theme.setLogo_id(R.mipmap.mnm_dash);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorMnm);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "map":
                theme.setLogo_id(R.mipmap.map_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            // Labels must be lower case because org is lowercased before the switch; this label
            // contains a space, so the stored code must contain it as well.
            case "titan service":
                theme.setLogo_id(R.mipmap.ic_titan_service_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "aeon":
                theme.setLogo_id(R.mipmap.aeon_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ybl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "airtel":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "kotak":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "tcns":
                theme.setLogo_id(R.mipmap.logotcns);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ctzn":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "mega":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "hdfc":
                theme.setLogo_id(R.mipmap.hdfc_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "bajaj":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "nibl":
                theme.setLogo_id(R.mipmap.nibl_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "d3":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "idfc":
                theme.setLogo_id(R.mipmap.ssfb_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "hdfcsec":
                theme.setLogo_id(R.mipmap.hdfc_security);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "sunb":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "hdbfs":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "asianpaints":
                theme.setLogo_id(R.mipmap.nimble_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "bandhan":
                theme.setLogo_id(R.mipmap.bandhan_dash_);
                theme.setTheme_id(R.style.AppThemeBandhan);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.color_bandhan_brand);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "bbluat":
                theme.setLogo_id(R.mipmap.bandhan_dash_);
                theme.setTheme_id(R.style.AppThemeBandhan);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.color_bandhan_brand);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "amfuat":
                theme.setLogo_id(R.mipmap.amf_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "oma":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "tablez":
                theme.setLogo_id(R.mipmap.igrow_login_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "trent":
                theme.setLogo_id(R.mipmap.ttrent_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "gibl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "pbl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "nabb":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "cbl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "nbbl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "hbl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "nsbl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "oyo":
                theme.setLogo_id(R.mipmap.oyo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "oyouat":
                theme.setLogo_id(R.mipmap.oyo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "ssfb":
                theme.setLogo_id(R.mipmap.ssfb_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimaryPurple);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "ahf":
                theme.setLogo_id(R.mipmap.art_hfc_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "canh":
                theme.setLogo_id(R.mipmap.canh_dash);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "canhuat":
                theme.setLogo_id(R.mipmap.canh_dash);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "nlgic":
                theme.setLogo_id(R.mipmap.nlic_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "dwtc":
                theme.setLogo_id(R.mipmap.dwtc_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "enth":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            case "sbil":
                theme.setLogo_id(R.mipmap.sbil_logo);
                theme.setTheme_id(R.style.AppThemeWhite);
                theme.setMenu_id(R.menu.main_menu_black);
                theme.setMenu_icon_id(R.drawable.ic_menu_black);
                theme.setColorPrimary_id(R.color.colorPrimaryWhite);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
                break;
            case "nabl":
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
                break;
            // Any code not listed above gets the same blue values as the explicit blue cases, so
            // adding a blue organisation changes nothing unless its code needs a different logo or
            // colour.
            default:
                theme.setLogo_id(R.mipmap.enthrall_logo);
                theme.setTheme_id(R.style.AppThemeBlue);
                theme.setMenu_id(R.menu.main_menu);
                theme.setMenu_icon_id(R.drawable.ic_menu);
                theme.setColorPrimary_id(R.color.colorPrimary);
                theme.setNavigation_icon_id(R.drawable.ic_arrow_back_white);
        }
        return theme;
    }
    /**
     * Returns the name of the module just before the given one, using the same search as
     * isPreviousModuleCompleted but with no catch. For the first module, or an empty list, the
     * index becomes -1 and get throws IndexOutOfBoundsException. An ID not in the list yields the
     * last module's name. So the result is only meaningful for a module that has a predecessor in
     * the sequence.
     */
    public static String getPreviousModuleName(ModelCourseDetails modelCourseDetails, ModelCourseModules modelCourseModules) {
        int cm_cp_position;
        List<ModelCourseModules> modelCourseModulesList = modelCourseDetails.getModuleSequenceList();
        // Stops at the current module, or past the end when it is not in the list
        for (cm_cp_position = 0; cm_cp_position < modelCourseModulesList.size(); cm_cp_position++){
            if (modelCourseDetails.getModuleSequenceList().get(cm_cp_position).getModuleId() == modelCourseModules.getModuleId()) {
                break;
            }
        }
        return modelCourseModulesList.get(cm_cp_position - 1).getModuleName();
    }

    /**
     * Picks the logo by a sub-code, compared in lower case: nine codes have their own logo, and
     * anything else gets the branch's standard logo. It changes and returns the same object it was
     * given, so the reassignment in resolveOrgTheme keeps the same reference.
     */
    private static ModelORGTheme applyTitleLogo(ModelORGTheme theme, String logo) {
        int logo_id;
        switch (logo.toLowerCase()) {
            case "ws":
                logo_id = R.mipmap.titan_care;
                break;
            case "wot":
                logo_id = R.mipmap.titanworld_logo;
                break;
            case "ft":
                logo_id = R.mipmap.fastrack_logo;
                break;
            case "tan":
                logo_id = R.mipmap.tanishq_logo;
                break;
            case "he":
                logo_id = R.mipmap.helios_logo;
                break;
            case "ep":
                logo_id = R.mipmap.titan_logoeyeplus;
                break;
            case "zoya":
                logo_id = R.mipmap.zoya_logo;
                break;
            case "taneira":
                logo_id = R.mipmap.taneira_logo;
                break;
            case "mia":
                logo_id = R.mipmap.mia_logo;
                break;
            default:
                logo_id = R.mipmap.titan_logo;
        }
        // Apart from the logo, these are the same white-scheme values the calling branch uses when
        // no logo code is given.
        theme.setLogo_id(logo_id);
        theme.setTheme_id(R.style.AppThemeWhite);
        theme.setMenu_id(R.menu.main_menu_black);
        theme.setMenu_icon_id(R.drawable.ic_menu_black);
        theme.setColorPrimary_id(R.color.colorPrimaryWhite);
        theme.setNavigation_icon_id(R.drawable.ic_arrow_back_black);
        return theme;
    }

    /**
     * Hides the soft keyboard for the window that owns the focused view. InputMethodManager
     * identifies the window by its token, and flag 0 requests no special hide behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view1 = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view1 == null) {
            view1 = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
    }

    /**
     * Decrypts the stored role and reports admin for five two-letter role codes, compared ignoring
     * case. Any exception while reading or decrypting, including a null userDetails, leaves role
     * as its initial value, so the method returns false instead of throwing.
     */
    public static boolean hasAdminRole(){
        boolean isAdmin = false;
        String role = "";
        try {
            role = AesCrypto.decrypt(UserSession.userDetails.getUserRole());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(role.equalsIgnoreCase("CA") || role.equalsIgnoreCase("BA")||
                role.equalsIgnoreCase("GA") || role.equalsIgnoreCase("AA") || role.equalsIgnoreCase("LA")){
            isAdmin = true;
        }
        return isAdmin;
    }

    // Check if the course Content Progress is Completed or Not
    public static boolean isCourseContentCompleted(ModelCourseDetails modelCourseDetails){
        // Unlike the Done checks, course content has no "not required" flag: only a status equal
        // to "completed" in any case counts, and a null status returns false.
        return  (modelCourseDetails.getContentStatus()!=null &&
                modelCourseDetails.getContentStatus().equalsIgnoreCase("completed"));
    }

    // Check if the course Feedback is Completed or Not
    public static boolean isCourseFeedbackDone(ModelCourseDetails modelCourseDetails){
        // Feedback counts as done when the course does not require it or its status is
        // "completed"; e.g. isFeedback false with a null status still returns true.
        return !(modelCourseDetails.isFeedback()) || (modelCourseDetails.getFeedbackStatus() != null &&
                modelCourseDetails.getFeedbackStatus().equalsIgnoreCase("completed"));
    }

    // Check if the course Assessment is Completed or Not
    public static boolean isCourseAssessmentDone(ModelCourseDetails modelCourseDetails){
        // Same rule for the final assessment: not required, or status "completed" ignoring case; a
        // required assessment with status "pending" returns false.
        return !(modelCourseDetails.isAssessment()) || (modelCourseDetails.getAssessmentStatus()!=null &&
                modelCourseDetails.getAssessmentStatus().equalsIgnoreCase("completed"));
    }

    // Check if the course PreAssessment is Completed or Not
    public static boolean isCoursePreAssessmentDone(ModelCourseDetails modelCourseDetails){
        // Same rule for the course-level pre-assessment, mirroring isModulePreAssessmentDone for a
        // single module.
        return !(modelCourseDetails.isPreAssessment()) || (modelCourseDetails.getPreAssessmentStatus()!=null &&
                modelCourseDetails.getPreAssessmentStatus().equalsIgnoreCase("completed"));
    }

    /**
     * Checks whether network use fits the user's data preference in "myPreference". With no
     * DATA_SELECTION key, or with "both" or any other unrecognised value, it returns true without
     * checking connectivity. "wifi" and "mobile" return whether that transport is connected, e.g.
     * "wifi" while only on mobile data gives false. The values match case-sensitively, so "WiFi"
     * counts as unrecognised.
     */
    public static boolean isNetworkAllowed(AppCompatActivity context){
        boolean isAllowed = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPreference", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("DATA_SELECTION")){
            String data_selection = sharedPreferences.getString("DATA_SELECTION","both");
            switch (data_selection){
                case "wifi":
                    isAllowed = NetworkUtils.isWifiConnected(context);
                    break;
                case "mobile":
                    isAllowed = NetworkUtils.isMobileDataConnected(context);
                    break;
                case "both":
                default:
                    isAllowed = true;
                    break;
            }
        }else {
            isAllowed = true;
        }
        return isAllowed;
    }

    // Check if the Current Module Content Progress is Completed or Not
    public static boolean isModuleContentCompleted(ModelCourseModules modelCourseModules){
        // Only a module content status of "completed", in any letter case, counts; a null status
        // returns false, and there is no "not required" shortcut.
        return ((modelCourseModules.getContentStatus()!=null &&
                modelCourseModules.getContentStatus().equalsIgnoreCase("completed")));
    }

    // Check if the Current Module Feedback is Completed or Not
    public static boolean isModuleFeedbackDone(ModelCourseModules modelCourseModules){
        // Module feedback is done when the module does not require it or its status equals
        // "completed" ignoring case.
        return !(modelCourseModules.isFeedback()) || (modelCourseModules.getFeedbackStatus()!=null &&
                modelCourseModules.getFeedbackStatus().equalsIgnoreCase("completed"));
    }

    // Check if the Current Module Assessment is Completed or Not
    public static boolean isModuleAssessmentDone(ModelCourseModules modelCourseModules){
        // Module assessment follows the same rule; e.g. isAssessment true with a null status
        // returns false.
        return !(modelCourseModules.isAssessment()) || (modelCourseModules.getAssessmentStatus()!=null &&
                modelCourseModules.getAssessmentStatus().equalsIgnoreCase("completed"));
    }
}
