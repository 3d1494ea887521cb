/*
 * Boolean result handler. On true it sends the basic profile update again, using the current
 * user's id and the values captured at construction. On false it does nothing.
 */
package app.listener;

import app.api.BooleanCallback;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;

public class BasicProfileResultListener implements BooleanCallback
{
    public final String gender, email, title, birthday, address;
    public final UpdateUserInfoBasicActivity activity;

    public BasicProfileResultListener(UpdateUserInfoBasicActivity activity, String email, String title, String birthday, String address, String gender)
    {
        super();
        this.activity = activity;
        this.email = email;
        this.title = title;
        this.birthday = birthday;
        this.address = address;
        this.gender = gender;
    }

    @Override
    public void onResult(boolean success)
    {
        // MainActivity.currentUser must be non-null when success is true, because its id is read
        // here. The captured values are passed in constructor order, followed by a final false.
        if (success)
            activity.sendUpdate(MainActivity.currentUser.getId(), this.email, this.title, this.birthday, this.address, this.gender, false);
    }
}
