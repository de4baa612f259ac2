/* Stand-in for appcompat-v7's ActionBar: passes the calls to the framework action bar when there is one. */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {
    /**
     * May be null, and every setter then does nothing; appcompat instead returns no ActionBar
     * (null) when the window has none.
     */
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        if (bar != null) bar.setBackgroundDrawable(drawable);
    }

    public void setCustomView(View view) {
        if (bar != null) bar.setCustomView(view);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowCustomEnabled(enabled);
    }

    public void setDisplayUseLogoEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayUseLogoEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayShowHomeEnabled(enabled);
    }
}
