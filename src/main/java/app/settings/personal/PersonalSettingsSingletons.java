/*
 * Builds one composable lambda at class load with key 41508649, matching PersonalSettingsLambda's
 * trace key, and returns that same instance from every getContent call.
 */
package app.settings.personal;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class PersonalSettingsSingletons {

    public static final PersonalSettingsSingletons INSTANCE = new PersonalSettingsSingletons();

    private static Function2 content = ComposableLambdaKt.composableLambdaInstance(41508649, false, PersonalSettingsLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
