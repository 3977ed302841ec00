/*
 * Holds one process-wide cache directory. Builder.build creates it under the application's cache
 * path, and onLowMemory empties it while keeping the directory; before build, onLowMemory does
 * nothing.
 */
package com.example.threedemo.cache;

import com.example.threedemo.AbstractApplication;

import java.io.File;

public class AppCacheManager {

    private static File cacheDir;

    public static class Builder {

        private AbstractApplication application;

        public Builder(AbstractApplication application) {
            this.application = application;
        }

        //在应用的缓存路径下建立缓存目录
        public void build() {
            cacheDir = new File(application.getCachePath());
            cacheDir.mkdirs();
        }
    }

    //清空缓存目录
    public static void onLowMemory() {
        if (cacheDir != null) {
            delete(cacheDir, false);
        }
    }

    /**
     * Children are deleted first because a directory must be empty to delete; self is false only
     * for the top call, which keeps the cache root.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
