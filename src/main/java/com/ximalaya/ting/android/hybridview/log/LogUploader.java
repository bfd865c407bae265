/*
 * Reports hybrid-view log events through StatService, or appends them to a local log file, doing
 * that work on a dedicated HandlerThread. The specific send methods tag the content map with an
 * actionId and pass a type bit. sendLogToUpload posts an upload message when that bit is set in
 * logFlag; otherwise it falls back to sendLogToSd, which posts a file message only when the bit is
 * set in fileKeepLogFlag. LogHandler routes each item, and both paths skip items whose key URL
 * host is filtered or whose equal content was already uploaded under the same key and type. The
 * file path writes nothing until init has created the LoggerFileKeeper.
 */
package com.ximalaya.ting.android.hybridview.log;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.hybridview.service.StatService;
import com.ximalaya.ting.android.xmutil.LoggerFileKeeper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 日志上报
 */
public class LogUploader {
    /**
     * Lazy holder: the singleton and its HandlerThread are created when getInstance first touches
     * this class.
     */
    public static class Inner {
        private static LogUploader instance = new LogUploader();

        private Inner() {}
    }
    /**
     * Maximum number of distinct keys the dedup cache holds; LruCache counts each entry as one by
     * default.
     */
    private static final int LRU_MAX_CACHE_SIZE= 10;

    public static final int LOG_UPLOAD = 1;///打点上传log标志
    public static final int LOG_FILE_KEEP = 1<<1;//文件保存log标志

    public LogHandler logHandler;
    public HandlerThread handlerThread;
    public LoggerFileKeeper loggerFileKeeper;
    public LruCache<String,SparseArray<HybridViewLogItem>> uploadItemCache;
    /**
     * Bit mask of log types that are uploaded. 7 enables bits 1, 2 and 4, so page errors,
     * component download and error logs, and HTTP errors are uploaded, while console errors (8)
     * and open-page logs (16) are not.
     */
    private int logFlag=7;
    /**
     * Bit mask of the types that are kept on file when not uploaded; at 0 such logs are dropped.
     */
    private int fileKeepLogFlag=0;
    private boolean hasFileKeepInit;
    /**
     * Hosts whose logs are skipped on both the upload and file paths.
     */
    public List<String> hostUploadFilterList;
    private static final String[] ERROR_IGNORE_FILE_ARRAY={
        "ico",
        "jpg",
        "jpeg",
        "png",
        "webp"
    };


    private LogUploader(){
        this(LRU_MAX_CACHE_SIZE);
    }
    /**
     * Each instance starts its own HandlerThread, and all queued items are then processed serially
     * on it.
     */
    public LogUploader(int uploadItemCacheMaxSize) {
        uploadItemCache = new LruCache<>(uploadItemCacheMaxSize);
        hostUploadFilterList = new ArrayList<>();
        handlerThread = new HandlerThread("HybridView-LogUploader");
        handlerThread.start();
        logHandler = new LogHandler(handlerThread.getLooper(),this);
    }

    public static LogUploader getInstance(){
        return Inner.instance;
    }

    /**
     * 是否打点过
     * @param item
     * @return
     */
    private boolean isCacheUploaded(HybridViewLogItem item) {
        // Items are grouped by key and then by logFlag, and an item counts as already sent only if
        // the stored one for that key and flag has equal content.
        if (item!=null && !TextUtils.isEmpty(item.key)){
            SparseArray<HybridViewLogItem> array = uploadItemCache.get(item.key);
            if (array==null){
                return false;
            }

            HybridViewLogItem logItem = array.get(item.logFlag);
            //是否相同的log
            return (logItem!=null && logItem.equals(item));
        }
        return false;
    }

    private void logItemFileKeep(HybridViewLogItem item) {
        // File-kept items are not added to the cache, so this check only skips content that was
        // already uploaded and the same file log can be written again.
        if (item!=null && !isCacheUploaded(item) && !filter(item.key)){
            logToSd(item);
        }
    }


    private void logItemUpload(HybridViewLogItem item) {
        if (item!=null && !isCacheUploaded(item) && !filter(item.key)){
            // Cached before reporting, so an identical item queued behind this one is skipped.
            putToCache(item);
            StatService.getInstance().stat(item.content);
        }
    }


    private boolean logOut(int logFlag){
        // With logFlag 7, type 4 gives 4 & 7 = 4 and is uploaded, while type 8 gives 0 and is not.
        return (this.logFlag & logFlag)!=0;
    }

    private void logToSd(HybridViewLogItem item){
        if (loggerFileKeeper!=null){
            try {
                // Writes the line "[key]\tflag\tcontent", and does nothing until init has created
                // the keeper.
                loggerFileKeeper.logToSd("["+item.key+"]"+"\t"+item.logFlag+"\t"+(item.content!=null? item.content.toString():""));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void putToCache(HybridViewLogItem item){
        if (item!=null && !TextUtils.isEmpty(item.key)){
            SparseArray<HybridViewLogItem> array = uploadItemCache.get(item.key);
            // Replaces any earlier item with the same flag for this key, so only the latest
            // content is matched later.
            if (array!=null){
                array.put(item.logFlag,item);
                return;
            }

            array = new SparseArray<>();
            array.put(item.logFlag,item);
            uploadItemCache.put(item.key,array);
        }
    }

    public void addFilterHost(List<String> hosts){
        if (hosts==null){
            return;
        }

        // Hosts are appended without de-duplication; a null list is ignored.
        hostUploadFilterList.addAll(hosts);
    }


    /**
     * 根据 URL 决定是否上报
     * @param url
     * @return
     */
    public boolean filter(String url){
        if (TextUtils.isEmpty(url)) return false;

        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return false;

        for (String item : hostUploadFilterList) {
            if (TextUtils.equals(item, host)) {
                return true;
            }
        }
        return false;
    }

    public void init(Context context){
        // Only the first call creates the file keeper; later calls ignore their context.
        if (hasFileKeepInit){
            return;
        }

        File externalFilesDir = context.getExternalFilesDir("hybrid");
        String logDir = externalFilesDir != null ? externalFilesDir.getPath() : context.getFilesDir().getPath();
        loggerFileKeeper = new LoggerFileKeeper(logDir, "hybrid_local_keep");
        hasFileKeepInit = true;
    }

    /**
     * 存在于ERROR_IGNORE_FILE_ARRAY中的文件错误不需要上传
     * @param url
     * @return
     */
    public boolean isMatchHttpErrorIgnoreFile(String url){
        if (TextUtils.isEmpty(url)) return false;
        int lastIndex = url.lastIndexOf(".");
        if (lastIndex==-1) return false;

        String suffix = url.substring(lastIndex+1);
        for (String item : ERROR_IGNORE_FILE_ARRAY) {
            if (suffix.equalsIgnoreCase(item)){
                return true;
            }
        }

        return false;
    }


    /**
     * 发送组件下载日志
     * @param key
     * @param content
     */
    public void sendCompDown(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        // The caller's map is modified in place, and that same map object travels with the queued
        // item.
        content.put("actionId", "compdown");
        // LOG_FILE_KEEP serves here as type bit 2, not as the handler's message code.
        sendLogToUpload(LOG_FILE_KEEP, key, content);
    }

    /**
     * 发送组件展示失败日志
     * @param key
     * @param content
     */
    public void sendCompError(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        content.put("actionId", "hybridpagefail");
        sendLogToUpload(LOG_FILE_KEEP, key, content);
    }


    /**
     * console 异常错误
     * @param key
     * @param content
     */
    public void sendConsoleError(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        content.put("actionId", "h5consoleinfo");
        // Type bit 8 lies outside the default mask, so by default these logs go only to the file
        // path, and only if fileKeepLogFlag has bit 8.
        sendLogToUpload(LOG_UPLOAD << 3, key, content);
    }


    /**
     * 上报 HTTP 错误
     * @param key
     * @param content
     */
    public void sendHttpError(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        content.put("actionId", "hybridpagefail");
        // Type bit 4, inside the default mask.
        sendLogToUpload(LOG_UPLOAD << 2, key, content);
    }

    /**
     * 上报到 SD 卡
     * @param logFlag
     * @param key
     * @param content
     */
    public void sendLogToSd(int logFlag,String key, Map<String,Object> content){
        if (TextUtils.isEmpty(key)) return;

        // Drops the item unless its type bit is in fileKeepLogFlag; type 8 with fileKeepLogFlag 0
        // is discarded.
        if ((fileKeepLogFlag & logFlag)==0) return;

        Message message = logHandler.obtainMessage();
        // what selects the handler's file path, while the item keeps its own type bit in logFlag.
        message.what=LOG_FILE_KEEP;
        message.obj =new HybridViewLogItem(key, logFlag, content);
        logHandler.sendMessage(message);
    }


    /**
     *
     * @param logFlag 待发送LOG类型
     * @param key
     * @param content
     */
    public void sendLogToUpload(int logFlag, String key, Map<String,Object> content){
        if (TextUtils.isEmpty(key)) return;

        // A type not enabled for upload falls back to the file path instead of being dropped
        // outright.
        if (!logOut(logFlag)){
            sendLogToSd(logFlag,key,content);
            return;
        }

        Message message = logHandler.obtainMessage();
        message.what=LOG_UPLOAD;
        message.obj =new HybridViewLogItem(key, logFlag, content);
        logHandler.sendMessage(message);
    }

    /**
     * 发送打开页面日志
     * @param key
     * @param content
     */
    public void sendOpenPage(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        content.put("actionId", "hybridopenpage");
        // Type bit 16, outside the default mask of 7.
        sendLogToUpload(LOG_UPLOAD << 4, key, content);
    }



    /**
     * 发送网页异常错误
     * @param key
     * @param content
     */
    public void sendPageError(String key,Map<String,Object> content){
        if (content==null || TextUtils.isEmpty(key)) return;
        content.put("actionId", "hybridpagefail");
        sendLogToUpload(LOG_UPLOAD, key, content);
    }

    /**
     * The first argument becomes the upload mask, the second the file-keep mask.
     */
    public void setAllLogFlag(int logFlag, int flag) {
        this.logFlag=logFlag;
        fileKeepLogFlag =flag;
    }

    public void setFileKeepLogFlag(int flag) {
        fileKeepLogFlag =flag;
    }

    public void setLogFlag(int logFlag){
        this.logFlag=logFlag;
    }


    /**
     * Runs on the uploader's HandlerThread and routes each message by its what code to the upload
     * or file path.
     */
    public static class LogHandler extends Handler{

        private LogUploader logUploader;
        public LogHandler(@NonNull Looper looper,LogUploader uploader) {
            super(looper);
            logUploader =uploader;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOG_UPLOAD:
                    logUploader.logItemUpload((HybridViewLogItem) msg.obj);
                    break;
                case LOG_FILE_KEEP:
                    logUploader.logItemFileKeep((HybridViewLogItem) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Non-static inner class, so each item holds a reference to the LogUploader that created it.
     */
    public class HybridViewLogItem{
        public String key;
        public int logFlag;
        public Map<String,Object> content;
        public HybridViewLogItem(String key, int logFlag,Map<String,Object> content) {
            this.key = key;
            this.logFlag=logFlag;
            this.content=content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HybridViewLogItem that = (HybridViewLogItem) o;
            // logFlag is left out of equality because the cache already separates items by flag
            // before comparing.
            return TextUtils.equals(key, that.key) &&
                    ((content==null && that.content==null) ||
                            (content!=null && content.equals(that.content)));
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, keeping the two consistent.
            return Arrays.hashCode(new Object[]{key, content});
        }

        @Override
        public String toString() {
            return "LogItem{" +
                    "key='" + key + '\'' +
                    ", content=" + content +
                    '}';
        }
    }
}
