/*
 * Renders one layout node, measured by the policy from i_2.a(arrangement.g(), alignment.k()),
 * holding BottomBar and then BaseBannerAdContent fed from AdsProvider.getBannerAll(). invoke
 * adapts the two-argument Fc.p_2 form by casting its arguments to the composer and an Int for
 * render. Node setup follows a fixed order: key hash and local map are read, composer.F() starts
 * the node, the updater sets measure policy, locals, key hash and modifier, the children are
 * emitted, and composer.t() closes it.
 */
package app.ui.base

import P0.F1_2
import P0.j_2
import P0.m_2
import P3.FullScreenAdController
import P5.AdsProvider
import P5.BaseBannerAdContent
import app.ui.bottombar.BottomBar
import androidx.compose.foundation.layout.i_2

internal object BaseHomeLambda : Fc.p_2 {


   fun render(composer: m_2, changed: Int) {
        // The body is bypassed only when the low two bits of changed equal 2 and composer.i() is
        // true; e.g. changed = 2 gives 2 and 3 = 2, while changed = 0 or 1 always runs the body.
        if ((changed and 3) != 2 || !composer.i()) {
            if (P0.p_2.H()) {
                P0.p_2.Q(1860352057, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.base.ComposableSingletons\$BaseHomeScreenKt.lambda\$1860352057.<anonymous> (BaseHomeScreen.kt:55)")
            }
            val modifierCompanion = androidx.compose.ui.d_2.a_5
            val arrangement = androidx.compose.foundation.layout.b_2.a
            val alignment = b1.c_2.a
            val measurePolicy = i_2.a(arrangement.g(), alignment.k(), composer, 0)
            val compositeKeyHashCode = j_2.a(composer, 0)
            val localMap = composer.p()
            val materializedModifier = androidx.compose.ui.c_2.e(composer, modifierCompanion)
            val nodeCompanion = A1.g_2.M7
            val nodeFactory = nodeCompanion.a()
            if (composer.j() == null) {
                j_2.c()
            }
            composer.F()
            if (composer.f()) {
                composer.O(nodeFactory)
            } else {
                composer.q()
            }
            val updater = F1_2.a(composer)
            F1_2.c(updater, measurePolicy, nodeCompanion.c())
            F1_2.c(updater, localMap, nodeCompanion.e())
            val setCompositeKeyHash = nodeCompanion.b()
            if (updater.f() || updater.A() != compositeKeyHashCode) {
                updater.r(compositeKeyHashCode)
                updater.I(compositeKeyHashCode, setCompositeKeyHash)
            }
            F1_2.c(updater, materializedModifier, nodeCompanion.d())
        BottomBar(null, composer, 0, 1)
        BaseBannerAdContent(AdsProvider.getBannerAll(), composer, FullScreenAdController.stable)
            composer.t()
            if (P0.p_2.H()) {
                P0.p_2.P()
            }
        } else {
            composer.H()
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
       render(o as m_2, (o1 as Number).toInt())
       return rc.M.a
    }


}
