/*
 * Receives progress updates and per-file and final results of a download, as ProgressInfo and
 * ResultInfo.
 */
package com.dalvevo.common.feature.download.callback;

import com.dalvevo.common.feature.download.bean.ProgressInfo;
import com.dalvevo.common.feature.download.bean.ResultInfo;

/**
 * Implemented by the caller of DownloadHelper.startDownload.
 */
public interface DownloadListener {

    void onProgress(ProgressInfo progressInfo);

    void result(ResultInfo resultInfo);
}
