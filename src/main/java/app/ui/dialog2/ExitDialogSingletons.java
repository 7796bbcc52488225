/*
 * Creates one composable lambda at class load with key -853337221, matching ExitDialogLambda's
 * trace key, and returns that instance from getContent.
 */
package app.ui.dialog2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ExitDialogSingletons {

    public static final ExitDialogSingletons INSTANCE = new ExitDialogSingletons();

    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(-853337221, false, ExitDialogLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
