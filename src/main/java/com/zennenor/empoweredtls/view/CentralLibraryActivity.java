/*
 * Shows the central library: books fetched from the server, a category spinner built from those
 * books, and a search field. onCreate builds the auth header and, when
 * NetworkUtils.showNoAppDialog returns true, calls loadCategories; a non-null category body chains
 * into loadBooks, which fills both the spinner and the list. Picking a category or tapping the
 * search field's right icon asks the server again and replaces the list. Tapping a book opens a
 * copy kept under the app's files directory, or else BookDownloadTask saves it there behind a
 * progress dialog and then hands the path to PDFOpenerActivity. openLibraryBook sets the shared
 * fields bookName and bookExtension before it creates the task, because the task's constructor
 * reads them.
 */
package com.zennenor.empoweredtls.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CentralLibraryAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelAlertDialog;
import com.zennenor.empoweredtls.model.ModelCentralLibrary;
import com.zennenor.empoweredtls.model.ModelCentralLibraryCategory;
import com.zennenor.empoweredtls.model.ModelSocialMediaContent;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.NetworkUtils;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.AppUtils;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.google.android.material.appbar.AppBarLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CentralLibraryActivity extends AppCompatActivity {

    @BindView(R.id.appBar)
    AppBarLayout appBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.noCentralLibrary)
    AppCompatTextView mNoCentralLibrary;

    @BindView(R.id.recycleCentralLibrary)
    RecyclerView mRecycleCentralLibrary;

    @BindView(R.id.spinnerSelectLibraryBook)
    AppCompatSpinner spinnerLibraryBookNames;

    @BindView(R.id.searchCentralBook)
    AppCompatEditText mEditSearchBook;

    /**
     * Name and dot-led extension of the last tapped book; findLocalBook and BookDownloadTask both
     * build the local path from them, e.g. "guide" and ".pdf" give libraryDir/guide.pdf.
     */
    private String bookName = "";
    private String bookExtension = "";
    /**
     * Authorization header value: token type, one space, then access token, e.g. "Bearer" and
     * "abc" give "Bearer abc". Every server call passes it.
     */
    private String authToken;
    /**
     * The last book list received; loadBooks, searchBooks and searchCategorisedBooks each
     * overwrite it with their response body.
     */
    private List<ModelCentralLibrary> libraries;
    /**
     * Set from the category response; only a non-null value lets loadBooks run.
     */
    private List<ModelCentralLibraryCategory> categories;
    /**
     * Spinner entries: the placeholder at index 0, then each distinct category name found in the
     * loaded books.
     */
    private List<String> categoryNames;
    private APIInterface apiInterface;
    /**
     * The task now downloading. doInBackground reports progress through this field, so it must be
     * assigned before execute, as openLibraryBook does.
     */
    private BookDownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_library);
        // Must follow setContentView, because binding looks up the ids in the layout that was just
        // set.
        ButterKnife.bind(this);

        // FLAG_SECURE keeps this window out of screenshots and non-secure displays. It is set only
        // while AppState.screenCaptureBlocked is true.
        if (AppState.screenCaptureBlocked) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the setup is then skipped.
        if (actionBar != null) {
            try {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }

        try {
            // If the session holds no login response, the exception is only logged and authToken
            // stays null for every later call.
            authToken = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        // Created before any load call, since every query below goes through it.
        apiInterface = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        // True starts the category request; false shows a dialog whose OK button closes this
        // screen.
        if (NetworkUtils.showNoAppDialog(CentralLibraryActivity.this)) {
            loadCategories();
        } else
            showNoConnectionDialog();


        spinnerLibraryBookNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.hideKeyboard(CentralLibraryActivity.this);
                // The search text is cleared so that the list reflects only the chosen category.
                mEditSearchBook.setText("");
                // The selected item is a String from categoryNames, so toString yields the
                // category name itself.
                String selectedCategory = spinnerLibraryBookNames.getSelectedItem().toString();
                searchCategorisedBooks(selectedCategory);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mEditSearchBook.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only a finger lift that lands inside the right compound drawable counts: raw x
                // must be within that drawable's width of the field's right edge. Example: right
                // edge 1000 and a 60-wide icon accept raw x from 940 up. Index 2 is the right
                // drawable, so the layout must give the field one.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (mEditSearchBook.getRight() - mEditSearchBook.getCompoundDrawables()[2].getBounds().width())) {
                        AppUtils.hideKeyboard(CentralLibraryActivity.this);
                        String editText = mEditSearchBook.getText().toString();
                        // An empty field falls back to the currently selected category.
                        if (!editText.equals("")) {
                            searchBooks(editText);
                        } else {
                            String selectedLibrary = spinnerLibraryBookNames.getSelectedItem().toString();
                            searchCategorisedBooks(selectedLibrary);
                        }
                        // After a search the spinner goes back to the placeholder.
                        spinnerLibraryBookNames.setSelection(0);
                        // True consumes the icon tap; any other touch returns false, so the field
                        // handles it as usual.
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * Returns the full path of libraryDir/bookName+bookExtension when that file exists, else "",
     * which openLibraryBook reads as "download needed".
     */
    private String findLocalBook(String bookName, String bookExtension) {
        File libraryDirectory = getLibraryDirectory();

        File file = new File(libraryDirectory + "/" + bookName + bookExtension);
        if (file.exists()) return libraryDirectory + "/" + file.getName();
        else return "";
    }

    /**
     * Downloads one book URL into the library directory off the main thread. onPreExecute shows a
     * 0 to 100 progress dialog with a Cancel button, doInBackground streams the bytes and
     * publishes running totals, and onPostExecute closes the dialog and opens the file when a path
     * comes back. Progress is (bytes so far, content length); the result is the saved path or
     * null.
     */
    private class BookDownloadTask extends AsyncTask<String, Pair<Integer, Long>, String> {
        /**
         * Field initialisers run at construction, so the folder is created, if missing, as the
         * task is built.
         */
        File libraryDirectory = getLibraryDirectory();
        private ProgressDialog progressDialog;
        private Context context;
        String filePath;

        public BookDownloadTask(Context context) {
            this.context = context;
            // The target path is fixed here from the activity's fields, so later changes to
            // bookName or bookExtension do not move a download already started.
            filePath = libraryDirectory + "/" + bookName + bookExtension;
        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                libraryDirectory.getName();
                System.out.println("Downloading");
                // Only the first argument is read; openLibraryBook passes RetrofitProvider.baseUrl
                // followed by the book's path.
                URL url = new URL(strings[0]);
                URLConnection conexion = url.openConnection();
                // This connection is used only to read the content length; the bytes come from
                // url.openStream, which opens its own connection. The length is -1 when the server
                // sends none.
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                long lenghtOfFile = conexion.getContentLength();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(new File(filePath))) {

                    // Reads up to 1024 bytes at a time from a stream buffered in 8192-byte blocks.
                    byte data[] = new byte[1024];
                    int total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        Pair<Integer, Long> pairs = new Pair<Integer, Long>(total, lenghtOfFile);
                        // Goes through the activity's downloadTask field, which openLibraryBook
                        // sets to this task before starting it.
                        downloadTask.reportProgress(pairs);
                        output.write(data, 0, count);
                    }

                    // Flushed before the success toast, so the bytes have left the stream's buffer
                    // when the user is told the download is done.
                    output.flush();
                    // a toast must be shown from the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "File Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                e.getMessage();
                // A failed download leaves no partial book to be taken as downloaded later, and
                // null tells onPostExecute there is nothing to open.
                new File(filePath).delete();
                return null;
            }
            // Reached only when the whole stream was copied; this is the path onPostExecute opens.
            return filePath;
        }

        /**
         * Forwards to publishProgress, which hands the pair to onProgressUpdate on the main
         * thread.
         */
        public void reportProgress(Pair<Integer, Long> pairs) {
            publishProgress(pairs);
        }

        @Override
        protected void onPostExecute(String fileName) {
            try {
                progressDialog.dismiss();
                if (fileName != null) {
                    openPdf(fileName);
                }

            } catch (Exception e) {
                DebugLog.logError("ex", e.getMessage());
            }
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Pair<Integer, Long>... values) {
            // A length of 0 or -1 (unknown) is skipped to avoid dividing by it. Otherwise the
            // share is cut down to a whole percent: 1023 of 2048 bytes gives 49.95, set as 49.
            if (values[0].second > 0) {
                int progress = (int) ((double) values[0].first / (double) values[0].second * 100);
                progressDialog.setProgress(progress);
            }
            values[0].first.intValue();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.msg_downloading_file));

            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the back key does not close it; only the Cancel button stops the
            // task.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // True lets AsyncTask interrupt the worker thread if it is already running.
                    BookDownloadTask.this.cancel(true); //cancel the task
                }
            });
            progressDialog.show();

        }
    }

    /**
     * Replaces the list with the books of one category. A body that is null or empty leaves the
     * current list on screen; only a null Response or a failed call shows the empty message.
     */
    private void searchCategorisedBooks(String selectedCategory) {
        Call<List<ModelCentralLibrary>> callBook = apiInterface.getSearchedCategorisedLibraryBook(authToken, selectedCategory);
        callBook.enqueue(new Callback<List<ModelCentralLibrary>>() {
            @Override
            public void onResponse(Call<List<ModelCentralLibrary>> call, Response<List<ModelCentralLibrary>> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response != null) {
                        libraries = response.body();
                        if (libraries != null && libraries.size() > 0)
                            setupBookList(libraries);
                    } else {
                        mNoCentralLibrary.setVisibility(View.VISIBLE);
                        mRecycleCentralLibrary.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    DebugLog.logError("GetCategory", "Err--> " + ex.toString());
                }

            }

            @Override
            public void onFailure(Call<List<ModelCentralLibrary>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mRecycleCentralLibrary.setVisibility(View.GONE);
                mNoCentralLibrary.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * First network step: a non-null category body leads to loadBooks, else a toast says there are
     * no categories. On failure it only hides the progress bar.
     */
    private void loadCategories() {
        Call<List<ModelCentralLibraryCategory>> callCategory = apiInterface.getCentralLibraryCategory(authToken);
        callCategory.enqueue(new Callback<List<ModelCentralLibraryCategory>>() {
            @Override
            public void onResponse(Call<List<ModelCentralLibraryCategory>> call, Response<List<ModelCentralLibraryCategory>> response) {
                Toast toast;
                try {
                    if (response != null) {
                        categories = response.body();
                        if (categories != null) loadBooks();
                        else {
                            toast = Toast.makeText(CentralLibraryActivity.this, getResources().getString(R.string.no_library_categories), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        toast = Toast.makeText(CentralLibraryActivity.this, getResources().getString(R.string.no_library_categories), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (Exception ex) {
                    DebugLog.logException(ex);
                }
            }

            @Override
            public void onFailure(Call<List<ModelCentralLibraryCategory>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Opens a tapped book. A non-empty path sets the shared name and extension, e.g.
     * "books/guide.pdf" gives "guide" and ".pdf"; an empty path keeps the last book's values. A
     * saved local copy is opened, otherwise a download starts.
     */
    private void openLibraryBook(ModelCentralLibrary library) {
        String filePath = library.getBookFile();
        ModelSocialMediaContent content = new ModelSocialMediaContent();
        if (!filePath.equals("")) {
            bookExtension = getFileExtension(filePath);
            bookName = getFileNameWithoutExtension(filePath);
            content.setSocialUrl(filePath);
        }

        String localPath = findLocalBook(bookName, bookExtension);
        if (!localPath.equals("")) {
            openPdf(Uri.parse(localPath).toString());
        } else {
            // Created only after bookName and bookExtension are set, because the constructor reads
            // them to fix its file path.
            downloadTask = new BookDownloadTask(CentralLibraryActivity.this);
            String url = RetrofitProvider.baseUrl + filePath;
            downloadTask.execute(url);
        }
    }

    /**
     * Loads the full book list. Only a non-empty result builds both the spinner and the list, so
     * the spinner lists exactly the categories of the loaded books. A null body, an empty list or
     * a failure shows the empty message instead.
     */
    private void loadBooks() {
        Call<List<ModelCentralLibrary>> callBook = apiInterface.getCentralBookLibrary(authToken);
        callBook.enqueue(new Callback<List<ModelCentralLibrary>>() {
            @Override
            public void onResponse(Call<List<ModelCentralLibrary>> call, Response<List<ModelCentralLibrary>> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response != null && response.body() != null) {
                        libraries = response.body();
                        if (!libraries.isEmpty()) {
                            setupCategorySpinner(libraries);
                            setupBookList(libraries);
                        } else {
                            mNoCentralLibrary.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoCentralLibrary.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    DebugLog.logError("GetLibrary", "--> " + ex.toString());
                }

            }

            @Override
            public void onFailure(Call<List<ModelCentralLibrary>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mNoCentralLibrary.setVisibility(View.VISIBLE);
            }
        });
    }

    private String getFileExtension(String filePath) {
        String ext = null;
        // Returns the extension with its dot, for example ".pdf" from
        // "a/guide.pdf", or null when there is no dot.
        if (filePath != null && filePath.lastIndexOf('.') != -1)
            ext = filePath.substring(filePath.lastIndexOf('.'));
        return ext;
    }

    private String getFileNameWithoutExtension(String filePath) {
        // Takes the text between the last '/' and the last '.'. Example: "a/guide.pdf" gives
        // "guide". With no dot after the last slash, all the text after the slash is taken.
        int end = filePath.lastIndexOf('.');
        // Example: "folder.v2/readme" has its last dot at 6 and its last slash at 9; since 6 <= 9,
        // end becomes 16 and the result is "readme". With no slash, the start is 0.
        if (end <= filePath.lastIndexOf("/")) {
            end = filePath.length();
        }
        return filePath.substring(filePath.lastIndexOf("/") + 1, end);
    }


    /**
     * Free-text search; unlike searchCategorisedBooks, an empty or null body here also hides the
     * list and shows the empty message.
     */
    private void searchBooks(String searchString) {
        Call<List<ModelCentralLibrary>> callBook = apiInterface.getSearchedLibraryBook(authToken, searchString);
        callBook.enqueue(new Callback<List<ModelCentralLibrary>>() {
            @Override
            public void onResponse(Call<List<ModelCentralLibrary>> call, Response<List<ModelCentralLibrary>> response) {
                try {
                    mProgressBar.setVisibility(View.GONE);
                    if (response != null) {
                        libraries = response.body();
                        if (libraries != null && libraries.size() > 0)
                            setupBookList(libraries);
                        else {
                            mRecycleCentralLibrary.setVisibility(View.GONE);
                            mNoCentralLibrary.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mRecycleCentralLibrary.setVisibility(View.GONE);
                        mNoCentralLibrary.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    DebugLog.logError("GetBooksList", "Err--> " + ex.toString());
                }

            }

            @Override
            public void onFailure(Call<List<ModelCentralLibrary>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                mRecycleCentralLibrary.setVisibility(View.GONE);
                mNoCentralLibrary.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both local copies and fresh downloads reach the viewer this way, with the path under the
     * extra key "SocialFile".
     */
    private void openPdf(String localPath) {
        Intent downloadIntent = new Intent(this, PDFOpenerActivity.class);
        downloadIntent.putExtra("SocialFile", localPath);
        startActivity(downloadIntent);
    }

    /**
     * Returns the "Central Library" folder in the app's private files directory and creates it
     * when missing. Each call builds a new File for the same folder, so findLocalBook and every
     * download task agree on where books live.
     */
    private File getLibraryDirectory() {
        ContextWrapper wrapper = new ContextWrapper(this);
        File appFilesDir = wrapper.getFilesDir();

        String folderPath = "Central Library";

        File libraryDirectory = new File(appFilesDir, folderPath);
        if (!libraryDirectory.exists()) {
            libraryDirectory.mkdirs();
        }
        return libraryDirectory;
    }

    /**
     * Fills the spinner from the books. A HashSet drops repeated names, so ten books in three
     * categories give three entries after the placeholder. HashSet order is unspecified, so the
     * order of categories can change from one load to the next.
     */
    private void setupCategorySpinner(List<ModelCentralLibrary> librariesList) {
        categoryNames = new ArrayList<>();
        Set<String> duplicateCategories = new HashSet<>();
        for (ModelCentralLibrary bookDetails : librariesList) {
            duplicateCategories.add(bookDetails.getCategory());
        }
        // The placeholder goes in at index 0, which the adapter below disables.
        categoryNames.add(0, getResources().getString(R.string.select_library_search));
        for (String category : duplicateCategories) {
            categoryNames.add(category);
        }


        ArrayAdapter<String> libraryAdapter = new ArrayAdapter<String>(this, R.layout.library_category_spinner_item, categoryNames) {
            @Override
            public boolean isEnabled(int position) {
                // Disables only the placeholder, so it cannot be picked from the drop-down;
                // getDropDownView greys it out to match.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                final View view = super.getDropDownView(position, convertView, parent);
                // The cast holds because an ArrayAdapter built without a text view id needs its
                // item layout to be a TextView.
                final TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        libraryAdapter.setDropDownViewResource(R.layout.library_category_spinner_item);
        spinnerLibraryBookNames.setAdapter(libraryAdapter);
        // Shows the placeholder after each rebuild.
        spinnerLibraryBookNames.setSelection(0);
    }

    /**
     * Builds a new adapter over the given list on each call, so each search replaces the shown
     * list as a whole, then shows the list and hides the empty message. Taps on a row go to
     * openLibraryBook.
     */
    private void setupBookList(List<ModelCentralLibrary> libraries) {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        CentralLibraryAdapter libraryAdapter = new CentralLibraryAdapter(libraries, this);

        mRecycleCentralLibrary.setLayoutManager(manager);
        mRecycleCentralLibrary.setItemAnimator(new DefaultItemAnimator());
        mRecycleCentralLibrary.setAdapter(libraryAdapter);

        mRecycleCentralLibrary.setVisibility(View.VISIBLE);
        mNoCentralLibrary.setVisibility(View.GONE);

        libraryAdapter.setOnItemClickListener(new CentralLibraryAdapter.OnLibraryClickListener() {
            @Override
            public void onItemClick(ModelCentralLibrary library, int pos) {
                openLibraryBook(library);
            }
        });
    }

    /**
     * Only the OK button is shown; it closes the dialog and finishes the activity. Back or an
     * outside touch closes just the dialog, and the screen stays up with nothing loaded.
     */
    private void showNoConnectionDialog() {
        final ModelAlertDialog dialogModel = new ModelAlertDialog();
        dialogModel.setSuccess(false);
        dialogModel.setInfo(false);
        dialogModel.setAlertTitle(getResources().getString(R.string.noConnection));
        dialogModel.setAlertMsg(getResources().getString(R.string.noInternet));
        dialogModel.setPositiveEnabled(true);
        dialogModel.setNegativeEnabled(false);
        dialogModel.setNeutralEnabled(false);
        dialogModel.setTextPositiveBtn(getResources().getString(R.string.ok));

        final CustomAlertDialog alertDialog = new CustomAlertDialog(CentralLibraryActivity.this, dialogModel);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background, so only the dialog's own layout is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.setPositiveListener(new CustomAlertDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }
}
