package app.account;

import app.story.model.StringTriple;

import com.alvilix.sieuhay.activity.MainActivity;

public class LogoutCallback implements c.d.a.a.j.c_2<Void> {
    public final AccountFragment owner;
    public final StringTriple triple;

    public LogoutCallback(AccountFragment owner, StringTriple triple){
        this.owner = owner;
        this.triple = triple;
    }

    @Override
    public void a(c.d.a.a.j.g_2<Void> task) {
        // When task.d() is true, second is set to an empty string, not null, and then the triple
        // is saved.
        if (task.d()) {
            if (triple != null) {
                triple.second = "";
                MainActivity.saveSubscriptions(owner.e(), triple);
            }
        }
    }
}
