/*
 * Holds local settings: a debug flag and a factory for Qiniu upload managers whose upload host can
 * be overridden by a JVM system property.
 */
package com.dalsatro.zouqi.constant;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 本地设置参数
 * 
 */
public class Config {
    /**
     * 是否输出调试信息
     */
    public static final boolean DEBUG_MODE = true;

    /**
     * 七牛上传：设置了 zouqi.upload 时传到这个地址，否则用 SDK 默认的上传地址
     */
    public static UploadManager newUploadManager() {
        // An unset property gives null and the SDK default; a set host is used for both addresses
        // of the zone.
        String host = System.getProperty("zouqi.upload");
        return host == null ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(host), new ServiceAddress(host))).build());
    }
}
