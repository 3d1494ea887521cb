/*
 * Turns a BooleanCallback result into a new chapter request on the ForegroundService for the
 * captured URL and file name.
 */
package app.api;

import com.alvilix.sieuhay.services.ForegroundService;

public class ServiceResultCallback implements BooleanCallback {
    public final ForegroundService service;
    public final String downloadUrl;
    public final String fileName;

    public ServiceResultCallback(ForegroundService service, String downloadUrl, String fileName) {
        this.service = service;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
    }

    @Override
    public void onResult(boolean success) {
        // A false result does nothing; a true one always requests with overwrite false, whatever
        // flag the original request used.
        if (success)
            ForegroundService.startChapterRequest(service, downloadUrl, fileName, false);
    }
}
