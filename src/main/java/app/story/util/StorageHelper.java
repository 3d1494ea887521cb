/*
 * Manages a dot-prefixed app folder at the root of external storage. The constructor creates that
 * folder when storage is mounted. getStoragePath builds per-item directories under the folder,
 * optionally inside an existing subfolder, creates the last level when needed, and returns the
 * path with a trailing slash. hasFile checks whether a named regular file sits in a directory.
 */
package app.story.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;

public class StorageHelper extends ContextWrapper {
    public StorageHelper(Context base) {
        super(base);

        // check if external storage is available
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File pathDirMain = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +   ".com.example.storyreader" + "/");
            boolean isDirectoryCreated = (pathDirMain.isDirectory() && pathDirMain.exists());
            if (!isDirectoryCreated) {
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".com.example.storyreader");
                // mkdir creates one level only and its result is ignored, so a failure leaves the
                // folder missing without any error.
                folder.mkdir();
            }
        }
    }

    /**
     * Does not check whether storage is mounted. Example with idComic 42: a null mState gives
     * <root>/<folder>/42/; mState cache with that subfolder present gives
     * <root>/<folder>/cache/42/; with the subfolder absent it returns the external storage root
     * itself.
     */
    public static String getStoragePath(String idComic, String mState) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".com.example.storyreader");
        if (file.isDirectory() && file.exists()) {
            if (idComic != null && !idComic.isEmpty()) {
                if (mState == null || mState.isEmpty()) {
                    file = new File(file, idComic);
                    if (!file.isDirectory() || !file.exists()) {
                        file.mkdir();
                    }

                    return file.getPath() + "/";
                } else {
                    file = new File(file, mState);
                    if (file.isDirectory() && file.exists()) {
                        file = new File(file, idComic);
                        if (!file.isDirectory() || !file.exists()) {
                            file.mkdir();
                        }

                        return file.getPath() + "/";
                    } else {
                        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
                    }
                }
            } else {
                // A null or empty idComic returns the app folder itself.
                return file.getPath() + "/";
            }
        } else {
            // When the app folder is missing it is created and returned, and idComic and mState
            // are ignored.
            file.mkdir();
            return file.getPath() + "/";
        }
    }

    /**
     * True only when pathName is an existing directory that holds a regular file named fileName; a
     * subdirectory with that name counts as false.
     */
    public static boolean hasFile(String pathName, String fileName) {
        File actualFile;
        File actualDir = new File(pathName);
        if (actualDir.isDirectory() && actualDir.exists()) {
            actualFile = new File(actualDir, fileName);
            return actualFile.isFile() && actualFile.exists();
        }
        return false;
    }

}
