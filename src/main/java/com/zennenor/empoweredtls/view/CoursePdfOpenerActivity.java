package com.zennenor.empoweredtls.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.utils.AppState;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.io.IOException;

/**
 * <p>Shows a PDF file, whose path is passed in the intent, one page at a time using
 * the {@link PdfRenderer} API, with two buttons to navigate between the pages.</p>
 */

public class CoursePdfOpenerActivity extends AppCompatActivity {
  /**
   * A {@link PdfRenderer} for the opened PDF file.
   */
  private PdfRenderer      pdfRenderer;

  /**
   * A {@link PdfRenderer.Page} object to show the page with.
   */
  private PdfRenderer.Page currentPage;

  /**
   * {@link TouchImageView} shows the page of PDF.
   */
  private TouchImageView pageImage;
  /**
   * {@link Button} to move to previous page.
   */
  private Button         previousButton;
  /**
   * {@link Button} to move to next page.
   */
  private Button         nextButton;
  private AppCompatImageView closeButton;

  private String pdfPath;

  private int stoppedPageIndex;

  /**
   * PdfRenderer allows only one open page at a time, so the current page is closed first. An index
   * at or past the page count returns with nothing changed; a negative one throws inside openPage
   * and is only logged.
   */
  private void showPage(int index) {
    try {
      if (pdfRenderer.getPageCount() <= index) {
        return;
      }
      // Close the current page before opening another one.
      if (null != currentPage) {
        currentPage.close();
      }

      // Use `openPage` to open a specific page in PDF.
      currentPage = pdfRenderer.openPage(index);
      // Important: the destination bitmap must be ARGB (not RGB).
      Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
      // Null clip and transform render the whole page into the whole bitmap. The bitmap takes the
      // page size in points at 4 bytes per pixel, e.g. 612 x 792 is about 1.9 MB.
      currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
      pageImage.setImageBitmap(bitmap);
      updateNavigationButtons();
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }

  /**
   * Needs an open currentPage. With 3 pages, index 0 disables previous and index 2 disables next,
   * so the buttons never pass an out-of-range index.
   */
  private void updateNavigationButtons() {
    int index     = currentPage.getIndex();
    int pageCount = pdfRenderer.getPageCount();
    previousButton.setEnabled(0 != index);
    nextButton.setEnabled(index + 1 < pageCount);
  }

  /**
   * Closes the {@link PdfRenderer} and related resources.
   *
   * @throws IOException When the PDF file cannot be closed.
   */
  private void closeRenderer() throws IOException {
    // Called from onStop; the page is closed before the renderer.
    if (null != currentPage) {
      stoppedPageIndex = currentPage.getIndex();
      currentPage.close();
      currentPage = null;
    }
    if (null != pdfRenderer) {
      pdfRenderer.close();
      pdfRenderer = null;
    }
  }

  /**
   * pdfPath must already hold the COURSE_PDF_PATH extra.
   */
  private void openRenderer(Context context) throws IOException {
    File file = new File(pdfPath);
    pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_course_pdf_opener);
    ButterKnife.bind(this);

    if (AppState.screenCaptureBlocked) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
              WindowManager.LayoutParams.FLAG_SECURE);
    }

    if (getIntent().hasExtra("COURSE_PDF_PATH")) {
      pdfPath = getIntent().getStringExtra("COURSE_PDF_PATH");
    }

    pageImage = (TouchImageView) findViewById(R.id.pdfImage);
    previousButton = (Button) findViewById(R.id.previous);
    nextButton = (Button) findViewById(R.id.next);
    closeButton = (AppCompatImageView) findViewById(R.id.closePdf);

    // Bind events.
    previousButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showPage(currentPage.getIndex() - 1);
      }
    });
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showPage(currentPage.getIndex() + 1);
      }
    });
    // Bind events.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // Always start at the first page.
    int index = 0;

    try {
      // finish() does not end onCreate, so showPage still runs after a failed open; its exception
      // is caught and logged.
      openRenderer(this);
    } catch (IOException e) {
      e.printStackTrace();
      Toast.makeText(this, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
      finish();
    }
    showPage(index);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (null == pdfRenderer) {
      try {
        openRenderer(this);
        showPage(stoppedPageIndex);
      } catch (IOException e) {
        e.printStackTrace();
        Toast.makeText(this, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

  @Override
  protected void onStop() {
    try {
      closeRenderer();
    } catch (IOException e) {
      e.printStackTrace();
    }
    super.onStop();
  }
}
