/*
 * startDownload runs on the caller's thread: it marks the module and broadcasts, then hands the
 * work to download on a new thread. download fetches, stores and records the file, and its finally
 * clears the mark and broadcasts again. Listeners therefore get two refreshes per download,
 * whether it succeeds or fails. The downloading map is shared with other code and is locked on
 * itself for every put and remove.
 */
package com.zennenor.empoweredtls.utils;

import android.content.Context;
import android.content.Intent;

import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.model.ModelSection;
import com.zennenor.empoweredtls.service.RetrofitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.data.store.ContentDao;
import app.db.model.CompletionRecord;
import app.db.model.ModuleInfo;
import app.db.model.SettingRecord;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a module's file (a SCORM module's zip, else its main file; its path a full address or
 * one on the server) to localFilePath (files/Document/{courseId}_{moduleId}{ext}), keeps
 * AppState.downloadingModules up to date, records the module for offline use and broadcasts
 * "download_file_refresh".
 */
public class ModuleDownloader {

    private final Context context;
    private final String localFilePath;
    private final ModelSection section;
    private final ModelCourseModules module;
    private final ModelCourseDetails course;
    private final int courseId;
    private final String moduleType;

    public ModuleDownloader(Context context, String localFilePath, ModelSection section, ModelCourseModules module,
                            ModelCourseDetails course, int courseId, String moduleType) {
        // The application context is kept so that a running download holds no activity; the
        // broadcasts and ContentDao use it after the starting screen may be gone.
        this.context = context.getApplicationContext();
        this.localFilePath = localFilePath;
        this.section = section;
        this.module = module;
        this.course = course;
        this.courseId = courseId;
        this.moduleType = moduleType;
    }

    public void startDownload() {
        // Locking on the shared map itself, as download's finally also does, keeps this put and
        // the later remove from overlapping with other threads that lock it.
        synchronized (AppState.downloadingModules) {
            AppState.downloadingModules.put(module.getModuleId(), true);
        }
        // This first broadcast lets listeners show the module as downloading before any bytes
        // arrive.
        context.sendBroadcast(new Intent("download_file_refresh"));
        new Thread(this::download).start();
    }

    private void download() {
        File target = new File(localFilePath);
        String path = null;
        try {
            // Stored paths are encrypted. SCORM modules (matched case-insensitively) fetch their
            // zip, and every other type fetches its main path.
            path = AesCrypto.decrypt("SCORM".equalsIgnoreCase(moduleType) ? module.getZipPath() : module.getPath());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // A path that starts with "http" is used as is; any other is appended to the base URL, so
        // "/files/a.pdf" becomes base + "/files/a.pdf". A path left null by a failed decrypt
        // throws here and ends in the catch below.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(path.startsWith("http") ? path : RetrofitProvider.getBaseUrl() + path).build()).execute()) {
            // A non-2xx status is raised as an IOException, so the same catch handles it and
            // deletes the target.
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code() + " for " + path);
            }
            target.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                // Copies in 8 KB chunks, so a large module is never held in memory whole.
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            ModuleInfo offlineModule = new ModuleInfo();
            offlineModule.setCourseId(courseId);
            offlineModule.setModuleId(module.getModuleId());
            offlineModule.setModuleTitle(module.getModuleName());
            // The given section's id is used when there is one; otherwise the module's own section
            // id is used.
            offlineModule.setSectionId(section != null ? section.getSectionId() : module.getSectionId());
            offlineModule.setContentType(moduleType);
            // The remote path is stored as decrypted, without the base URL prepended, and both
            // paths are encrypted again.
            offlineModule.setContentPath(AesCrypto.encrypt(path));
            offlineModule.setContentLocalPath(AesCrypto.encrypt(localFilePath));
            ContentDao contentDao = new ContentDao(context);
            // The has checks keep repeat downloads of the same module, course or assignment from
            // inserting duplicate rows.
            if (!contentDao.hasModule(module.getModuleId())) {
                contentDao.insertModule(offlineModule);
            }
            // the course and its assignment to the user, as the offline course list reads them
            if (!contentDao.hasCourse(courseId)) {
                CompletionRecord offlineCourse = new CompletionRecord();
                offlineCourse.setCourseId(courseId);
                offlineCourse.setCourseCode(course.getCode());
                offlineCourse.setCourseTitle(course.getTitle());
                offlineCourse.setCourseType(course.getCourseType());
                offlineCourse.setCourseDescription(course.getDescription());
                offlineCourse.setCourseImage(course.getThumbnailPath());
                contentDao.insertCourse(offlineCourse);
            }
            SettingRecord assignment = new SettingRecord();
            assignment.setUserId(UserSession.userName);
            assignment.setCourseId(courseId);
            assignment.setOrgId(UserSession.userId);
            if (!contentDao.hasAssignment(assignment)) {
                contentDao.insertAssignment(assignment);
            }
        } catch (Exception e) {
            // Any failure after the request starts deletes the file, including a failed database
            // insert after the bytes were written.
            target.delete();
            DebugLog.logException(e);
        } finally {
            // The finally runs on success and on failure, so the downloading mark is always
            // cleared and the second broadcast always goes out.
            synchronized (AppState.downloadingModules) {
                AppState.downloadingModules.remove(module.getModuleId());
            }
            context.sendBroadcast(new Intent("download_file_refresh"));
        }
    }
}
