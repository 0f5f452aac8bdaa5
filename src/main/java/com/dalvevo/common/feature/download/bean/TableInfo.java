/*
 * Holds the resume record of one download: where the file goes, where it comes from, which byte
 * range it covers and how far it has got. RequestManager reads the URL and the finished offset to
 * request the remaining bytes. It resets finished to 0 when the server sends the whole file. The
 * class has only getters and setters, with no checks.
 */
package com.dalvevo.common.feature.download.bean;

/**
 * The resume state of one download: a row of the continuation table. start/ends/finished/size
 * are byte offsets; downloadStatus is 0 new, 1 running, 2 done.
 */
public class TableInfo {

    private String path;
    private int downloadStatus;
    private String url;
    /**
     * fileName has neither a getter nor a setter, so only the full constructor sets it.
     */
    private String fileName;
    private long start;
    private long ends;
    /**
     * The next request asks for bytes from this offset onward; for example, 4096 gives "Range:
     * bytes=4096-".
     */
    private long finished;
    private long size;

    public TableInfo() {
    }

    /**
     * Arguments go in field order; start, ends, finished and size are all long, so mixing two of
     * them up compiles without notice.
     */
    public TableInfo(String path, int downloadStatus, String url, String fileName, long start, long ends, long finished, long size) {
        this.path = path;
        this.downloadStatus = downloadStatus;
        this.url = url;
        this.fileName = fileName;
        this.start = start;
        this.ends = ends;
        this.finished = finished;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnds() {
        return ends;
    }

    public void setEnds(long ends) {
        this.ends = ends;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
