/*
 * Stand-in for appcompat-v7's ActionBarActivity (its aar would bring a support-v4 newer than r7):
 * a FragmentActivity whose support action bar wraps the framework's.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            // Never null here, even without a framework bar; appcompat returns null then.
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
