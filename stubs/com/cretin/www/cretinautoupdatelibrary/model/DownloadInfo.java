// Stand-in for AutoUpdate's DownloadInfo (com.cretin.www.cretinautoupdatelibrary.model), written
// from this app's callers: the update description the app fills in.
package com.cretin.www.cretinautoupdatelibrary.model;

public class DownloadInfo {
    private String apkUrl;
    private int forceUpdateFlag;
    private long fileSize;
    private String updateLog;
    private int prodVersionCode;
    private String prodVersionName;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public void setForceUpdateFlag(int forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public int getProdVersionCode() {
        return prodVersionCode;
    }

    public void setProdVersionCode(int prodVersionCode) {
        this.prodVersionCode = prodVersionCode;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public void setProdVersionName(String prodVersionName) {
        this.prodVersionName = prodVersionName;
    }
}
