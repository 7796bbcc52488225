/*
 * Lays out a full screen. baseScreen turns a solid color into a brush with j1_2(color, null) and
 * hands everything to baseScreenBrush, which paints a node with that brush, calls backdrop inside
 * it, then calls I0_2.a with the header, footer, floatingAction and overlay slots and a lambda
 * that places content in a node padded by the values it receives. A click on the layer passed to
 * I0_2.a runs dismissQuietly on the value read from h0_2.e(). Both composables pack per-parameter
 * bits into an Int, may bypass their body, and register a restart lambda that re-enters through a
 * *Defaults wrapper.
 */
package app.ui.base

import M0.I0_2
import P0.F1_2
import P0.M0_2
import P0.j_2
import P0.m_2
import T1.h_2
import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.d_2
import androidx.compose.ui.platform.h0_2
import g1.e_2
import i1.j1_2
import i1.l0_2
import i1.v0_2
import app.compose.focus.k_2
import r0.A_2
import r0.O_2

/**
 * Forwards every argument, scopeChanged included, to baseScreenDefaults, which calls baseScreen
 * with changed or 1 passed through M0_2.a.
 */
fun baseScreenWithColor(
    modifier: d_2,
    header: Fc.p_2,
    footer: Fc.p_2,
    floatingAction: Fc.p_2,
    overlay: Fc.p_2,
    color: Long,
    shape: r0.M,
    backdrop: Fc.q_2,
    content: Fc.q_2,
    changed: Int,
    defaults: Int,
    composer: m_2,
    scopeChanged: Int
): rc.M {
    return baseScreenDefaults(
        modifier,
        header,
        footer,
        floatingAction,
        overlay,
        color,
        shape,
        backdrop,
        content,
        changed,
        defaults,
        composer,
        scopeChanged
    )
}

/**
 * BaseScreen composable: wraps the screen in [baseScreenBrush] with a solid color.
 */
fun baseScreen(
    modifier: d_2,
    header: Fc.p_2,
    footer: Fc.p_2,
    floatingAction: Fc.p_2,
    overlay: Fc.p_2,
    color: Long,
    shape: r0.M,
    backdrop: Fc.q_2,
    content: Fc.q_2,
    composer: m_2,
    changed: Int,
    defaults: Int
) {
    var modifier_local = modifier
    var color_local = color
    var shape_local = shape

    val composer_0 = composer.h(-1424424542)
    val dirtyStart: Int
    // changed_local is the caller's flags and underscored collects this call's. Each parameter
    // owns a slot: modifier 0x6, header 0x30, footer 0x180, floatingAction 0xC00, overlay 0x6000,
    // color 0x30000, shape 0x180000, backdrop 0xC00000, content 0x6000000. A slot the caller set
    // is kept; a set defaults bit fills both bits; otherwise the upper bit is set when
    // composer_0's U, e or C check returns true and the lower bit when it returns false.
    var changed_local = changed

    // --- Compute the changed flags ---
    if ((defaults and 1) != 0) {
        // Example: defaults = 1 and changed = 0 give dirtyStart = 6; defaults = 0 with
        // composer_0.U(modifier) true gives 4.
        dirtyStart = changed_local or 6
    } else if ((changed_local and 6) == 0) {
        dirtyStart = changed_local or (if (composer_0.U(modifier_local)) 4 else 2)
    } else {
        dirtyStart = changed_local
    }
    var underscored = dirtyStart

    var header_local = header
    if ((defaults and 2) != 0) {
        underscored = dirtyStart or 0x30
    } else if ((changed_local and 0x30) == 0) {
        underscored = underscored or (if (composer_0.C(header_local)) 32 else 16)
    }

    var footer_local = footer
    if ((defaults and 4) != 0) {
        underscored = underscored or 0x180
    } else if ((changed_local and 0x180) == 0) {
        underscored = underscored or (if (composer_0.C(footer_local)) 256 else 128)
    }

    var floatingAction_local = floatingAction
    if ((defaults and 8) != 0) {
        underscored = underscored or 0xC00
    } else if ((changed_local and 0xC00) == 0) {
        underscored = underscored or (if (composer_0.C(floatingAction_local)) 2048 else 1024)
    }

    var overlay_local = overlay
    if ((defaults and 0x10) != 0) {
        underscored = underscored or 0x6000
    } else if ((changed_local and 0x6000) == 0) {
        underscored = underscored or (if (composer_0.C(overlay_local)) 16384 else 8192)
    }

    if ((defaults and 0x20) != 0) {
        underscored = underscored or 0x30000
    } else if ((changed_local and 0x30000) == 0) {
        underscored = underscored or (if (composer_0.e(color_local)) 131072 else 65536)
    }

    // Shape has no fixed default branch: with defaults bit 0x40 set the slot becomes 524288
    // without calling U, and its bits are cleared once the default shape is built.
    if ((changed_local and 0x180000) == 0) {
        underscored = underscored or (if ((defaults and 0x40) == 0 && composer_0.U(shape_local)) 1048576 else 524288)
    }

    var backdrop_local = backdrop
    if ((defaults and 0x80) != 0) {
        underscored = underscored or 0xC00000
    } else if ((changed_local and 0xC00000) == 0) {
        underscored = underscored or (if (composer_0.C(backdrop_local)) 8388608 else 4194304)
    }

    if ((defaults and 0x100) != 0) {
        underscored = underscored or 0x6000000
    } else if ((changed_local and 0x6000000) == 0) {
        underscored = underscored or (if (composer_0.C(content)) 67108864 else 33554432)
    }

    // --- Skip if appropriate ---
    if ((underscored and 0x2492493) == 0x2492492 && composer_0.i()) {
        composer_0.H()
        // skipped: the current parameters are kept for the restart scope
    } else {
        composer_0.D()
        // Defaults are filled only when changed bit 0 is clear or composer_0.M() is true.
        // Defaulted lambdas come from ComposableSingletonsBaseScreen, color from v0_2.b.h() and
        // shape from O_2.c with four h_2.g(0.0f) values.
        if ((changed_local and 1) == 0 || composer_0.M()) {
            if ((defaults and 1) != 0) modifier_local = d_2.a_5
            if ((defaults and 2) != 0) header_local = ComposableSingletonsBaseScreen.screenHeader()
            if ((defaults and 4) != 0) footer_local = ComposableSingletonsBaseScreen.screenFooter()
            if ((defaults and 8) != 0) floatingAction_local = ComposableSingletonsBaseScreen.screenFloatingAction()
            if ((defaults and 0x10) != 0) overlay_local = ComposableSingletonsBaseScreen.screenOverlay()
            if ((defaults and 0x20) != 0) color_local = v0_2.b.h()
            if ((defaults and 0x40) != 0) {
                shape_local = O_2.c(
                    h_2.g(0.0f),
                    h_2.g(0.0f),
                    h_2.g(0.0f),
                    h_2.g(0.0f)
                )
                // 0x380000 covers bits 19 to 21, so a default shape leaves its slot empty; the
                // same clearing runs in the else branch, so a defaulted shape never forwards slot
                // bits.
                underscored = underscored and 0x380000.inv()
            }
            if ((defaults and 0x80) != 0) backdrop_local = ComposableSingletonsBaseScreen.screenBackdrop()
        } else {
            composer_0.H()
            if ((defaults and 0x40) != 0) underscored = underscored and 0x380000.inv()
        }
        composer_0.v()
        // Below, color_local is wrapped as j1_2(color_local, null) in the brush position and the
        // mask 0xFF8FFFE clears bits 16 to 18, so baseScreenBrush finds that slot empty and checks
        // the new brush itself; e.g. 0x2492492 becomes 0x2482492. defaults goes as 0 because every
        // default is resolved here.
        if (P0.p_2.H()) {
            P0.p_2.Q(
                -1424424542,
                underscored,
                -1,
                "com.pritevik.bloodpressure.bloodsugartracking.ui.base.BaseScreen (BaseScreen.kt:35)"
            )
        }

        // Call baseScreenBrush with a solid-color brush and forward the other params.
        baseScreenBrush(
            modifier_local,
            header_local,
            footer_local,
            floatingAction_local,
            overlay_local,
            j1_2(color_local, null),
            shape_local,
            backdrop_local,
            content,
            composer_0,
            underscored and 0xFF8FFFE, // changed flags without the force bit and the color slot
            0
        )
        if (P0.p_2.H()) {
            P0.p_2.P()
        }
    }

    // The restart lambda captures the resolved locals but the caller's original changed and
    // defaults, so a re-run recomputes its flags from those rather than from underscored.
    val scope = composer_0.k()
    if (scope != null) {
        scope.a { composer_1, scopeChanged ->
            baseScreenWithColor(
                modifier_local,
                header_local,
                footer_local,
                floatingAction_local,
                overlay_local,
                color_local,
                shape_local,
                backdrop_local,
                content,
                changed,
                defaults,
                composer_1 as m_2,
                scopeChanged as Int
            )
        }
    }
}

/**
 * BaseScreenBrush composable: draws the backdrop over a brush background and a clickable
 * scaffold on top of it, with the content in a padded Box.
 */
fun baseScreenBrush(
    modifier: d_2,
    header: Fc.p_2,
    footer: Fc.p_2,
    floatingAction: Fc.p_2,
    overlay: Fc.p_2,
    brush: l0_2,
    shape: r0.M,
    backdrop: Fc.q_2,
    content: Fc.q_2,
    composer: m_2,
    changed: Int,
    defaults: Int
) {
    // Flag packing, skip test, default filling and shape-slot clearing use the same slot layout as
    // baseScreen, with brush in the 0x30000 slot and defaults from the brush members of
    // ComposableSingletonsBaseScreen.
    var modifier_local = modifier
    var shape_local = shape
    var changed_local = changed

    val composer_0 = composer.h(1068021263)
    var dirty: Int
    // Compute the changed flags
    dirty = changed_local
    if ((defaults and 1) != 0) {
        dirty = dirty or 6
    } else if ((changed_local and 6) == 0) {
        dirty = dirty or (if (composer_0.U(modifier_local)) 4 else 2)
    }

    var header_local = header
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed_local and 0x30) == 0) {
        dirty = dirty or (if (composer_0.C(header_local)) 32 else 16)
    }

    var footer_local = footer
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed_local and 0x180) == 0) {
        dirty = dirty or (if (composer_0.C(footer_local)) 256 else 128)
    }

    var floatingAction_local = floatingAction
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xC00
    } else if ((changed_local and 0xC00) == 0) {
        dirty = dirty or (if (composer_0.C(floatingAction_local)) 2048 else 1024)
    }

    var overlay_local = overlay
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed_local and 0x6000) == 0) {
        dirty = dirty or (if (composer_0.C(overlay_local)) 16384 else 8192)
    }

    var brush_local = brush
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed_local and 0x30000) == 0) {
        // When baseScreen is the caller this slot arrives cleared by its 0xFF8FFFE mask, so the
        // brush is checked here with composer_0.U.
        dirty = dirty or (if (composer_0.U(brush_local)) 131072 else 65536)
    }

    if ((changed_local and 0x180000) == 0) {
        dirty = dirty or (if ((defaults and 0x40) == 0 && composer_0.U(shape_local)) 1048576 else 524288)
    }

    var backdrop_local = backdrop
    if ((defaults and 0x80) != 0) {
        dirty = dirty or 0xC00000
    } else if ((changed_local and 0xC00000) == 0) {
        dirty = dirty or (if (composer_0.C(backdrop_local)) 8388608 else 4194304)
    }

    if ((defaults and 0x100) != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed_local and 0x6000000) == 0) {
        dirty = dirty or (if (composer_0.C(content)) 67108864 else 33554432)
    }

    // skip if nothing to do
    if ((dirty and 0x2492493) == 0x2492492 && composer_0.i()) {
        composer_0.H()
        // skipped: the current parameters are kept for the restart scope
    } else {
        composer_0.D()
        if ((changed_local and 1) == 0 || composer_0.M()) {
            if ((defaults and 1) != 0) modifier_local = d_2.a_5
            if ((defaults and 2) != 0) header_local = ComposableSingletonsBaseScreen.brushHeader()
            if ((defaults and 4) != 0) footer_local = ComposableSingletonsBaseScreen.brushFooter()
            if ((defaults and 8) != 0) floatingAction_local = ComposableSingletonsBaseScreen.brushFloatingAction()
            if ((defaults and 0x10) != 0) overlay_local = ComposableSingletonsBaseScreen.brushOverlay()
            // j1_2(v0_2.b.h(), null) is the same expression baseScreen builds from its default
            // color, so both entry points paint alike when nothing is passed.
            if ((defaults and 0x20) != 0) brush_local = j1_2(v0_2.b.h(), null)
            if ((defaults and 0x40) != 0) {
                shape_local = O_2.c(
                    h_2.g(0.0f),
                    h_2.g(0.0f),
                    h_2.g(0.0f),
                    h_2.g(0.0f)
                )
                dirty = dirty and 0x380000.inv()
            }
            if ((defaults and 0x80) != 0) backdrop_local = ComposableSingletonsBaseScreen.brushBackdrop()
        } else {
            composer_0.H()
            if ((defaults and 0x40) != 0) dirty = dirty and 0x380000.inv()
        }
        composer_0.v()
        if (P0.p_2.H()) {
            P0.p_2.Q(
                1068021263,
                dirty,
                -1,
                "com.pritevik.bloodpressure.bloodsugartracking.ui.base.BaseScreenBrush (BaseScreen.kt:61)"
            )
        }

        // Build container with brush
        val bottomPadding = (composer_0.J(h0_2.e()) as e_2)
        // The background is built on d_2.a_5, not on modifier, so the caller's modifier reaches
        // only the layer passed to I0_2.a.
        val bgModifier = androidx.compose.foundation.b_2.b(d_2.a_5, brush_local, null, 0f, 6, null)

        val rootContainerModifier = bgModifier
        val boxMeasurePolicy = f_2.h(b1.c_2.a.o(), false)
        val compositeKeyHashCode = j_2.a(composer_0, 0)
        val localMap = composer_0.p()
        val boxModifier = androidx.compose.ui.c_2.e(composer_0, rootContainerModifier)
        val nodeCompanion = A1.g_2.M7
        val nodeFactory = nodeCompanion.a()
        if (composer_0.j() == null) {
            j_2.c()
        }
        composer_0.F()
        if (composer_0.f()) {
            composer_0.O(nodeFactory)
        } else {
            composer_0.q()
        }
        val updater = F1_2.a(composer_0)
        F1_2.c(updater, boxMeasurePolicy, nodeCompanion.c())
        F1_2.c(updater, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        if (updater.f() || updater.A() != compositeKeyHashCode) {
            updater.r(compositeKeyHashCode)
            updater.I(compositeKeyHashCode, setCompositeKeyHash)
        }
        // After this modifier is set, backdrop runs inside the node before I0_2.a, with flags
        // ((dirty shr 18) and 0x70) or 6 moving the backdrop slot from 0xC00000 to 0x70: 4194304
        // shr 18 = 16 and 8388608 shr 18 = 32.
        F1_2.c(updater, boxModifier, nodeCompanion.d())
        // Backdrop first, under the scaffold
        backdrop_local.j(androidx.compose.foundation.layout.h_2.a, composer_0, ((dirty shr 18) and 0x70) or 6)

        val fillModifier = H_2.f(modifier_local, 0.0f, 1, null)
        // A new k_2.a() object is made and passed to composer_0.r only when composer_0.A() returns
        // the same value as m_2.a.a(); otherwise the object from A() is used.
        var interactionSource = composer_0.A()
        val composerCompanion = m_2.a
        if (interactionSource == composerCompanion.a()) {
            interactionSource = k_2.a()
            composer_0.r(interactionSource)
        }
        val clickSource = interactionSource as q0.l_2
        // onClick is rebuilt and passed to composer_0.r when composer_0.C(bottomPadding) is true
        // or A() returns the m_2.a.a() value, so it captures the current e_2 object.
        val localChanged = composer_0.C(bottomPadding)
        var onClick = composer_0.A()
        if (localChanged || onClick == composerCompanion.a()) {
            onClick = Fc.a_2 { dismissQuietly(bottomPadding) }
            composer_0.r(onClick)
        }
        // A click anywhere on the scaffold calls dismissQuietly
        val columnModifier = androidx.compose.foundation.e_2.b(
            fillModifier,
            clickSource,
            null,
            false,
            null,
            null,
            onClick as Fc.a_2,
            28,
            null
        )
        // Scaffold with the slots and the padded content
        I0_2.a(
            columnModifier,
            header_local,
            footer_local,
            floatingAction_local,
            overlay_local,
            0,
            v0_2.b.g(),
            0L,
            shape_local,
            X0.c_2.e(
                -1251714524,
                true, Fc.q_2 { padding, innerComposer, innerChanged ->
                    val paddingValues = padding as A_2
                    val composer_1 = innerComposer as m_2
                    // Only the padding slot (bits 1 and 2) is filled here, with 4 when
                    // composer_1.U(paddingValues) is true and 2 otherwise, unless the incoming
                    // flags already set it.
                    var changedFlags = (innerChanged as Number).toInt()

                    if ((changedFlags and 6) == 0) {
                        changedFlags = changedFlags or (if (composer_1.U(paddingValues)) 4 else 2)
                    }

                    val composer_0 = composer_1
                    // 0x13 keeps bits 0, 1 and 4; the body is bypassed only for 18 (bit 0 clear,
                    // bits 1 and 4 set) with composer_0.i() true. Example: changedFlags = 2 masks
                    // to 2, so content still runs.
                    if ((changedFlags and 0x13) == 18 && composer_0.i()) {
                        composer_0.H()

                    } else {
                        if (P0.p_2.H()) {
                            P0.p_2.Q(
                                -1251714524,
                                changedFlags,
                                -1,
                                "com.pritevik.bloodpressure.bloodsugartracking.ui.base.BaseScreenBrush.<anonymous>.<anonymous> (BaseScreen.kt:82)"
                            )
                        }
                        // Core content Box
                        val coreModifier = H_2.f(B_2.h(d_2.a_5, paddingValues), 0.0f, 1, null)
                        // coreModifier applies paddingValues with B_2.h to d_2.a_5 before H_2.f,
                        // so content sits inside the padding this lambda receives.
                        val coreMeasurePolicy = f_2.h(b1.c_2.a.o(), false)
                        val compositeKeyHashCode_1 = j_2.a(composer_0, 0)
                        val localMap_1 = composer_0.p()
                        val coreModifierResolved = androidx.compose.ui.c_2.e(composer_0, coreModifier)
                        val nodeCompanion_1 = A1.g_2.M7
                        val nodeFactory_1 = nodeCompanion_1.a()
                        if (composer_0.j() == null) {
                            j_2.c()
                        }
                        composer_0.F()
                        if (composer_0.f()) {
                            composer_0.O(nodeFactory_1)
                        } else {
                            composer_0.q()
                        }
                        val updater_1 = F1_2.a(composer_0)
                        F1_2.c(updater_1, coreMeasurePolicy, nodeCompanion_1.c())
                        F1_2.c(updater_1, localMap_1, nodeCompanion_1.e())
                        val setCompositeKeyHash_1 = nodeCompanion_1.b()
                        if (updater_1.f() || updater_1.A() != compositeKeyHashCode_1) {
                            updater_1.r(compositeKeyHashCode_1)
                            updater_1.I(compositeKeyHashCode_1, setCompositeKeyHash_1)
                        }
                        F1_2.c(updater_1, coreModifierResolved, nodeCompanion_1.d())
                        // Inner content (BoxScope)
                        content.j(androidx.compose.foundation.layout.h_2.a, composer_0, 6)
                        // This closes the node started with F() above; content was called in
                        // between with fixed flags 6, whatever changedFlags held.
                        composer_0.t()
                        if (P0.p_2.H()) {
                            P0.p_2.P()
                        }
                    }
                    rc.M.a
                }, composer_0, 54
            ),
            composer_0,
            (dirty and 0x70) or 0x30180000 or (dirty and 0x380) or (dirty and 0x1C00) or
                (0xE000 and dirty) or (0xE000000 and (dirty shl 6)),
            160
        )

        // The flags passed to I0_2.a keep the header, footer, floatingAction and overlay slots in
        // place, as they sit at the same argument positions there, move shape bits 19 to 21 up by
        // 6 (e.g. 0x80000 becomes 0x2000000), and add the fixed bits 0x30180000; 160 follows as
        // its own argument.
        composer_0.t()
        if (P0.p_2.H()) {
            P0.p_2.P()
        }
    }

    // As in baseScreen, the restart lambda re-enters through baseScreenBrushDefaults with the
    // resolved locals and the caller's original changed and defaults.
    val scope = composer_0.k()
    if (scope != null) {
        scope.a { composer_1, scopeChanged ->
            baseScreenBrushDefaults(
                modifier_local,
                header_local,
                footer_local,
                floatingAction_local,
                overlay_local,
                brush_local,
                shape_local,
                backdrop_local,
                content,
                changed,
                defaults,
                composer_1 as m_2,
                scopeChanged as Int
            )
        }

    }
}
/**
 * If e_2.b(dialog, false, 1, null) throws any Exception, its stack trace is printed and rc.M.a is
 * still returned; a Throwable that is not an Exception propagates to the click handler.
 */
private fun dismissQuietly(dialog: e_2): rc.M {
    try {
        e_2.b(dialog, false, 1, null)
    } catch (e: Exception) {
        e.printStackTrace()}
    return rc.M.a}
/**
 * Restart entry for baseScreenBrush: changed has bit 0 set before it goes through M0_2.a, and
 * every other argument passes unchanged.
 */
private fun baseScreenBrushDefaults(modifier: d_2, header: Fc.p_2, footer: Fc.p_2, floatingAction: Fc.p_2, overlay: Fc.p_2, brush: l0_2, shape: r0.M, backdrop: Fc.q_2, content: Fc.q_2, changed: Int, defaults: Int, composer: m_2, scopeChanged: Int): rc.M { baseScreenBrush(modifier = modifier, header = header, footer = footer, floatingAction = floatingAction, overlay = overlay, brush = brush, shape = shape, backdrop = backdrop, content = content, composer = composer, changed = M0_2.a(changed or 1), defaults = defaults); return rc.M.a}

/**
 * Same restart entry for baseScreen, reached from baseScreenWithColor.
 */
private fun baseScreenDefaults(modifier: d_2, header: Fc.p_2, footer: Fc.p_2, floatingAction: Fc.p_2, overlay: Fc.p_2, color: Long, shape: r0.M, backdrop: Fc.q_2, content: Fc.q_2, changed: Int, defaults: Int, composer: m_2, scopeChanged: Int): rc.M { baseScreen(modifier = modifier, header = header, footer = footer, floatingAction = floatingAction, overlay = overlay, color = color, shape = shape, backdrop = backdrop, content = content, composer = composer, changed = M0_2.a(changed or 1), defaults = defaults); return rc.M.a}
