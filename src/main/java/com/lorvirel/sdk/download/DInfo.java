/*
 * Describes one download: its source URL, local file, name, byte total, progress and an untyped
 * tag. Equality and hash use only the name, so two entries with the same name but different URLs
 * count as one download in Dm's per-directory lists.
 */
package com.lorvirel.sdk.download;

import java.io.File;

public class DInfo {

    public String fileUrl;
    public File localFile;
    public String name;

    public long total;

    public long progress;

    public Object tag;

    /**
     * Leaves name null, so equals and hashCode need setName called first.
     */
    public DInfo(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public DInfo(String fileUrl, long total) {
        File temp = new File(fileUrl);
        this.fileUrl = fileUrl;
        setName(temp.getName());
        setTotal(total);
    }

    public DInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof DInfo) {
            return ((DInfo) obj).name.equals(name);
        } else {
            return false;
        }
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public File getLocalFile() {
        return localFile;
    }

    public String getName() {
        return name;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * The cast is unchecked; the caller's target type decides, and a mismatch throws
     * ClassCastException at the caller's assignment.
     */
    public <T> T getTag() {
        return (T) tag;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
