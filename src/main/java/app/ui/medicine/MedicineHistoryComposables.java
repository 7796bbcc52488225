/*
 * Creates one composable lambda in the static initializer, wrapping MedicineHistoryLambda under
 * the fixed key -670866562, which matches its trace key. getContent always returns that instance.
 */
package app.ui.medicine;

import Fc.Function2;

import X0.ComposableLambdaKt;

public final class MedicineHistoryComposables {
    public static final MedicineHistoryComposables INSTANCE = new MedicineHistoryComposables();

    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(-670866562, false,
            MedicineHistoryLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }

}
