package app.article;

import kotlin.jvm.functions.Function2;

public final class ArticleDetailComposableSingletons {
    public static final ArticleDetailComposableSingletons INSTANCE = new ArticleDetailComposableSingletons();
    /**
     * Built once at class load. Each key equals the one its lambda passes to ComposerKt.Q.
     */
    private static Function2 lambda1 = X0.c_2.c(-1154797180, false, ArticleDetailLambda1.INSTANCE);
    private static Function2 lambda2 = X0.c_2.c(-524965643, false, ArticleDetailLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
