package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.view.CoursePlayerActivity;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a local PDF one page at a time in a zoomable image, with previous and next buttons. The
 * renderer and the open page are held for the dialog's lifetime and released in onStop.
 */
public class PdfViewerDialog extends Dialog {
    CoursePlayerActivity activity;

    private PdfRenderer renderer;
    private android.graphics.pdf.PdfRenderer.Page currentPage;
    private LinearLayout closeButton;
    private TouchImageView pageImage;
    private Button previousButton;
    private Button nextButton;
    private String filePath;

    public PdfViewerDialog(CoursePlayerActivity activity, String filePath) {
        super(activity);
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * The page is closed before the renderer because PdfRenderer refuses to close while a page is
     * still open. Either field may be null if opening or rendering never got that far.
     */
    private void closeResources() throws IOException {
        if (null != this.currentPage) {
            this.currentPage.close();
        }
        if (null != this.renderer) {
            this.renderer.close();
        }
    }


    /**
     * A missing or unreadable path throws from ParcelFileDescriptor.open, so the renderer field
     * stays null.
     */
    private void openDocument(Context context) throws IOException {

        File file = new File(filePath);

        // Open the document.
        this.renderer =  new PdfRenderer(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    /**
     * Shows the specified page of the PDF and updates the UI to
     * reflect the selection.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // Any failure while opening or rendering a page is logged and swallowed. The previously
        // shown bitmap stays on screen.
        try {
            // Indexes past the last page are ignored. Negative indexes are not checked here;
            // callers avoid them because the previous button is disabled on page 0.
            if (this.renderer.getPageCount() <= index) {
                return;
            }
            // here we open a page from the PDF document
            // to render, close the old one
            // note we only support a single page open at a time
            if (null != this.currentPage) {
                // PdfRenderer allows only one open page, so openPage on the next line would throw
                // while the old page is still open.
                this.currentPage.close();
            }
            // Page sizes are in points, so an A4 page is 595 x 842. At 4 bytes per pixel,
            // ARGB_8888 needs 595 * 842 * 4 = 2,003,960 bytes per page.
            this.currentPage = this.renderer.openPage(index);

            // create a bitmap with the dimensions of the page
            // for rendering
            Bitmap bitmap = Bitmap.createBitmap(this.currentPage.getWidth(),
                    this.currentPage.getHeight(), Bitmap.Config.ARGB_8888);

            // render the page
            this.currentPage.render(bitmap, null, null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            // display the page
            this.pageImage.setImageBitmap(bitmap);

            // This runs only after currentPage points at the new page, because the button states
            // are computed from its index.
            updateNavButtons();

        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }

    /**
     * Updates the state of the buttons to correspond
     * to the current page and total pages.
     */
    private void updateNavButtons() {
        // With 3 pages: index 0 disables previous, and index 2 disables next because 2 + 1 < 3 is
        // false. This keeps the click handlers inside 0 to pageCount - 1.
        final int index = this.currentPage.getIndex();
        final int pageCount = this.renderer.getPageCount();

        this.previousButton.setEnabled(index != 0);
        this.nextButton.setEnabled(index + 1 < pageCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be looked up before showPage runs, since it writes to pageImage and the
        // nav buttons.
        setContentView(R.layout.dialog_pdf_opener);
        closeButton = findViewById(R.id.btnClose);
        pageImage = findViewById(R.id.pdfImage);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move to the previous page
                if (null != currentPage) {
                    showPage(currentPage.getIndex() - 1);
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move to the next page
                if (null != currentPage) {
                    showPage(currentPage.getIndex() + 1);
                }
            }
        });

        // If opening fails, the user sees a toast and showPage(0) still runs. Its exception is
        // then logged inside showPage.
        try {
            openDocument(activity);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        showPage(0);

    }

    @Override
    protected void onStop() {
        try {
            // Releases the file descriptor held by the renderer when the dialog stops showing.
            closeResources();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
