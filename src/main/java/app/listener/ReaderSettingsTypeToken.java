/*
 * Fixes TypeToken's type parameter to ReaderSettings, so getType() on an instance returns that
 * type for Gson.
 */
package app.listener;

import app.story.model.ReaderSettings;
import com.alvilix.sieuhay.activity.MainActivity;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token capturing ReaderSettings for generic deserialization.
 */
public class ReaderSettingsTypeToken extends TypeToken<ReaderSettings>
{
    public ReaderSettingsTypeToken(MainActivity activity)
    {
        super();
    }
}
