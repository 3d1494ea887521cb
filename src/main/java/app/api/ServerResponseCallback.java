/*
 * A Retrofit callback for a LinkListResponse request. It passes the result, with the URL, file
 * name and overwrite flag captured at construction, to ForegroundService.onChapterListLoaded. The
 * fields are needed because Retrofit's callback methods receive only the call and its result.
 */
package app.api;

import app.story.model.LinkListResponse;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.services.ForegroundService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerResponseCallback implements Callback<LinkListResponse> {
    public final ForegroundService service;
    public final String downloadUrl;
    public final String fileName;
    public final boolean overwrite;

    public ServerResponseCallback(ForegroundService service, String downloadUrl, String fileName, boolean overwrite) {
        this.service = service;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.overwrite = overwrite;
    }

    @Override
    public void onFailure(Call<LinkListResponse> call, Throwable t) {
        // A failed request is logged and the chapter counted as answered; nothing is enqueued and
        // nothing is retried.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_johndoe_log_debug_: ");
        ForegroundService.onChapterListLoaded(service, null, downloadUrl, fileName, false);
    }

    /**
     * Non-2xx replies also arrive here, and Retrofit's body() is then null. onChapterListLoaded
     * therefore gets null as it does after a failure, but with the stored overwrite flag rather
     * than false.
     */
    @Override
    public void onResponse(Call<LinkListResponse> call, Response<LinkListResponse> response) {
        ForegroundService.onChapterListLoaded(service, response.body(), downloadUrl, fileName, overwrite);
    }
}
