/*
 * Declares how MenuProvider objects are registered with and removed from a menu host.
 */
package app.view.compat;

public interface MenuHostListener {

    void addMenuProvider(MenuProvider provider);

    void removeMenuProvider(MenuProvider provider);

}
