/*
 * Describes an update package: version, brief text, checksum, size, download URI and publish time.
 * Only some fields have getters: md5 and objectsize can be set but not read through this class,
 * and pubdate is held as an int.
 */
package com.ralvovia.hy.updates.data;

/**
 * 更新包信息; objecturi 为空表示没有更新
 */
public class UPBean {
    private String version;
    private String brief;
    private String md5;
    private int objectsize;
    private String objecturi;
    private int pubdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setObjectsize(int objectsize) {
        this.objectsize = objectsize;
    }

    public String getObjecturi() {
        return objecturi;
    }

    public void setObjecturi(String objecturi) {
        this.objecturi = objecturi;
    }

    public int getPubdate() {
        return pubdate;
    }

    public void setPubdate(int pubdate) {
        this.pubdate = pubdate;
    }
}
