/*
 * Creates two composable lambdas once, at class load, through c_2.c, each under the same key its
 * ReminderPreviewLambda uses; getLambda1 returns the first.
 */
package app.sugar.reminder;

import Fc.p_2;

import X0.c_2;

public final class ReminderComposables {
    public static final ReminderComposables INSTANCE = new ReminderComposables();
    private static p_2 lambda1 = c_2.c(-551343860, false, ReminderPreviewLambda1.INSTANCE);
    private static p_2 lambda2 = c_2.c(-605291551, false, ReminderPreviewLambda2.INSTANCE);

    public final p_2 getLambda1() {
        return lambda1;
    }
}
