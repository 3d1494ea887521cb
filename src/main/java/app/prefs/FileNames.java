/*
 * Static reader settings that can be changed at run time, plus a helper that turns a title into a
 * folder name.
 */
package app.prefs;

/**
 * The reader font in assets, the text size in px of the HTML views, and safe folder names for
 * downloaded stories and chapters.
 */
public class FileNames {

    public static String fontFileName = "fonts/appfont.ttf";
    public static int fontSize = 16;

    /**
     * Turns a title into one path segment: characters a file system refuses become "_", and the
     * same title always gives the same name.
     */
    public static String sanitizeFileName(String name) {
        // Example: "Chap 1: A/B " becomes "Chap 1_ A_B"; a null name throws NullPointerException.
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_").trim();
    }
}
