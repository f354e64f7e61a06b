/*
 * Request body for an apk version query, carrying the stream number, the box identifier, the
 * project name and the apk version code.
 */
package com.dr.iptv.msg.req.apk;

/**
 * apk
 */
public class ApkVersionRequest {
    private String streamNo;
    private String nodeCode;//盒子标识
    private String projectName;
    /**
     * versionCode defaults to 0 when unset, and setVersionCode accepts any int.
     */
    private int versionCode;//apk的版本号

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // String fields are quoted, so an unset node code or project name appears as 'null' in the
        // output.
        return "ApkVersionRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", nodeCode='" + nodeCode + '\'' +
                ", projectName='" + projectName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
