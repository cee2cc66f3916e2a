/*
 * Holds the resource id R.id.bottom_nav_view as the constant containerId.
 */
package app.monitor;

public final class ViewIds {
    public static final int containerId = R.id.bottom_nav_view;

}
