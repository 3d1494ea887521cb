/*
 * Tests the chapter download flow from end to end. A test opens the picker from a story, taps
 * chapters and confirms; ForegroundService is then built by hand with the intent the picker
 * started. The shadow DownloadManager only records requests, so playDownloads replays each new
 * one: it fetches the URL, writes the bytes to the destination and broadcasts completion. Tests
 * call playDownloads inside waitFor until the expected files appear, and the shared played set
 * keeps each id from being handled twice. The offline tests download two chapters, stop the stub
 * server and browse the book shelf; the After step restarts the server only if it was stopped.
 */
package com.alvilix.sieuhay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.services.ForegroundService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Story detail -> Download: choosing chapters, downloading them, and reading them offline from
 * the book shelf. Android's part is played here: the storage is mounted and the write permission
 * granted; DownloadManager does not download under Robolectric, so each request is fetched from
 * its URL, written where it says and reported with ACTION_DOWNLOAD_COMPLETE; a started service is
 * created and handed its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoryTest {

    /** s11: 18 chapters, 15 to 18 VIP, 3 pages each. */
    private static final String STORY = "Quốc Vương Vạn Tuế";

    /**
     * The application's DownloadManager. Its shadow records every enqueued request by id, and
     * playDownloads walks those ids.
     */
    private DownloadManager downloads;
    /**
     * Ids already replayed, so each request is written and reported only once across repeated
     * playDownloads calls. It starts with the dummy id taken in setUp.
     */
    private final Set<Long> played = new HashSet<>();
    /**
     * Set only by shelfOffline, so restartServer starts the stub server again only after a test
     * that stopped it.
     */
    private boolean serverStopped;

    @Before
    public void setUp() {
        TestHost.start();
        // storyFolder and the download destinations lie under external storage, which is marked as
        // mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Android's download ids start above 0 (ForegroundService reads 0 as "none queued"); the
        // shadow's first id is 0, so it is taken here.
        played.add(downloads.enqueue(new DownloadManager.Request(Uri.parse("https://img1.comics.example/"))));
    }

    @After
    public void restartServer() {
        if (serverStopped) {
            StubServer.start();
        }
    }

    @Test
    public void downloadsChosenFreeChaptersIntoFoldersPerStoryAndChapter() {
        DownloadStoryActivity picker = openPicker();
        tapChapter(picker, "Chương 1");
        tapChapter(picker, "Chương 2");
        assertEquals("Tải về - 2 chương", picker.downloadButton.getText().toString());
        ServiceController<ForegroundService> service = confirmDownload(picker);
        File story = storyFolder();
        // playDownloads always returns true, so the wait rests on the file checks. Calling it on
        // every poll also plays requests that are enqueued later. 003.png is the last of each
        // chapter's three pages.
        TestHost.waitFor(() -> playDownloads() && new File(story, "Chương 1/003.png").isFile() && new File(story, "Chương 2/003.png").isFile());

        // The TreeSet sorts the listing so the check does not depend on the order File.list
        // returns. The story folder holds one folder per chapter plus the cover image named after
        // the story.
        assertEquals("[Chương 1, Chương 2, Quốc Vương Vạn Tuế.jpg]", new TreeSet<>(Arrays.asList(story.list())).toString());
        assertEquals("[001.png, 002.png, 003.png]", new TreeSet<>(Arrays.asList(new File(story, "Chương 2").list())).toString());
        TestHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(ShadowToast.showedToast("Download Completed"));
        // the downloaded chapters are greyed out and the selection is cleared
        assertTrue(picker.chapters.get(0).isUnlocked() && picker.chapters.get(1).isUnlocked());
        assertFalse(picker.chapters.get(2).isUnlocked());
        assertEquals(0, picker.selectedCount);
    }

    @Test
    public void chapterWhoseLinksComeAfterTheQueueRanDryIsStillDownloaded() throws Exception {
        // Chương 6 to 8 are on disk, so their links empty the queue at once.
        for (String chapter : new String[] {"Chương 6", "Chương 7", "Chương 8"}) {
            // All three pages of chapters 6 to 8 are created empty beforehand, so those chapters
            // need no download.
            assertTrue(new File(storyFolder(), chapter).mkdirs());
            for (String name : new String[] {"001.png", "002.png", "003.png"}) {
                assertTrue(new File(storyFolder(), chapter + "/" + name).createNewFile());
            }
        }
        DownloadStoryActivity picker = openPicker();
        for (String chapter : new String[] {"Chương 6", "Chương 7", "Chương 8", "Chương 9"}) {
            tapChapter(picker, chapter);
        }
        ServiceController<ForegroundService> service = confirmDownload(picker);
        // The assertion inside the wait fails the test at once if the service stopped itself
        // before chapter 9's last page was written; otherwise the wait keeps polling.
        TestHost.waitFor(() -> {
            boolean done = playDownloads() && new File(storyFolder(), "Chương 9/003.png").isFile();
            // Android would destroy a service that stopped itself, and its receiver with it.
            assertTrue("stopped before Chương 9 was in", done || !shadowOf(service.get()).isStoppedBySelf());
            return done;
        });
        TestHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void vipChapterLeadsToPurchasePrompt() {
        DownloadStoryActivity picker = openPicker();
        // Chapter 15 is VIP, so tapping it opens a purchase prompt instead of selecting it, and
        // selectedCount stays 0.
        tapChapter(picker, "Chương 15");

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Chương 15 là chương vip. Bạn có muốn mua Chương 15 ?",
                ((TextView) prompt.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("Mua", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, picker.selectedCount);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> "Đang xử lý mua chương...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadedChapterListOpensOffline() {
        ChapterListLocalActivity list = chapterListOffline();
        // The offline list shows the higher chapter first. The query filters it, back restores it,
        // and sort reverses the order.
        assertEquals("[Chương 2, Chương 1]", labels(list));
        list.searchView.setQuery("1", false);
        assertEquals("[Chương 1]", labels(list));
        list.backButton.performClick();
        assertEquals("[Chương 2, Chương 1]", labels(list));
        list.sortButton.performClick();
        assertEquals("[Chương 1, Chương 2]", labels(list));
    }

    @Test
    public void chapterFolderWithoutDigitsIsListedAndTheReaderStillOpens() {
        MainActivity main = shelfOffline();
        // A folder with no digits in its name is added after the shelf is open. It is listed last,
        // while the numbered chapters keep their order.
        assertTrue(new File(storyFolder(), "Ghi chú").mkdir());
        tap(find(main.getWindow().getDecorView(), STORY));
        ChapterListLocalActivity list = TestHost.follow(main);
        assertEquals("[Chương 2, Chương 1, Ghi chú]", labels(list));
        tap(find(list.recyclerView, "Chương 1"));
        ChapterLocalDetailActivity reader = TestHost.follow(list);
        assertEquals("Chương 1", reader.getSupportActionBar().getTitle());
        // The offline reader points at page images in the chapter folder on disk by their path.
        assertTrue(page(reader).contains(storyFolder() + "/Chương 1/001.png"));
    }

    @Test
    public void readsDownloadedChapterWithNextAndPreviousOffline() {
        ChapterListLocalActivity list = chapterListOffline();
        tap(find(list.recyclerView, "Chương 1"));
        ChapterLocalDetailActivity reader = TestHost.follow(list);

        assertEquals("Chương 1", reader.getSupportActionBar().getTitle());
        assertTrue(page(reader).contains(storyFolder() + "/Chương 1/003.png"));
        // On the first of the two downloaded chapters there is no Previous, and on the last there
        // is no Next.
        assertEquals(View.GONE, reader.btn_prev.getVisibility());
        reader.btn_next.performClick();
        assertEquals("Chương 2", reader.getSupportActionBar().getTitle());
        assertTrue(page(reader).contains(storyFolder() + "/Chương 2/001.png"));
        assertEquals(View.GONE, reader.btn_next.getVisibility());
        reader.btn_prev.performClick();
        assertEquals("Chương 1", reader.getSupportActionBar().getTitle());
    }

    @Test
    public void expiredTokenIsRefreshedForTheChapterListAndTheLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.signIn(main, "tester", "tester123");
        StoryDetailActivity detail = openStory(main);
        // Tokens expire twice: before the picker loads the chapter list and again before
        // confirming. Both the list and the link requests must therefore go through a refresh.
        StubServer.expireTokens();
        DownloadStoryActivity picker = openPicker(detail);
        tapChapter(picker, "Chương 3");
        StubServer.expireTokens();
        confirmDownload(picker);
        TestHost.waitFor(() -> playDownloads() && new File(storyFolder(), "Chương 3/003.png").isFile());
    }

    @Test
    public void pagesAlreadyOnDiskAreNotFetchedAgain() {
        DownloadStoryActivity picker = openPicker();
        tapChapter(picker, "Chương 4");
        confirmDownload(picker);
        File page = new File(storyFolder(), "Chương 4/002.png");
        TestHost.waitFor(() -> playDownloads() && new File(storyFolder(), "Chương 4/003.png").isFile());
        // One page is deleted and the request count noted. Downloading the same chapter again must
        // then enqueue exactly one more request.
        assertTrue(page.delete());
        int requests = shadowOf(downloads).getRequestCount();

        DownloadStoryActivity again = openPicker();
        tapChapter(again, "Chương 4");
        confirmDownload(again);
        TestHost.waitFor(() -> playDownloads() && page.isFile());
        // only the missing page: the cover and the other pages are on disk
        assertEquals(requests + 1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void selectAllTakesOnlyFreeChapters() {
        DownloadStoryActivity picker = openPicker();
        // Select all picks the 14 free chapters, since 15 to 18 are VIP; a second tap clears the
        // selection.
        shadowOf(picker).clickMenuItem(R.id.select_all);
        assertEquals(14, picker.selectedCount);
        assertEquals("Tải về - 14 chương", picker.downloadButton.getText().toString());
        shadowOf(picker).clickMenuItem(R.id.select_all);
        assertEquals(0, picker.selectedCount);
    }

    @Test
    public void guestIsAskedToSignInBeforeDownloading() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoryDetailActivity detail = openStory(main);
        detail.findViewById(R.id.ll_download_book).performClick();
        assertEquals("Bạn cần phải đăng nhập", ShadowToast.getTextOfLatestToast());
        // A guest gets only the toast, and no activity is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void progressNotificationOpensAppAndCancelStopsTheDownload() throws Exception {
        DownloadStoryActivity picker = openPicker();
        tapChapter(picker, "Chương 5");
        ServiceController<ForegroundService> service = confirmDownload(picker);
        // The service's foreground notification is titled with the chapter, and its content intent
        // opens MainActivity.
        TestHost.waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Chương 5", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());

        // Sending the first action's PendingIntent records a service start. That intent is then
        // handed to the running service as a second start command, with startId 2.
        notification.actions[0].actionIntent.send();
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.withIntent(cancel).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Once the service is destroyed, replaying downloads must add no request, and chapter 5's
        // second page must never be written.
        int requests = shadowOf(downloads).getRequestCount();
        playDownloads();
        TestHost.waitFor(() -> true);
        assertEquals(requests, shadowOf(downloads).getRequestCount());
        assertFalse(new File(storyFolder(), "Chương 5/002.png").exists());
    }

    // ------------------------------------------------------------------ the reader's path

    private static StoryDetailActivity openStory(MainActivity main) {
        // The library fills asynchronously, so the test waits until the story's title is shown
        // before tapping it.
        TestHost.waitFor(() -> find(main.getWindow().getDecorView(), STORY) != null);
        tap(find(main.getWindow().getDecorView(), STORY));
        StoryDetailActivity detail = TestHost.follow(main);
        TestHost.waitFor(() -> detail.story != null && detail.story.getStoryId() != null);
        return detail;
    }

    /** MainActivity -> sign in -> the story in the library -> Download. */
    private static DownloadStoryActivity openPicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // currentUser is static, so a sign-in from an earlier call can still be in place; signing
        // in again is then skipped.
        if (MainActivity.currentUser == null) {
            TestHost.signIn(main, "tester", "tester123");
        }
        return openPicker(openStory(main));
    }

    /** Download on the story's screen; the reader grants the storage permission. */
    private static DownloadStoryActivity openPicker(StoryDetailActivity detail) {
        detail.findViewById(R.id.ll_download_book).performClick();
        DownloadStoryActivity picker = TestHost.follow(detail);
        // The permission result is delivered straight to the activity. The wait then makes sure
        // the chapters have loaded and Download is enabled.
        picker.onRequestPermissionsResult(54654, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        TestHost.waitFor(() -> picker.chapters != null && picker.downloadButton.isEnabled());
        return picker;
    }

    private static void tapChapter(DownloadStoryActivity picker, String name) {
        int position = 0;
        // A linear search by name. A name that is not there runs past the end of chapters and
        // fails in get.
        while (!name.equals(picker.chapters.get(position).getName())) {
            position++;
        }
        // Scrolling brings the row into the RecyclerView, and the wait lets it bind. Rows far down
        // would otherwise have no view holder to click.
        picker.chapterList.scrollToPosition(position);
        int at = position;
        TestHost.waitFor(() -> picker.chapterList.findViewHolderForAdapterPosition(at) != null);
        RecyclerView.ViewHolder holder = picker.chapterList.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.ll_chapter_main).performClick();
    }

    /** Download -> confirm; the chapters go to the download service a second later. */
    private static ServiceController<ForegroundService> confirmDownload(DownloadStoryActivity picker) {
        picker.downloadButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run and its clock advanced by one second, so the delayed service
        // start happens. The recorded intent then builds ForegroundService, started with flags 0
        // and startId 1.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
    }

    /** Downloads Chương 1 and 2, stops the server and opens the book shelf's Downloaded page. */
    private MainActivity shelfOffline() {
        DownloadStoryActivity picker = openPicker();
        tapChapter(picker, "Chương 1");
        tapChapter(picker, "Chương 2");
        confirmDownload(picker);
        TestHost.waitFor(() -> playDownloads() && new File(storyFolder(), "Chương 1/003.png").isFile()
                && new File(storyFolder(), "Chương 2/003.png").isFile());
        // With the server stopped, the shelf, the list and the reader can work only from files on
        // disk.
        StubServer.stop();
        serverStopped = true;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the book shelf tab, then its downloaded page, which is found by its label text.
        main.findViewById(R.id.navigation_book_shelf).performClick();
        TestHost.waitFor(() -> find(main.getWindow().getDecorView(), "Đã tải") != null);
        tap(find(main.getWindow().getDecorView(), "Đã tải"));
        TestHost.waitFor(() -> find(main.getWindow().getDecorView(), STORY) != null);
        return main;
    }

    private ChapterListLocalActivity chapterListOffline() {
        MainActivity main = shelfOffline();
        tap(find(main.getWindow().getDecorView(), STORY));
        return TestHost.follow(main);
    }

    // ------------------------------------------------------------------ Android's part

    /** Every request not yet done is fetched from its URL, written where it says, and reported. */
    private boolean playDownloads() {
        ShadowDownloadManager shadow = shadowOf(downloads);
        // Every id below the request count is visited. played.add returns false for ids already
        // handled, including the dummy id from setUp, and those are skipped.
        for (long id = 0; id < shadow.getRequestCount(); id++) {
            DownloadManager.Request request = shadow.getRequest(id);
            if (!played.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest r = shadowOf(request);
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                // The bytes fetched from the request's URL are written to its destination path,
                // and any failure fails the test.
                Files.write(new File(r.getDestination().getPath()).toPath(), in.readAllBytes());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The completion broadcast carries the request's id, as a real download's would.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Always returns true so that it can lead an && inside waitFor and run on every poll.
        return true;
    }

    // ------------------------------------------------------------------ looking at screens

    private static File storyFolder() {
        // Downloads land in this folder under external storage, and tests also create files here
        // directly.
        return new File(Environment.getExternalStorageDirectory(), ".com.example.storyreader/" + STORY);
    }

    private static String labels(ChapterListLocalActivity list) {
        StringBuilder out = new StringBuilder();
        for (Object item : list.adapter.items) {
            // Each adapter item is cast to CountedRecord and its label joined in the List.toString
            // format, so results compare with strings such as [a, b].
            out.append(out.length() == 0 ? "" : ", ").append(((app.story.model.CountedRecord) item).label);
        }
        return "[" + out + "]";
    }

    private static String page(ChapterLocalDetailActivity reader) {
        return shadowOf((WebView) reader.observableWebView).getLastLoadDataWithBaseURL().data;
    }

    private static View find(View view, String text) {
        // A depth-first search for a shown TextView whose text equals the string. It returns the
        // first match in child order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view or the nearest parent that takes taps. */
    private static void tap(View view) {
        // Views returned by find are often not clickable themselves, so the nearest clickable
        // parent, such as the row, takes the tap.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
