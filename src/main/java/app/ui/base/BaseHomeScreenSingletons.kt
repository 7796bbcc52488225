/*
 * Keeps one Fc.p_2 built by X0.c_2.c around BaseHomeLambda; get returns it.
 */
package app.ui.base

object BaseHomeScreenSingletons {
    private var cachedLambda: Fc.p_2 = X0.c_2.c(1860352057, false, BaseHomeLambda)
    fun get(): Fc.p_2 = cachedLambda
}
