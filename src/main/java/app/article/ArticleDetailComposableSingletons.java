package app.article;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ArticleDetailComposableSingletons {
    public static final ArticleDetailComposableSingletons INSTANCE = new ArticleDetailComposableSingletons();
    /**
     * Built once at class load. Each key equals the one its lambda passes to ComposerKt.traceEventStart.
     */
    private static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1154797180, false, ArticleDetailLambda1.INSTANCE);
    private static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-524965643, false, ArticleDetailLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
