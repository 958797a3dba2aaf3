/*
 * Data holder for the version-check reply, with getters and setters named after its snake_case
 * fields. UpdateHelper reads can_update to decide whether to prompt, and can_forcelogout to decide
 * whether the prompt may be skipped. It shows version_notice as the dialog text and uses url as
 * the APK download address.
 */
package com.bravavik.ztag.qiaqia.helper.update;

public class UpdateResponse {
    private boolean success;
    /**
     * When false, UpdateHelper shows no dialog at all.
     */
    private boolean can_update;
    /**
     * True makes UpdateHelper show the non-skippable progress dialog instead of the plain one.
     */
    private boolean can_forcelogout;
    private String version_notice;//版本描述
    private String url;//下载地址
    /**
     * UpdateHelper does not read this; the dialog shows only version_notice.
     */
    private String version;//版本号

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isCan_update() {
        return can_update;
    }

    public void setCan_update(boolean can_update) {
        this.can_update = can_update;
    }

    public boolean isCan_forcelogout() {
        return can_forcelogout;
    }

    public void setCan_forcelogout(boolean can_forcelogout) {
        this.can_forcelogout = can_forcelogout;
    }

    public String getVersion_notice() {
        return version_notice;
    }

    public void setVersion_notice(String version_notice) {
        this.version_notice = version_notice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
