/*
 * Draws the onboarding language picker as one restartable composable: a header with a back button,
 * a title and a next label, a list of India languages with the selected one marked, and a native
 * ad at the bottom. renderOnboardLanguageScreen first folds each argument into a dirty bit field.
 * It then either rebuilds the three content lambdas and hands them to BaseScreen, or calls
 * composer.H() when the check allows skipping. Language taps, next and back go to the caller's
 * callbacks; when the default bits mark a callback as omitted, the do-nothing functions below are
 * used instead. showOnboardLanguageScreen is the public entry and forwards its arguments
 * unchanged.
 */
package app.onboarding

import A1.g_2

import M0.Z0_2
import M0.a0_2

import P0.F1_2
import P0.M0_2
import P0.j_2
import P0.m_2
import P0.p_2

import T1.h_2

import androidx.compose.foundation.layout.B_2
import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.i_2

import app.admodel.AdUnit
import app.ads.AdsProvider
import config.RemoteConfig
import app.nativead.NativeAd
import app.res.R
import app.ui.base.BaseScreen
import app.ui.insets.topInsetHeight
import app.ui.language.LanguageList
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import app.ui.theme.actionColor
import app.ui.theme.iconTint
import app.ui.theme.outlineColor
import app.ui.theme.titleTextStyle

import b1.c_2

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language

import f.d_2

import i1.v0_2

import m0.e_2

import r0.I_2

/**
 * The default argument has one bit per parameter, 1 for selectedLanguage up to 16 for isRTL,
 * marking which arguments were omitted; changed carries the caller's bits in the same field layout
 * as dirty below.
 */
private fun renderOnboardLanguageScreen(
    selectedLanguage: Language?,
    onLanguageClick: (Language) -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit,
    isRTL: Boolean,
    composer: m_2,
    changed: Int,
    default: Int,
) {
    // Parameters are copied into vars because default handling replaces the callbacks and isRTL,
    // and the restart lambda at the end captures these vars, so it sees the replaced values.
    var selectedLanguage: Language? = selectedLanguage
    var onLanguageClick = onLanguageClick
    var onNextClick = onNextClick
    var onBackClick = onBackClick
    var isRTL = isRTL
    var composer = composer

    composer = composer.h(568965915)

    // Each parameter owns a three-bit field in dirty: 6, 48, 384, 3072 and 24576 for the five
    // parameters in order. An omitted parameter gets both upper bits of its field. Otherwise, if
    // the caller left that field empty, a true result from composer.d, C or b sets the higher bit
    // and a false result sets the lower one.
    var dirty = changed
    if ((default and 1) != 0) {
        dirty = dirty or 6
    } else if ((changed and 6) == 0) {
        // Only the ordinal is passed to composer.d, so a null language is compared as -1.
        dirty = dirty or if (composer.d(selectedLanguage?.ordinal ?: -1)) 4 else 2
    }

    if ((default and 2) != 0) {
        dirty = dirty or 48
    } else if ((changed and 48) == 0) {
        dirty = dirty or if (composer.C(onLanguageClick)) 32 else 16
    }

    if ((default and 4) != 0) {
        dirty = dirty or 384
    } else if ((changed and 384) == 0) {
        dirty = dirty or if (composer.C(onNextClick)) 256 else 128
    }

    if ((default and 8) != 0) {
        dirty = dirty or 3072
    } else if ((changed and 3072) == 0) {
        dirty = dirty or if (composer.C(onBackClick)) 2048 else 1024
    }

    if ((default and 16) != 0) {
        dirty = dirty or 24576
    } else if ((changed and 24576) == 0) {
        dirty = dirty or if (composer.b(isRTL)) 16384 else 8192
    }

    // 9363 selects bit 1 plus the lowest bit of every field, and 9362 is those lowest bits without
    // bit 1. Example: with all five compared as false and bit 1 of changed clear, dirty is
    // 2+16+128+1024+8192 = 9362, so the body is skipped through composer.H() if composer.i() is
    // true. If selectedLanguage compares true, its field holds 4, the masked value drops to 9360,
    // and the body runs.
    if (dirty and 9363 != 9362 || !composer.i()) {
        // Default callbacks are remembered so they keep their identity across recompositions
        if ((default and 2) != 0) {
            var languageClick = composer.A()
            if (languageClick === m_2.a.a()) {
                languageClick = { language: Language -> acceptLanguage(language) }
                composer.r(languageClick)
            }
            @Suppress("UNCHECKED_CAST")
            onLanguageClick = languageClick as (Language) -> Unit
        }
        if ((default and 4) != 0) {
            var nextClick = composer.A()
            if (nextClick === m_2.a.a()) {
                nextClick = { noOpPrimaryAction() }
                composer.r(nextClick)
            }
            @Suppress("UNCHECKED_CAST")
            onNextClick = nextClick as () -> Unit
        }
        if ((default and 8) != 0) {
            var backClick = composer.A()
            if (backClick === m_2.a.a()) {
                backClick = { noOpSecondaryAction() }
                composer.r(backClick)
            }
            @Suppress("UNCHECKED_CAST")
            onBackClick = backClick as () -> Unit
        }
        if ((default and 16) != 0) {
            // An omitted isRTL is read as false, which selects the non-RTL ad unit and ad flags
            // below.
            isRTL = false
        }
        // This Q call is paired with p_2.P() at the end of the body, and both are gated by the
        // same p_2.H() test, so they stay balanced.
        if (p_2.H()) {
            p_2.Q(568965915, dirty, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianScreen (OnboardLanguageIndianFragment.kt:122)")
        }

        // 7168 covers onBackClick's field, and it equals 2048 only when composer.C returned true
        // for it. In that case a fresh wrapper is built, so the lambda passed to d_2.a calls the
        // current onBackClick.
        val backInvDepth = (dirty and 7168) == 2048
        var it = composer.A()
        if (backInvDepth || it === m_2.a.a()) {
            val backClick = onBackClick
            it = {
                backClick()
            }
            composer.r(it)
        }
        @Suppress("UNCHECKED_CAST")
        d_2.a(false, it as () -> Unit, composer, 0, 1)

        // Copied into vals so the header lambda closes over the callbacks as resolved above,
        // defaults included.
        val onBack = onBackClick
        val onNext = onNextClick
        // Header: back button, centered title and next action
        val screenContent = X0.c_2.e(1490200646, true, { composer: m_2, changed: Int ->
            if (changed and 3 != 2 || !composer.i()) {
                if (p_2.H()) {
                    p_2.Q(1490200646, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianScreen.<anonymous> (OnboardLanguageIndianFragment.kt:129)")
                }
                val modifier = androidx.compose.ui.d_2.a_5
                val columnArrangement = b_2.a.g()
                val alignment = c_2.a
                val columnMeasurePolicy = i_2.a(columnArrangement, alignment.k(), composer, 0)
                val columnKeyHash = j_2.a(composer, 0)
                val columnLocals = composer.p()
                val columnModifier = androidx.compose.ui.c_2.e(composer, modifier)
                val node = g_2.M7
                val columnFactory = node.a()
                // The same sequence repeats for every layout node in this header, in this order:
                // the composer.j() null check, then composer.F(), then O or q depending on
                // composer.f(). Only after the node is created or reused are its measure policy,
                // locals, key hash and modifier written through F1_2.
                if (composer.j() == null) {
                    j_2.c()
                }
                composer.F()
                if (composer.f()) {
                    composer.O(columnFactory)
                } else {
                    composer.q()
                }
                val columnUpdater = F1_2.a(composer)
                F1_2.c(columnUpdater, columnMeasurePolicy, node.c())
                F1_2.c(columnUpdater, columnLocals, node.e())
                val columnSetKeyHash = node.b()
                // The key hash is written again only when the updater's f() is true or its stored
                // A() differs from the new hash, so an unchanged hash causes no write.
                if (columnUpdater.f() || columnUpdater.A() != columnKeyHash) {
                    columnUpdater.r(columnKeyHash)
                    columnUpdater.I(columnKeyHash, columnSetKeyHash)
                }
                F1_2.c(columnUpdater, columnModifier, node.d())
                // The first child of the column is I_2.a with a full-width modifier sized by
                // topInsetHeight, which places the header beneath it.
                I_2.a(topInsetHeight(H_2.h(modifier, 0.0f, 1, null), composer, 6), composer, 0)

                // The header is full width with height h_2.g(50f), and 16 is added at start and
                // end only; top and bottom stay 0.
                val headerModifier = H_2.k(H_2.h(modifier, 0.0f, 1, null), h_2.g(50f), 0.0f, 2, null)
                val horizontalPadding = 16f
                val rowModifier = B_2.m(headerModifier, h_2.g(horizontalPadding), 0.0f, h_2.g(horizontalPadding), 0.0f, 10, null)
                val headerMeasurePolicy = f_2.h(alignment.o(), false)
                val headerKeyHash = j_2.a(composer, 0)
                val headerLocals = composer.p()
                val headerMaterialized = androidx.compose.ui.c_2.e(composer, rowModifier)
                val headerFactory = node.a()
                if (composer.j() == null) {
                    j_2.c()
                }
                composer.F()
                if (composer.f()) {
                    composer.O(headerFactory)
                } else {
                    composer.q()
                }
                val headerUpdater = F1_2.a(composer)
                F1_2.c(headerUpdater, headerMeasurePolicy, node.c())
                F1_2.c(headerUpdater, headerLocals, node.e())
                val headerSetKeyHash = node.b()
                if (headerUpdater.f() || headerUpdater.A() != headerKeyHash) {
                    headerUpdater.r(headerKeyHash)
                    headerUpdater.I(headerKeyHash, headerSetKeyHash)
                }
                F1_2.c(headerUpdater, headerMaterialized, node.d())
                val boxScope = androidx.compose.foundation.layout.h_2.a

                // The back button is a 44-unit square. The same 14 radius is used for the clip and
                // for the border shape so that both outlines coincide, and the border is 1.5 wide
                // in outlineColor.
                val backSizeModifier = H_2.r(modifier, h_2.g(44f))
                val cornerRadius = 14f
                val backBorderModifier = e_2.f(
                    roundedClip(backSizeModifier, h_2.g(cornerRadius)),
                    h_2.g(1.5f),
                    outlineColor,
                    roundedShape(h_2.g(cornerRadius)),
                )
                // The click lambda is rebuilt only when composer.U(onBack) returns true or nothing
                // is stored yet, so an unchanged callback reuses the stored lambda.
                val backChanged = composer.U(onBack)
                var backClick = composer.A()
                if (backChanged || backClick === m_2.a.a()) {
                    backClick = { onBack() }
                    composer.r(backClick)
                }
                @Suppress("UNCHECKED_CAST")
                val backModifier = androidx.compose.foundation.e_2.d(backBorderModifier, false, null, null, backClick as () -> Unit, 7, null)
                val backMeasurePolicy = f_2.h(alignment.e(), false)
                val backKeyHash = j_2.a(composer, 0)
                val backLocals = composer.p()
                val backMaterialized = androidx.compose.ui.c_2.e(composer, backModifier)
                val backFactory = node.a()
                if (composer.j() == null) {
                    j_2.c()
                }
                composer.F()
                if (composer.f()) {
                    composer.O(backFactory)
                } else {
                    composer.q()
                }
                val backUpdater = F1_2.a(composer)
                F1_2.c(backUpdater, backMeasurePolicy, node.c())
                F1_2.c(backUpdater, backLocals, node.e())
                val backSetKeyHash = node.b()
                if (backUpdater.f() || backUpdater.A() != backKeyHash) {
                    backUpdater.r(backKeyHash)
                    backUpdater.I(backKeyHash, backSetKeyHash)
                }
                F1_2.c(backUpdater, backMaterialized, node.d())
                val backIcon = D1.c_2.c(R.drawable.ic_back, composer, 0)
                val backDescription = D1.g_2.a(R.string.back, composer, 0)
                val backTint = iconTint
                // The 28-unit icon sits inside the 44-unit box, placed by alignment.e() through
                // backMeasurePolicy.
                a0_2.a(backIcon, backDescription, H_2.r(modifier, h_2.g(28f)), backTint, composer, 3456, 0)
                // This closes the back-button box; each composer.F() above is matched by exactly
                // one composer.t().
                composer.t()

                val title = D1.g_2.a(R.string.select_language, composer, 0)
                val titleStyle = titleTextStyle
                val titleColor = v0_2.b.a()
                // The title is placed with alignment.e() and the next label with alignment.f()
                // inside the same header box, so they take different positions.
                Z0_2.b(title, boxScope.f(modifier, alignment.e()), titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, titleStyle, composer, 384, 1572864, 65528)

                val nextLabel = D1.g_2.a(R.string.next, composer, 0)
                val nextStyle = titleTextStyle
                val nextColor = actionColor
                val nextAlignModifier = boxScope.f(modifier, alignment.f())
                // The value 3 serves both as the clip radius and as the B_2.i padding applied
                // after the clickable, so the tap area is clipped before it is padded.
                val nextCorner = 3f
                val nextClipModifier = roundedClip(nextAlignModifier, h_2.g(nextCorner))
                val nextChanged = composer.U(onNext)
                var nextClick = composer.A()
                if (nextChanged || nextClick === m_2.a.a()) {
                    nextClick = { onNext() }
                    composer.r(nextClick)
                }
                @Suppress("UNCHECKED_CAST")
                Z0_2.b(nextLabel,
                    B_2.i(androidx.compose.foundation.e_2.d(nextClipModifier, false, null, null, nextClick as () -> Unit, 7, null),
                        h_2.g(nextCorner)), nextColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, nextStyle,
                    composer, 384, 1572864, 65528)
                // These two calls close the header box and then the column, in reverse order of
                // opening.
                composer.t()
                composer.t()
                if (p_2.H()) {
                    p_2.P()
                }
            } else {
                composer.H()
            }
        }, composer, 54)

        val rtl = isRTL
        // Bottom native ad; the layouts come from the remote configuration
        val bottomBar = X0.c_2.e(-1314197945, true, { composer: m_2, changed: Int ->
            if (changed and 3 != 2 || !composer.i()) {
                if (p_2.H()) {
                    p_2.Q(-1314197945, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianScreen.<anonymous> (OnboardLanguageIndianFragment.kt:179)")
                }
                val remoteConfig = RemoteConfig
                // The two alt flags only choose between layout variants; which variant the ad uses
                // is decided by the language flags below.
                val primaryLayout = if (remoteConfig.adConfig.primaryNativeAlt) {
                    R.layout.native_primary_alt
                } else {
                    R.layout.native_primary
                }
                val secondaryLayout = if (remoteConfig.adConfig.secondaryNativeAlt) {
                    R.layout.native_secondary_alt
                } else {
                    R.layout.native_secondary
                }
                // The secondary layout is used when the flag for the current direction is true,
                // otherwise the primary one. Example: with rtl false and languageNativeSecondary
                // true, layout is secondaryLayout.
                val layout = if (if (!rtl) remoteConfig.adConfig.languageNativeSecondary else remoteConfig.adConfig.languageRtlNativeSecondary) secondaryLayout else primaryLayout
                // The expanded layout reads the opposite way. A true languageExpandedPrimary, or
                // languageRtlExpandedPrimary when rtl is set, selects primaryLayout, and false
                // selects secondaryLayout.
                val expandedLayout = if (if (!rtl) !remoteConfig.adConfig.languageExpandedPrimary else !remoteConfig.adConfig.languageRtlExpandedPrimary) secondaryLayout else primaryLayout
                // The ad unit also switches on rtl: nativeLanguageHindiAlt when it is true and
                // nativeLanguageHindi otherwise.
                NativeAd(if (!rtl) AdsProvider.nativeLanguageHindi else AdsProvider.nativeLanguageHindiAlt, layout,
                    H_2.h(androidx.compose.ui.d_2.a_5, 0.0f, 1, null),
                    false, 0, expandedLayout, false, false, null, null, null, null, false, false, 0L, composer,
                    AdUnit.stable or 0x180, 0, 32728)
                if (p_2.H()) {
                    p_2.P()
                }
            } else {
                composer.H()
            }
        }, composer, 54)

        // Captured so the list passes taps straight to the resolved callback; this screen keeps no
        // selection state of its own.
        val languageClick = onLanguageClick
        // The body lambda tests changed and 17 against 16 rather than 3 against 2, because it
        // takes a scope parameter in addition to composer and changed.
        BaseScreen(null, screenContent, bottomBar, null, null, v0_2.b.h(), null, null, X0.c_2.e(-1984215644, true, { scope: r0.b_2, composer: m_2, changed: Int ->
            if (changed and 17 != 16 || !composer.i()) {
                if (p_2.H()) {
                    p_2.Q(-1984215644, changed, -1, "com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianScreen.<anonymous> (OnboardLanguageIndianFragment.kt:199)")
                }
                // The list always holds getIndiaLanguages(); selectedLanguage only marks one entry
                // and may be null.
                val languages = Language.Companion.getIndiaLanguages()
                val language = selectedLanguage
                val contentModifier = H_2.f(androidx.compose.ui.d_2.a_5, 0.0f, 1, null)
                val padding = 16f
                val start = h_2.g(padding)
                val end = h_2.g(padding)
                // Padding is 16 at start, top and end and 4 at the bottom.
                LanguageList(languages, language, languageClick, B_2.l(contentModifier, start, h_2.g(padding), end, h_2.g(4f)), null, null, composer, 0, 48)
                if (p_2.H()) {
                    p_2.P()
                }
            } else {
                composer.H()
            }
        }, composer, 54), composer, 100860336, 217)

        if (p_2.H()) {
            p_2.P()
        }
    } else {
        composer.H()
    }

    // When composer.k() returns a non-null value, it is given a lambda that calls this function
    // again with the resolved arguments, changed or 1 passed through M0_2.a, and the original
    // default bits.
    val endRestartGroup = composer.k()
    if (endRestartGroup != null) {
        endRestartGroup.a { restartComposer: m_2, _: Int -> renderOnboardLanguageScreen(selectedLanguage, onLanguageClick, onNextClick, onBackClick, isRTL, restartComposer, M0_2.a(changed or 1), default) }
    }
}

/**
 * Used as onLanguageClick when that argument is omitted; the language is ignored.
 */
private fun acceptLanguage(it: Language) {
    return Unit
}

/**
 * Used as onNextClick when that argument is omitted.
 */
private fun noOpPrimaryAction() {
    return Unit
}

/**
 * Used as onBackClick when that argument is omitted, so the back wrapper and the button call a
 * function that does nothing.
 */
private fun noOpSecondaryAction() {
    return Unit
}

/**
 * Passes every argument to renderOnboardLanguageScreen in the same order, so callers supply the
 * composer and the changed and default bits themselves.
 */
fun showOnboardLanguageScreen(selectedLanguage: Language?, onLanguageClick: (Language) -> Unit, onNextClick: () -> Unit, onBackClick: () -> Unit, isRTL: Boolean, composer: m_2, changed: Int, default: Int) = renderOnboardLanguageScreen(selectedLanguage, onLanguageClick, onNextClick, onBackClick, isRTL, composer, changed, default)
