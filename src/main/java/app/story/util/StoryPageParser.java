/*
 * Fetches HTML pages with Jsoup and turns parts of them into app data. fetchDocument downloads and
 * parses a page; getSourceSrc and parseStoryDetail then read elements from that Document, and
 * parseStoryDetail passes the post-time text through toRelativeTime to build a short relative
 * label. Each method catches its own exceptions and returns a fallback (null, the input string, or
 * a partly filled Article) instead of throwing, so callers must check the results rather than
 * catch errors.
 */
package app.story.util;


import android.os.Build;
import android.text.Html;
import android.util.Log;

import app.story.model.Article;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class StoryPageParser {

    /**
     * Blocks on network I/O, so on Android it must run off the main thread; it returns null for a
     * malformed URL or any other IOException.
     */
    public Document fetchDocument(String url)
    {
        Document doc = null;
        try {
            // throws for a malformed address before connecting
            new URL(url);
            Connection con = Jsoup.connect(url);
            doc = con.get();
        }
        catch( IOException e ) {
            Log.e("Error: ", e.getMessage());
        }

        return doc;
    }

    /**
     * Returns the src of the first source element when it is non-empty, an empty string when src
     * is present but empty, and null when doc is null, no source element exists, it has no src, or
     * an exception occurs.
     */
    public String getSourceSrc(Document doc)
    {
        String sourceSrc = null;

        if (doc != null)
        {
            try
            {
                Node src = doc.selectFirst("source");
                if (src != null)
                {
                    if (src.hasAttr("src"))
                    {
                        String srcValue = src.attr("src");
                        if (srcValue.length() > 0)
                        {
                            return srcValue;
                        }
                        sourceSrc = "";
                    }
                }
            }
            catch (Exception ex)
            {
                Log.d("Exception", ex.getMessage());
            }
        }

        return sourceSrc;

    }

    /**
     * Parses a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ. If it falls on today's date it
     * becomes a count with a seconds, minutes or hours label; otherwise a fixed label is put
     * before the raw input. Input that cannot be parsed comes back unchanged.
     */
    public String toRelativeTime(String dateResponse) {

        String relativeDate = dateResponse;
        Date now = Calendar.getInstance().getTime();
        int numberSuffix = 0;
        SimpleDateFormat mDateFormat, mDateFormatSeam;
        String currentDay, currentTime;

        currentDay = String.valueOf(now.getDate());
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        mDateFormatSeam = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
        currentTime = String.valueOf(mDateFormatSeam.format(now));

        try {
            Date dateRec = mDateFormat.parse(dateResponse);

            // Uses the deprecated Date getters, so "today" is judged in the device's default time
            // zone after the offset in the string has been applied.
            if (dateRec.getYear() == now.getYear() && dateRec.getMonth() == now.getMonth() && dateRec.getDate() == now.getDate()) {

                if (dateRec.getHours() == now.getHours()) {
                    if (dateRec.getMinutes() == now.getMinutes()) {
                        // Same minute. Example: received 10:05:12, now 10:05:40 gives 28 with the
                        // seconds label.
                        numberSuffix = Math.abs(now.getSeconds() - dateRec.getSeconds());
                        relativeDate = numberSuffix+ " gi\u00e2y tr\u01b0\u1edbc";
                    } else {
                        // Seconds are ignored. Example: received 10:05:59, now 10:07:01 gives 2
                        // with the minutes label.
                        numberSuffix = Math.abs(now.getMinutes() - dateRec.getMinutes());
                        relativeDate = numberSuffix + " ph\u00fat tr\u01b0\u1edbc";
                    }

                } else {
                    // Only the hour fields are subtracted. Example: received 08:50, now 10:10
                    // gives 2 with the hours label, although 80 minutes have passed.
                    numberSuffix = now.getHours() - dateRec.getHours();
                    relativeDate = numberSuffix + " gi\u1edd tr\u01b0\u1edbc";
                }
            } else {
                // Other days keep the original string rather than a reformatted date.
                relativeDate = "L\u00fac " + dateResponse;
            }

            mDateFormatSeam.setTimeZone(TimeZone.getTimeZone("GMT"));
        } catch (Exception ex) {
        }

        return relativeDate;
    }

    /**
     * Always returns a non-null Article; its fields are set only when the expected container div
     * is found.
     */
    public Article parseStoryDetail(Document doc)
    {
        Article tempArticle =  new Article();

        try {
            if (doc != null) {

                Element cap, period, videodesc;
                Node src;
                // The attribute selector needs the class value to be exactly videodesc; a div with
                // other classes beside it does not match.
                videodesc = doc.selectFirst("div[class=\"videodesc\"]");
                if (videodesc != null) {
                    cap = videodesc.selectFirst("div[class=\"cap\"]");
                    period = videodesc.selectFirst("div[class=\"period\"]");
                    Element p = videodesc.selectFirst("p");
                    src = videodesc.selectFirst("iframe");

                    // Missing parts fall back to the same fixed placeholder text, and the summary
                    // copies the description.
                    tempArticle.setDescription(p != null ? p.text() : "\u0110ang c\u1eadp nh\u1eadt");
                    tempArticle.setSummary(tempArticle.getDescription());
                    tempArticle.setCaption(cap != null ? cap.text() : "\u0110ang c\u1eadp nh\u1eadt");

                    String periodStr = "\u0110ang c\u1eadp nh\u1eadt";
                    // From API 24 the flags overload is used. Both branches drop the leading
                    // label before passing the text to toRelativeTime.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (period != null)
                            periodStr = toRelativeTime(Html.fromHtml(period.html(), Html.FROM_HTML_MODE_LEGACY).toString().trim().replace("\u0110\u0103ng v\u00e0o ", ""));
                    } else if (period != null) {
                        periodStr = toRelativeTime(Html.fromHtml(period.html()).toString().trim().replace("\u0110\u0103ng v\u00e0o ", ""));
                    }

                    tempArticle.setDateCreated(periodStr);

                    String videoUrl = null;
                    // The iframe src is appended to a fixed image host prefix. A present but empty
                    // src gives the bare host; a missing iframe or src leaves the URL null.
                    if (src != null) {
                        if (src.hasAttr("src")) {
                            String srcValue;
                            if ((srcValue = src.attr("src")).length() <= 0) {
                                srcValue = "";
                            }
                            videoUrl = "http://image.storysite.example" + srcValue;
                        }
                    }
                    tempArticle.setUrlVideo(videoUrl);
                }
            }
        } catch (Exception ex) {
            Log.d("Exception", ex.getMessage());
        }

        return  tempArticle;
    }
}
