package com.rentatix.rentatix.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Files kept on external storage: the augmentation media cache, the offline data waiting for the
 * first nearby sync, and the storage content (database schema) unpacked from a raw resource.
 */
public final class AugmentationFileUtil {
    private static final String STORAGE_DIR_KEY = "DMStorageDir";

    private AugmentationFileUtil() {
    }

    /**
     * @return the folder of the cached augmentation media (files named by augmentation id)
     */
    public static File getStorageDir(DataManager dataManager) {
        File dir = new File(dataManager.getExternalFilesDir(null), "augmentations");
        dir.mkdirs();
        return dir;
    }

    /**
     * @return the path of the cached file of that augmentation (its id, with or without an
     *         extension), or null when there is none
     */
    public static String findFile(File dir, String augmentationId) {
        File[] files = dir.listFiles();
        if (files != null && augmentationId != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && (name.equals(augmentationId) || name.startsWith(augmentationId + "."))) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static byte[] readFile(File dir, String augmentationId) throws IOException {
        String path = findFile(dir, augmentationId);
        if (path == null) {
            throw new IOException("No cached data for augmentation " + augmentationId);
        }
        InputStream in = new FileInputStream(path);
        try {
            return IOUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }

    /**
     * @return the folder that holds offline data until the next nearby sync reads it
     */
    public static File getCacheDirectory(DataManager dataManager) {
        return new File(dataManager.getExternalFilesDir(null), "offline");
    }

    /**
     * @return the offline nearby data file in that folder (it may not exist)
     */
    public static File getCacheFile(File cacheDirectory) {
        return new File(cacheDirectory, "nearby.json");
    }

    public static void deleteCache(File cacheDirectory) {
        deleteContents(cacheDirectory);
        cacheDirectory.delete();
    }

    /**
     * Copies the offline data resource into the cache file, where the next nearby sync finds it.
     * The stream is closed.
     */
    public static void copyRawResource(DataManager dataManager, InputStream in) throws IOException {
        try {
            File dir = getCacheDirectory(dataManager);
            dir.mkdirs();
            OutputStream out = new FileOutputStream(getCacheFile(dir));
            try {
                IOUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Unpacks the zip raw resource into the storage folder (external files, else internal files;
     * the choice is kept in the preferences) and returns that folder.
     *
     * @throws IOException when no folder can be had or the resource cannot be unpacked
     */
    public static File resolveStorageDir(Context context, SharedPreferences prefs, int rawId) throws IOException {
        File dir = null;
        String stored = prefs.getString(STORAGE_DIR_KEY, null);
        if (stored != null && new File(stored).isDirectory()) {
            dir = new File(stored);
        } else {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                throw new IOException("No storage directory");
            }
            PrefsCommitter.commit(prefs.edit().putString(STORAGE_DIR_KEY, dir.getAbsolutePath()));
        }
        ZipInputStream zip = new ZipInputStream(context.getResources().openRawResource(rawId));
        try {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        IOUtils.copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zip.close();
        }
        return dir;
    }

    /**
     * Deletes the unpacked files of a folder once they have been used (they are unpacked again
     * on the next start).
     */
    public static void clearStaleFiles(File dir) {
        deleteContents(dir);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }
}
