/*
 * Holds one row of file data, filled by FileUtil.getFileInfoFromFile and shown by HomeAdapter; the
 * setters check nothing, and fields stay null or 0 until they are set.
 */
package com.belvenor.sjcdsc.bean;

/** One file of a list: its name, absolute path, size in bytes and last-modified time (ms). */
public class FileInfo {
    private String fileName;
    private String filePath;
    /**
     * MediaActivity lists a file only when this is above 1024.
     */
    private long fileSize;
    private long time;

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }
}
