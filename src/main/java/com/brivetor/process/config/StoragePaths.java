/*
 * Directory paths under external storage, each ending in a separator so a file name can be
 * appended directly.
 */
package com.brivetor.process.config;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {
    /**
     * Implicitly static final; resolved once when the interface initializes.
     */
    String storageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;

    // 错误Log文件存放目录
    String crashDir = storageRoot + "crash" + File.separator;
    // Lrc文件存放目录
    String lrcDir = storageRoot + "lrc" + File.separator;
    // shiping文件缓存目录地址
    String bufferDir = storageRoot + "buffer" + File.separator;
}
