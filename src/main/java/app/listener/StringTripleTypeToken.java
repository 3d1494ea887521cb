/*
 * Gson TypeToken subclass capturing StringTriple as a deserialization type.
 */
package app.listener;

import app.story.model.StringTriple;
import com.google.gson.reflect.TypeToken;

public final class StringTripleTypeToken extends TypeToken<StringTriple>
{

}
