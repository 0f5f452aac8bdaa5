/*
 * Writes one HTTP response to a file at an offset, so a download continues from the byte count
 * saved in the progress table. download asks RequestManager for the response and resolves the
 * target file path, then downloadFile writes the body with a RandomAccessFile, records the offset
 * after each chunk and reports progress and the final result through DownloadCallback. The static
 * isPause flag, set by onPause and cleared by reStart from DownloadHelper, is checked on every
 * read so the loop can be stopped from another thread.
 */
package com.dalvevo.common.feature.download.manager;

import com.dalvevo.common.feature.download.bean.ProgressInfo;
import com.dalvevo.common.feature.download.bean.ResultInfo;
import com.dalvevo.common.feature.download.bean.TableInfo;
import com.dalvevo.common.feature.download.utils.FileUtil;
import com.dalvevo.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;

/**
 * @Description: 下载管理类
 */

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * One ProgressInfo is reused for every callback, so a listener that keeps it sees later values
     * overwrite it and must copy what it needs.
     */
    private static final ProgressInfo progressInfo = new ProgressInfo();
    private static DownloadManager instance;
    /**
     * volatile so that a pause set on the receiver's thread is seen by the loop on the download
     * thread.
     */
    private static volatile boolean isPause = false;

    public static void reStart() {
        isPause = false;
    }

    public static void onPause() {
        isPause = true;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final TableInfo info, final DatabaseManager db, final DownloadCallback callback) {
        LogUtil.i(TAG, "download is called!");
        // The response arrives in onResult with code 0 for success; any other code is reported as
        // "response error!".
        RequestManager.startConnected(info, new RequestManager.RequestCallback() {
            @Override
            public void onResult(int code, ResponseBody responseBody) {
                String rawUrl = info.getUrl();
                String fileName = FileUtil.getFileName(rawUrl);
                String rootPath = info.getPath();
                File dir = new File(rootPath);
                // A directory path gets the file name that FileUtil derives from the URL appended,
                // for example "/files/esdk_download" plus "a.zip"; a path that is already a file
                // is used as is.
                if (dir.isDirectory()) {
                    rootPath = rootPath + "/" + fileName;
                }
                // The resolved file path is written back into info, so the progress row stores the
                // file rather than the folder.
                info.setPath(rootPath);

                if (code == 0) {
                    InputStream inputStream = responseBody.byteStream();
                    long contentLength = responseBody.contentLength();
                    // A length of 0, or -1 when the server sends none, is reported as an error
                    // instead of writing an empty file.
                    if (contentLength > 0) {
                        downloadFile(db, info, inputStream, contentLength, callback);
                    } else {
                        LogUtil.e(TAG, "response data length exception!");

                        if (callback != null) {
                            callback.result(result(-1, "response data length exception!", rootPath, rawUrl, false));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.result(result(-1, "response error!", rootPath, rawUrl, false));
                    }
                }
            }
        });
    }

    private void downloadFile(DatabaseManager db, TableInfo info, InputStream inputStream, long contentLength, DownloadCallback callback) {
        RandomAccessFile accessFile = null;
        String filePath = info.getPath();
        String url = info.getUrl();
        try {
            LogUtil.i(TAG, "downloadFile is called!");
            // 当前下载进度
            long currentLength = info.getFinished();
            // 全部大小
            long finalLength = currentLength + contentLength;
            // finished + contentLength assumes the body holds only the remaining bytes: finished
            // 4000 plus a 6000-byte body gives 10000 in total, and writing starts at byte 4000.
            progressInfo.setSize(getSize(finalLength));
            int progress;

            // 保存下载信息到数据库
            if (db.isExists()) {
                // The first download creates the row; later ones replace it, because update has no
                // where clause.
                db.update(info);
            } else {
                db.insert(info);
            }

            // 设置输出存储路径
            accessFile = new RandomAccessFile(filePath, "rwd");
            // setLength sizes the file to the full total at once; "rwd" mode writes the file
            // content to storage on each write.
            accessFile.setLength(finalLength);
            // 设置每次开始写入的位置
            accessFile.seek(currentLength);
            byte[] buffer = new byte[1024 * 10];
            int len = 0;
            long currentTime = System.currentTimeMillis();
            // 网速计算
            int nowSize = 0;
            // 保存更新数据库的进度
            info.setEnds(finalLength);
            // Status 1 marks the download in progress until the loop reaches the full length.
            info.setDownloadStatus(1);

            // 开始下载，循环写入
            while ((len = inputStream.read(buffer)) != -1) {
                // The pause is checked after a read, so that chunk is not written and finished
                // stays at the last written byte, which is where the next run resumes.
                if (isPause) {
                    break;
                }

                // 写入
                accessFile.write(buffer, 0, len);

                // 当下载进度
                currentLength += len;
                // 更新数据库
                info.setFinished(currentLength);

                // The offset is saved after every chunk of up to 10 KB, so an interruption loses
                // at most one chunk.
                db.updateFinished(info);

                // 获取回调
                if (callback != null) {
                    // 网速
                    long tempTime = System.currentTimeMillis();
                    // Bytes are summed until more than a second has passed, then turned into a
                    // rate: 512000 bytes give "500KB/s" and 2097152 bytes give "2MB/s"; the chunk
                    // read on that tick is not counted.
                    if (tempTime - currentTime > 1000) {
                        currentTime = tempTime;
                        nowSize /= 1024;
                        String speed = nowSize + "KB/s";
                        if (nowSize >= 1024) {
                            nowSize /= 1024;
                            speed = nowSize + "MB/s";
                        }
                        progressInfo.setSecondCount(speed);
                        // 清零初始值
                        nowSize = 0;
                    } else {
                        nowSize += len;
                    }

                    // 进度
                    progress = (int) (currentLength * 100 / finalLength);
                    // Integer percent from long arithmetic: 7500 of 10000 bytes gives 75.
                    progressInfo.setProgress(progress);
                    callback.onProgress(progressInfo);
                }
            }

            // A paused loop, or a stream that ends early, leaves the lengths unequal, and then no
            // result callback is made at all.
            if (currentLength == finalLength) {
                LogUtil.i(TAG, "下载完成--------");
                info.setDownloadStatus(2);
                db.updateFinished(info);

                if (callback != null) {
                    // 通知下载成功
                    callback.result(result(0, "success", filePath, url, true));
                }
            }
        } catch (Exception e) {
            // Any I/O or database error is reported with code -1 and isFinished false, and the
            // saved offset stays at the last written chunk.
            LogUtil.e(TAG, "下载任务异常：" + e.getMessage());
            if (callback != null) {
                callback.result(result(-1, "download error!", filePath, url, false));
            }
        } finally {
            // Both streams are closed whether the loop finished, paused or threw.
            try {
                if (accessFile != null) {
                    accessFile.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onProgress runs on the download thread after each written chunk, and result reports success
     * or failure for the file.
     */
    public interface DownloadCallback {
        void onProgress(ProgressInfo progressInfo);

        void result(ResultInfo resultInfo);
    }

    /**
     * 回调
     */
    private ResultInfo result(int code, String msg, String filePath, String url, boolean isFinished) {
        // Builds the ResultInfo passed to DownloadCallback.result.
        return new ResultInfo(code, msg, filePath, url, isFinished);
    }

    /**
     * 计算文件大小
     */
    private String getSize(long length) {
        // Divides by 1024 up to three times and formats with at most two decimals: 1536 becomes
        // "1.5KB" and 5242880 becomes "5MB".
        BigDecimal fileSize = new BigDecimal(length);
        double value = fileSize.doubleValue();
        String unit = "B";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String size = decimalFormat.format(value) + unit;
        if (value >= 1024) {
            value /= 1024;
            unit = "KB";
            size = decimalFormat.format(value) + unit;
        }
        if (value >= 1024) {
            value /= 1024;
            unit = "MB";
            size = decimalFormat.format(value) + unit;
        }
        if (value >= 1024) {
            value /= 1024;
            unit = "GB";
            size = decimalFormat.format(value) + unit;
        }
        return size;
    }
}
