/*
 * Creates one composable lambda at class load with key 1065403133, matching
 * NoInternetDialogLambda's trace key, and returns that instance from every getContent call.
 */
package app.ui.dialog2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class NoInternetDialogSingletons {

    public static final NoInternetDialogSingletons INSTANCE = new NoInternetDialogSingletons();

    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(1065403133, false, NoInternetDialogLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
