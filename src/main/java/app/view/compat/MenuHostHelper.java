/*
 * Fans menu callbacks out to the registered MenuProvider objects in the order they were added. It
 * runs the invalidate callback after each add or remove so the host rebuilds its menu. Hosts call
 * onCreateMenu, onPrepareMenu, onMenuItemSelected and onMenuClosed.
 */
package app.view.compat;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    /**
     * The copy-on-write list lets a provider be added or removed while a dispatch loop is running
     * without a ConcurrentModificationException. The running loop keeps the snapshot taken when it
     * started.
     */
    private final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList<>();
    private final Map providerToLifecycle = new HashMap();
    private final Runnable invalidateMenu;

    public MenuHostHelper(Runnable invalidateMenuCallback) {
        invalidateMenu = invalidateMenuCallback;
    }

    public void addMenuProvider(MenuProvider provider) {
        // Duplicates are allowed, so adding one provider twice makes it receive every callback
        // twice.
        menuProviders.add(provider);
        invalidateMenu.run();
    }

    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onCreateMenu(menu, menuInflater);
        }
    }

    public void onPrepareMenu(Menu menu) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onPrepareMenu(menu);
        }
    }

    /**
     * Stops at the first provider that returns true, so later providers never see that item. With
     * no providers, or none handling the item, the result is false.
     */
    public boolean onMenuItemSelected(MenuItem menuItem) {
        for (MenuProvider menuProvider : menuProviders) {
            if (menuProvider.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    public void onMenuClosed(Menu menu) {
        for (MenuProvider menuProvider : menuProviders) {
            menuProvider.onMenuClosed(menu);
        }
    }

    public void removeMenuProvider(MenuProvider provider) {
        // Removes only the first occurrence, so a provider added twice stays registered once.
        menuProviders.remove(provider);
        providerToLifecycle.remove(provider);
        invalidateMenu.run();
    }

}
