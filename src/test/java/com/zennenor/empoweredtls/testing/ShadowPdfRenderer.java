/*
 * Reads the PDF bytes as ISO-8859-1 so each byte maps to one char, scans every "n g obj ...
 * endobj" body and records a width-height pair for each one typed /Page. openPage builds a real
 * PdfRenderer.Page through reflection and hands its shadow the index and size; the page shadow
 * answers size queries and paints white. Page count, bounds checks and failures all come from the
 * list the constructor fills.
 */
package com.zennenor.empoweredtls.testing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's PDF engine, which Robolectric lacks: it reads the file's page objects
 * and their sizes (MediaBox) and draws each page as a blank white sheet of that size. A file with
 * no pages is refused as the engine refuses it. Registered for all tests in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * Lazy match so each object ends at its own endobj; group 1 is the body between obj and
     * endobj.
     */
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj([\\s\\S]*?)endobj");
    /**
     * The lookahead rejects a following letter, so /Type /Pages, the page-tree node, is not
     * counted as a page.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    /**
     * Groups 1 to 4 are the box's lower-left x and y and upper-right x and y.
     */
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");

    @RealObject
    private PdfRenderer realRenderer;
    private final List<int[]> pageSizes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays open, as the engine keeps it; its stream is read, not closed.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        // Checked before any scanning; input without the header throws IOException with no pages
        // read.
        if (!pdf.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            if (!PAGE.matcher(object.group(1)).find()) continue;
            // the page's own MediaBox, else the first in the file
            Matcher box = BOX.matcher(BOX.matcher(object.group(1)).find() ? object.group(1) : pdf);
            // US Letter in points, used only when the file holds no MediaBox at all.
            int[] size = {612, 792};
            if (box.find()) {
                // Width is upper-right x minus lower-left x, truncated: [0 0 595.28 841.89] gives
                // 595 by 841.
                size = new int[]{(int) (Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
                        (int) (Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))};
            }
            pageSizes.add(size);
        }
        if (pageSizes.isEmpty()) throw new IOException("file has no pages");
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Same range as getPageCount: index 0 to count minus one.
        if (index < 0 || index >= pageSizes.size()) throw new IllegalArgumentException("Invalid page index");
        // The Page constructor is not public, so it is called through reflection; the shadow's
        // no-op constructor leaves index and size to be set just below.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = Shadow.extract(page);
        shadow.index = index;
        shadow.size = pageSizes.get(index);
        return page;
    }

    /**
     * Close does nothing, so later calls still see the parsed pages.
     */
    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int index;
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Ignores the clip, transform and mode and fills the whole bitmap white.
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
