/*
 * Gson TypeToken subclass capturing UserAccount as a deserialization type.
 */
package app.listener;

import app.story.model.UserAccount;
import com.google.gson.reflect.TypeToken;

public final class UserAccountTypeToken extends TypeToken<UserAccount>
{

}
