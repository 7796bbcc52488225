/*
 * Builds two composable lambdas once, when the class loads, by wrapping ArticleLambda1 and
 * ArticleLambda2 with their trace keys. Only the first is exposed, through getLambda1 on the
 * shared INSTANCE.
 */
package app.article;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ArticleComposableSingletons {
    public static final ArticleComposableSingletons INSTANCE = new ArticleComposableSingletons();
    /**
     * Each key equals the one its lambda passes to ComposerKt.traceEventStart.
     */
    private static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(1744843222, false, ArticleLambda1.INSTANCE);
    private static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-349631083, false, ArticleLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
