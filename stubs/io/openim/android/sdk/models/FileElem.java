// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class FileElem {
    private String filePath;
    private String uuid;
    private String sourceUrl;
    private String fileName;
    private long fileSize;

    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { filePath = v; }
    public String getUuid() { return uuid; }
    public void setUuid(String v) { uuid = v; }
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String v) { sourceUrl = v; }
    public String getFileName() { return fileName; }
    public void setFileName(String v) { fileName = v; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long v) { fileSize = v; }
}
