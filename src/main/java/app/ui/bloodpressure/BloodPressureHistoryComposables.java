/*
 * Creates one composable lambda in the static initializer, wrapping BloodPressureHistoryLambda
 * under the fixed key 1425961995, which matches that lambda's trace key. getContent returns that
 * same instance on every call.
 */
package app.ui.bloodpressure;

import Fc.Function2;

import X0.ComposableLambdaKt;

public final class BloodPressureHistoryComposables {
    public static final BloodPressureHistoryComposables INSTANCE = new BloodPressureHistoryComposables();

    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(1425961995, false,
            BloodPressureHistoryLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }

}
