/*
 * Draws one bitmap onto a single PDF page in the background and reports the result to a print
 * write callback. doInBackground scales the bitmap into the page's content area, writes the
 * document to the file descriptor unless the job was cancelled, and then closes the document and
 * the descriptor. Any Throwable is returned as the result instead of being thrown. onPostExecute
 * then maps that result to cancelled, finished or failed.
 */
package app.print.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import androidx.print.PrintHelper;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PrintBitmapTask extends AsyncTask<Void, Void, Throwable> {
    public final Bitmap bitmap;
    public final PrintDocumentAdapter.WriteResultCallback callback;
    public final CancellationSignal cancellationSignal;
    public final int fitMode;
    public final ParcelFileDescriptor fileDescriptor;
    public final PrintAttributes newAttributes;
    public final PrintAttributes oldAttributes;
    public final PrintHelper printHelper;

    @Override // android.os.AsyncTask
    public final Throwable doInBackground(Void[] voidArr) {
        try {
            // Cancellation is checked both before and after bitmap conversion, so a cancelled job
            // skips the work, and onPostExecute reports the cancel.
            if (this.cancellationSignal.isCanceled()) {
                return null;
            }
            PrintedPdfDocument printedPdfDocument = new PrintedPdfDocument(this.printHelper.mContext, this.oldAttributes);
            // The converted bitmap may be a new object; the finally block recycles it only when it
            // differs from the caller's bitmap.
            Bitmap convertedBitmap = PrintHelper.convertBitmapForColorMode(this.bitmap, this.oldAttributes.getColorMode());
            if (this.cancellationSignal.isCanceled()) {
                return null;
            }
            try {
                PdfDocument.Page page = printedPdfDocument.startPage(1);
                RectF contentRect;
                // When the flag is set, the real page's rect is used, and no offset or clip is
                // applied afterwards.
                if (PrintHelper.IS_MIN_MARGINS_HANDLING_CORRECT) {
                    contentRect = new RectF(page.getInfo().getContentRect());
                } else {
                    // Content bounds taken from a throwaway document laid out with the other attributes
                    PrintedPdfDocument layoutDocument = new PrintedPdfDocument(this.printHelper.mContext, this.newAttributes);
                    PdfDocument.Page layoutPage = layoutDocument.startPage(1);
                    contentRect = new RectF(layoutPage.getInfo().getContentRect());
                    layoutDocument.finishPage(layoutPage);
                    layoutDocument.close();
                }
                int width = convertedBitmap.getWidth();
                int height = convertedBitmap.getHeight();
                Matrix matrix = new Matrix();
                float widthScale = contentRect.width() / width;
                // FILL takes the larger ratio, so the bitmap covers the whole area and may be
                // cropped; any other mode takes the smaller ratio, so the whole bitmap fits. For
                // example, a 500x400 rect and a 1000x400 bitmap give ratios 0.5 and 1.0, so FILL
                // scales by 1.0 and fit scales by 0.5.
                float scale = this.fitMode == PrintHelper.SCALE_MODE_FILL ? Math.max(widthScale, contentRect.height() / height) : Math.min(widthScale, contentRect.height() / height);
                matrix.postScale(scale, scale);
                // Centers the scaled bitmap. With the 0.5 scale above, the 500x200 result gets
                // offsets of 0 and 100.
                matrix.postTranslate((contentRect.width() - width * scale) / 2.0f, (contentRect.height() - (height * scale)) / 2.0f);
                // The fallback path moves the image to the rect's origin and clips drawing to the
                // rect, so FILL overflow stays out of the margins.
                if (!PrintHelper.IS_MIN_MARGINS_HANDLING_CORRECT) {
                    matrix.postTranslate(contentRect.left, contentRect.top);
                    page.getCanvas().clipRect(contentRect);
                }
                page.getCanvas().drawBitmap(convertedBitmap, matrix, null);
                printedPdfDocument.finishPage(page);
                // A cancel that arrives after drawing still skips the write.
                if (!this.cancellationSignal.isCanceled()) {
                    printedPdfDocument.writeTo(new FileOutputStream(this.fileDescriptor.getFileDescriptor()));
                }
            } finally {
                printedPdfDocument.close();
                // Errors from closing the descriptor are ignored, so they never replace the task's
                // result.
                ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                    }
                }
                if (convertedBitmap != this.bitmap) {
                    convertedBitmap.recycle();
                }
            }
            return null;
        } catch (Throwable th) {
            return th;
        }
    }

    public PrintBitmapTask(PrintHelper printHelper, CancellationSignal cancellationSignal, PrintAttributes printAttributes, Bitmap bitmap, PrintAttributes printAttributes2, int fitMode, ParcelFileDescriptor parcelFileDescriptor, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        this.printHelper = printHelper;
        this.cancellationSignal = cancellationSignal;
        this.oldAttributes = printAttributes;
        this.bitmap = bitmap;
        this.newAttributes = printAttributes2;
        this.fitMode = fitMode;
        this.fileDescriptor = parcelFileDescriptor;
        this.callback = writeResultCallback;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Throwable th) {
        // Cancellation takes priority, so a failure after a cancel is still reported as cancelled.
        if (this.cancellationSignal.isCanceled()) {
            this.callback.onWriteCancelled();
            return;
        }
        if (th == null) {
            this.callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            return;
        }
        Log.e("PrintHelper", "Error writing printed content", th);
        this.callback.onWriteFailed(null);
    }
}
