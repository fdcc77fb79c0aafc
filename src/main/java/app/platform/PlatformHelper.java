/*
 * Static one-line wrappers that forward their arguments unchanged to Android job, view, context
 * and java.nio.file calls. Two of them build file-system exceptions with fixed messages. The
 * platform calls wrapped here exist from Android API level 26 on.
 */
package app.platform;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Set;

public abstract class PlatformHelper {
    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    /**
     * Returns the exception without throwing it, so the caller throws it; source and target fill
     * its file and other-file fields.
     */
    public static FileSystemException recursiveCopyException(String
                                                                      source, String target) {
        return new FileSystemException(source, target, "Recursively copying a directory " +
                "into its subdirectory is prohibited.");
    }

    /**
     * Also returned, not thrown, with file and other as the exception's two paths.
     */
    public static NoSuchFileException sourceMissingException(String file, String other) {
        return new NoSuchFileException(file, other, "The source file doesn't exist.");
    }

    /**
     * The value goes before the view, and it takes View.FOCUSABLE, NOT_FOCUSABLE or
     * FOCUSABLE_AUTO.
     */
    public static void setFocusable(int focusable, View view) {
        view.setFocusable(focusable);
    }

    /**
     * The int result code from enqueue is dropped here.
     */
    public static void enqueueJobWork(JobScheduler scheduler, JobInfo job, JobWorkItem work) {
        scheduler.enqueue(job, work);
    }

    /**
     * The started service must call startForeground shortly after it starts, or the system stops
     * it.
     */
    public static void startForegroundService(Context context, Intent service) {
        context.startForegroundService(service);
    }

    /**
     * A maxDepth of 0 visits only start itself, and an IOException from the walk or the visitor
     * propagates.
     */
    public static void walkFileTree(Path start, Set<FileVisitOption> options, int maxDepth, FileVisitor<? super Path> visitor) throws IOException {
        Files.walkFileTree(start, options, maxDepth, visitor);
    }

}
