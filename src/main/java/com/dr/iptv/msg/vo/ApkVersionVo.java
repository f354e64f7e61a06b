/*
 * Mutable bean describing one entry of ApkVersionResponse's list: an int versionCode, the strings
 * versionName, apkDes, apkSize and apkPath, an int updateType and a boolean mustUpdate. Accessors
 * store and return values as given.
 */
package com.dr.iptv.msg.vo;

public class ApkVersionVo {
    private int versionCode;
    private String versionName;
    private String apkDes;
    /**
     * Kept as a String, so any unit or formatting is whatever the sender put in it.
     */
    private String apkSize;
    private String apkPath;
    private int updateType;
    private boolean mustUpdate;

    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getApkDes() { return apkDes; }
    public void setApkDes(String apkDes) { this.apkDes = apkDes; }
    public String getApkSize() { return apkSize; }
    public void setApkSize(String apkSize) { this.apkSize = apkSize; }
    public String getApkPath() { return apkPath; }
    public void setApkPath(String apkPath) { this.apkPath = apkPath; }
    public int getUpdateType() { return updateType; }
    public void setUpdateType(int updateType) { this.updateType = updateType; }
    /**
     * The boolean getter uses the is prefix, so bean-style tools read the property as mustUpdate.
     */
    public boolean isMustUpdate() { return mustUpdate; }
    public void setMustUpdate(boolean mustUpdate) { this.mustUpdate = mustUpdate; }
}
