/*
 * Builds one p_2 at class initialization from c_2.c, the key -1668439747 and
 * EditHeartRateLambda.INSTANCE, and the getter returns that object.
 */
package app.heartrate2;

import Fc.p_2;

import X0.c_2;

public final class EditHeartRateSingletons {
    public static final EditHeartRateSingletons INSTANCE = new EditHeartRateSingletons();
    private static p_2 editDialogLambda = c_2.c(-1668439747, false, EditHeartRateLambda.INSTANCE);

    public final p_2 getEditDialogLambda() {
        return editDialogLambda;
    }
}
