/*
 * Callbacks that a menu host forwards to each provider: create, prepare, item selection, and menu
 * closed.
 */
package app.view.compat;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuProvider {

    void onCreateMenu(Menu menu, MenuInflater menuInflater);

    void onPrepareMenu(Menu menu);

    /**
     * Returning true marks the item as handled, which in MenuHostHelper ends dispatch to later
     * providers.
     */
    boolean onMenuItemSelected(MenuItem menuItem);

    void onMenuClosed(Menu menu);
}
