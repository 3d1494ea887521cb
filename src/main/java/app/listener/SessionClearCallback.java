/*
 * Completion handler for the topic unsubscribe that SessionRefreshCallback starts. It uses that
 * parent's context to save the session triple it was given.
 */
package app.listener;

import app.story.model.StringTriple;
import com.alvilix.sieuhay.activity.MainActivity;

public class SessionClearCallback implements com.google.android.gms.tasks.OnCompleteListener<Void>
{
    public final StringTriple userSession;
    public final SessionRefreshCallback parent;

    public SessionClearCallback(SessionRefreshCallback parent, StringTriple userSession)
    {
        super();
        this.parent = parent;
        this.userSession = userSession;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task)
    {
        // Only when task.isSuccessful() holds and a session exists is the second field emptied and saved
        // back.
        if (task.isSuccessful() && userSession != null) {
            userSession.second = "";
            // If the unsubscribe fails, nothing is saved, so the stored triple still lists the
            // topic.
            MainActivity.saveSubscriptions(parent.context, userSession);
        }
    }
}
