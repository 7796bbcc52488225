/*
 * A w_2 subclass tagged with the "navigation" name, whose a() creates a fresh
 * NavigationDestination bound to this graph. NavigationDestination only forwards its navigator to
 * v_2.
 */
package app.navigation;

import b3.G_2;
import b3.H_2;
import b3.v_2;
import b3.w_2;

@G_2.b_2("navigation")
public final class NavigationGraph extends w_2 {
    public NavigationGraph(H_2 provider) {
        super(provider);
    }

    @Override
    public v_2 a() {
        return new NavigationDestination(this);
    }

    public static final class NavigationDestination extends v_2 {
        public NavigationDestination(G_2 navigator) {
            super(navigator);
        }
    }
}
