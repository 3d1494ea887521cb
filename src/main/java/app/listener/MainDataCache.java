package app.listener;

import app.story.model.ReaderSettings;
import com.alvilix.sieuhay.activity.MainActivity;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token capturing ReaderSettings for generic deserialization.
 */
public class MainDataCache extends TypeToken<ReaderSettings>
{
    public MainDataCache(MainActivity activity)
    {
        super();
    }
}
