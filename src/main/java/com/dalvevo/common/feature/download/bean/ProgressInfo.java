package com.dalvevo.common.feature.download.bean;

/**
 * Progress of the running download: total size text (e.g. "1.5MB"), speed text (e.g. "2MB/s")
 * and percent.
 */
public class ProgressInfo {

    private String size;
    private String secondCount;
    /**
     * A whole percent; size and secondCount are ready-made text, not numbers.
     */
    private int progress;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSecondCount() {
        return secondCount;
    }

    public void setSecondCount(String secondCount) {
        this.secondCount = secondCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
