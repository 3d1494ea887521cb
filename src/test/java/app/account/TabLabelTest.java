/*
 * Checks that, when a bottom-navigation tab is selected, its large label fits whole on the first
 * line of a 360dp-wide screen with native text measurement. The network is removed before
 * MainActivity is built, and TestHost is never started.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The bottom navigation's labels on a 360dp-wide phone, with real text measuring; offline, so
 * that no server is asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabLabelTest {

    @Test
    public void selectedTabLabelShowsWhole() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.navigation_book_shelf, R.id.navigation_wall, R.id.navigation_commercial_street,
                R.id.navigation_account, R.id.navigation_library};
        for (int id : tabs) {
            main.findViewById(id).performClick();
            // Runs the queued main-looper work, so the label is laid out in its selected state
            // before it is measured.
            shadowOf(Looper.getMainLooper()).idle();
            TextView label = main.findViewById(id).findViewById(R.id.largeLabel);
            // getLineEnd(0) equals the text length only when the whole label fits on its first
            // line. For example, a 7-character label that wraps after 5 characters gives 5. The
            // label text is passed as the failure message.
            assertEquals(label.getText().toString(), label.getText().length(), label.getLayout().getLineEnd(0));
        }
    }
}
