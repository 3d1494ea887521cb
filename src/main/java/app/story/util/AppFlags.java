/*
 * Two global mutable switches: enabled starts true and debug starts false.
 */
package app.story.util;

public class AppFlags {
    public static boolean enabled = true;

    public static boolean debug = false;

}
