package app.article;

import kotlin.jvm.functions.Function2;

public final class ArticleComposableSingletons {
    public static final ArticleComposableSingletons INSTANCE = new ArticleComposableSingletons();
    /**
     * Each key equals the one its lambda passes to ComposerKt.Q.
     */
    private static Function2 lambda1 = X0.c_2.c(1744843222, false, ArticleLambda1.INSTANCE);
    private static Function2 lambda2 = X0.c_2.c(-349631083, false, ArticleLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
