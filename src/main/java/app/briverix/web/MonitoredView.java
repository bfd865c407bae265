/*
 * Three plain getters with no lifecycle; implementations decide whether the view or the urls may
 * be null.
 */
package app.briverix.web;

import android.view.View;

/**
 * A page whose first render BriveRix watches: the view that is checked for a blank screen and the
 * urls that tag the load.
 */
public interface MonitoredView {
    View webView();

    String getOriginUrl();

    String getUrl();
}
