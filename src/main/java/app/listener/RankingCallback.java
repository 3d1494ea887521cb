/*
 * Retrofit handler for the ranking request. It carries the target table adapter so the activity
 * can fill that same adapter from the reply.
 */
package app.listener;

import app.adapter.RankingTableAdapter;
import app.story.model.BannerResponse;
import app.ui.ViewUtils;
import com.alvilix.sieuhay.activity.RankingTableActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingCallback implements Callback<BannerResponse>
{
    public final RankingTableActivity activity;
    public final RankingTableAdapter table;

    public RankingCallback(RankingTableActivity activity, RankingTableAdapter table)
    {
        super();
        this.activity = activity;
        this.table = table;
    }

    @Override
    public void onFailure(Call<BannerResponse> call, Throwable t)
    {
        // Failures are only logged, and the table is left as it was.
        ViewUtils.logError(t, ViewUtils.startBuilder("get from server fail! - "), "_dev_log_debug_: ");
    }

    @Override
    public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response)
    {
        // response.body() is null for an error status and is passed to the activity unchecked.
        activity.onRankingResponse(table, response.body());
    }
}
