/*
 * Loads the job's bitmap in the background for print layout and reports the layout result.
 * onPreExecute links the cancellation signal to this task. doInBackground loads the bitmap through
 * the job holder and returns null if the file is missing. onPostExecute may rotate the bitmap to
 * match the page, stores it on the holder and calls the layout callback. Both completion paths
 * clear the holder's f field.
 */
package app.print.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.print.PrintHelper;

import java.io.FileNotFoundException;

public final class PrintLayoutTask extends AsyncTask<Uri, Boolean, Bitmap> {
    public final CancellationSignal cancellationSignal;
    public final PrintDocumentAdapter.LayoutResultCallback callback;
    public final androidx.print.b_2 jobHolder;
    public final PrintAttributes newAttributes;
    public final PrintAttributes oldAttributes;

    @Override // android.os.AsyncTask
    public final Bitmap doInBackground(Uri[] uriArr) {
        try {
            androidx.print.b_2 job = this.jobHolder;
            return job.h.loadConstrainedBitmap(job.b);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onCancelled(Bitmap bitmap) {
        this.callback.onLayoutCancelled();
        this.jobHolder.f = null;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Rotation is considered only when a bitmap loaded and either the print activity ignores
        // orientation or h.mOrientation is 0.
        if (bitmap != null && (!PrintHelper.PRINT_ACTIVITY_RESPECTS_ORIENTATION || this.jobHolder.h.mOrientation == 0)) {
            PrintAttributes.MediaSize mediaSize;
            synchronized (this) {
                mediaSize = this.jobHolder.e.getMediaSize();
            }
            // Rotates the bitmap 90 degrees when the page orientation and the bitmap's shape
            // disagree. For example, a portrait page with a 1200x800 bitmap compares true with
            // false, so the bitmap becomes 800x1200. A square bitmap counts as portrait.
            if (mediaSize != null && mediaSize.isPortrait() != bitmap.getWidth() <= bitmap.getHeight()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        this.jobHolder.g = bitmap;
        if (bitmap != null) {
            // Reports one photo page, and flags the layout as changed whenever the old and new
            // attributes differ.
            this.callback.onLayoutFinished(new PrintDocumentInfo.Builder(this.jobHolder.a).setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO).setPageCount(1).build(), !this.oldAttributes.equals(this.newAttributes));
        } else {
            this.callback.onLayoutFailed(null);
        }
        this.jobHolder.f = null;
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        this.cancellationSignal.setOnCancelListener(new LayoutCancelListener(this));
    }

    public PrintLayoutTask(androidx.print.b_2 job, CancellationSignal cancellationSignal, PrintAttributes printAttributes, PrintAttributes printAttributes2, PrintDocumentAdapter.LayoutResultCallback callback) {
        this.jobHolder = job;
        this.cancellationSignal = cancellationSignal;
        this.oldAttributes = printAttributes;
        this.newAttributes = printAttributes2;
        this.callback = callback;
    }
}
