/*
 * Stateless static helpers: a connectivity check through ConnectivityManager, and two
 * SimpleDateFormat-based conversions that return their input unchanged whenever parsing fails.
 */
package app.story.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's small helpers: the network check, relative times and date reformatting.
 */
public class AppUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A server time such as "2026-12-14T08:30:00.000Z" as "5 phút trước", "3 giờ trước",
     * "2 ngày trước", or as dd/MM/yyyy after a week. Text that is not such a time comes back as
     * it is.
     */
    public static String timeAgo(String date) {
        // Text under 19 characters cannot hold the yyyy-MM-ddTHH:mm:ss prefix, so it is returned
        // untouched; null comes back as null.
        if (date == null || date.length() < 19) {
            return date;
        }
        try {
            // SimpleDateFormat keeps mutable state, so a new one is made on every call.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Only the first 19 characters are parsed, as UTC, so fractional seconds and a
            // trailing zone marker are ignored.
            Date time = format.parse(date.substring(0, 19));
            // A time in the future yields 0 seconds instead of a negative count.
            long seconds = Math.max(0, (System.currentTimeMillis() - time.getTime()) / 1000);
            if (seconds < 60) {
                return seconds + " giây trước";
            } else if (seconds < 3600) {
                // Integer division rounds down: 150 seconds gives 2 minutes, and 7199 seconds
                // gives 1 hour.
                return seconds / 60 + " phút trước";
            } else if (seconds < 86400) {
                return seconds / 3600 + " giờ trước";
            } else if (seconds < 7 * 86400) {
                return seconds / 86400 + " ngày trước";
            }
            // This formatter has no UTC zone set, so times a week or more old are printed in the
            // device's default zone.
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(time);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Rewrites date from the pattern "from" into the pattern "to"; text that does not parse comes
     * back as it is.
     */
    public static String formatDate(String date, String from, String to) {
        try {
            // A null date or a bad pattern also ends up in the catch and returns date unchanged.
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
