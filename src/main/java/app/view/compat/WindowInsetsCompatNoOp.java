/*
 * Provides noOp, a static method whose body does nothing.
 */
package app.view.compat;

public abstract class WindowInsetsCompatNoOp {

    public static void noOp() {
    }
}
