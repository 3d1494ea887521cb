package app.listener;

import app.story.model.StringTriple;
import com.alvilix.sieuhay.activity.MainActivity;

/**
 * Completion callback for the topic task started in SessionRefreshCallback.
 */
public class SessionClearCallback implements c.d.a.a.j.c_2<Void>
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
    public void a(c.d.a.a.j.g_2<Void> task)
    {
        // Only when task.d() holds and a session exists is the second field emptied and saved
        // back.
        if (task.d() && userSession != null) {
            userSession.second = "";
            MainActivity.saveSubscriptions(parent.context, userSession);
        }
    }
}
