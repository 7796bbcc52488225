/*
 * A numeric picker that shows the values 0 to maxValue as pages of a horizontal pager, with minus
 * and plus icons on either side, and swaps to a text field for typed input when the pager is
 * tapped. The caller owns the value: it is read through the value lambda and written only through
 * onValueChange. isOpen picks which view is shown, textState holds the text being edited, and
 * intState is a counter bumped after each icon or text commit. Each bump restarts an effect that
 * scrolls the pager to the caller's value, while a second effect reports the pager's current page
 * back to the caller.
 */
package app.galnenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.BaseTextStyle
import app.theme.BorderColor
import app.theme.GrayTextColor
import app.theme.LineColor
import app.theme.appTextStyle
import app.ui.modifier.bounceClick
import app.ui.modifier.clickableWithoutRipple
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun GalneNixValueSelector(
    value: () -> Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    maxValue: Int = 300,
    onDone: () -> Unit = {}
) {
    // False shows the pager row and true shows the text field; only submitValue sets it back to
    // false.
    var isOpen by remember { mutableStateOf(false) }
    // Kept as a TextFieldValue rather than a String so the cursor position survives edits; it is
    // refilled each time the editor opens.
    var textState by remember { mutableStateOf(TextFieldValue()) }
    // The number itself is never read; only its changes matter, because it is the key of the
    // scroll effect below.
    var intState by remember { mutableIntStateOf(0) }

    // Read once per composition and used only as initialPage, which rememberPagerState applies
    // only when the state is first created; later value changes reach the pager through the
    // intState effect.
    val realValue = value()

    // Las páginas van de 0 a maxValue, ambos incluidos
    val streach = maxValue + 1

    // Page index equals the value, so with the default maxValue of 300 there are 301 pages.
    val pagerState = rememberPagerState(
        initialPage = realValue,
        pageCount = { streach }
    )

    // Informa del valor de la página visible
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it collects for as long as the selector stays composed; snapshotFlow
        // emits the starting page and then each change of currentPage, whether from a swipe or
        // from the animated scroll below.
        snapshotFlow { pagerState.currentPage }
            .collectLatest { page ->
                onValueChange(page)
            }
    }

    // Mueve el selector cuando el valor cambia con los iconos o el campo de texto
    LaunchedEffect(intState) {
        // Calls value() again instead of using realValue, because onValueChange has already run by
        // the time the key changes; for example, at 5 a plus tap sends 6, bumps intState, and this
        // scrolls to page 6.
        pagerState.animateScrollToPage(value())
    }

    // The two branches hold separate remembered state, so scope, focusJob and focusRequester are
    // created fresh each time the editor opens.
    if (!isOpen) {
        // --- VISTA COMPRESA (ICONOS + SELECTOR DE SCROLL) ---
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // --- ICONO MENOS ---
            Icon(
                painter = painterResource(R.drawable.ic_decrease),
                contentDescription = stringResource(R.string.decrease),
                modifier = Modifier
                    .size(24.dp)
                    .bounceClick {
                        // At 0, the result of -1 is clamped back to 0, but onValueChange and the
                        // intState bump still run.
                        val newValue = (value() - 1).coerceIn(0, maxValue)
                        onValueChange(newValue)
                        intState++
                        onDone()
                    },
                tint = Color.Black
            )

            // --- PAGER HORIZONTAL (CENTRO - SCROLL) ---
            BoxWithConstraints(
                modifier = Modifier.weight(1f)
            ) {
                // Content padding and page size are both a third of the width, so three pages are
                // visible with the current one in the middle; tapping anywhere on the pager opens
                // the editor.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableWithoutRipple {
                            // Abre la edición con el cursor al final del texto
                            textState = TextFieldValue(value().toString(), TextRange(Int.MAX_VALUE))
                            // Switching views removes the pager, and its pagerState is remembered
                            // outside both branches, so the page survives the switch.
                            isOpen = true
                            onDone()
                        },
                    contentPadding = PaddingValues(horizontal = maxWidth / 3f),
                    pageSize = PageSize.Fixed(maxWidth / 3f)
                ) { page ->

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the centred page gets the large 34 black style; its neighbours use
                        // the smaller 20 gray style.
                        Text(
                            text = page.toString(),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = if (pagerState.currentPage == page) {
                                appTextStyle(34, 600, Color.Black)
                            } else {
                                appTextStyle(20, 400, GrayTextColor)
                            }
                        )
                    }
                }

                // Líneas que marcan la página central
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(-0.3333333f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .clipRounded()
                        .background(LineColor)
                )
                // A horizontal bias of plus or minus one third puts each line about a third of the
                // way in from its edge, which is the border between the centre page and its
                // neighbour.
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(0.33333337f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .clipRounded()
                        .background(LineColor)
                )
            }

            // --- ICONO MÁS ---
            Icon(
                painter = painterResource(R.drawable.ic_increase),
                contentDescription = stringResource(R.string.increase),
                modifier = Modifier
                    .size(24.dp)
                    .bounceClick {
                        // At maxValue, the result is clamped back to maxValue the same way.
                        val newValue = (value() + 1).coerceIn(0, maxValue)
                        onValueChange(newValue)
                        intState++
                        onDone()
                    },
                tint = Color.Black
            )
        }
    } else {
        // --- VISTA EXPANDIDA (CAMPO DE TEXTO EDITABLE) ---
        val scope = rememberCoroutineScope()
        // Holds the submit that is pending after focus is lost, so that regaining focus within the
        // delay can cancel it.
        var focusJob by remember { mutableStateOf<Job?>(null) }
        val focusRequester = remember { FocusRequester() }

        val submitValue = {
            try {
                // Text such as "450" with maxValue 300 gives 300; an empty string or any text with
                // a dot, such as "12.5", makes toInt throw, so the value is left unchanged but the
                // editor still closes.
                val parsedValue = textState.text.toInt().coerceIn(0, maxValue)
                onValueChange(parsedValue)
                intState++
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isOpen = false
        }

        // Runs each time the editor branch enters composition, so the field takes focus as soon as
        // it opens.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        Box(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .border(1.5.dp, BorderColor, roundedShape(22.dp))
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center
        ) {

            // The text is replaced only when the new text passes the filter; a rejected keystroke
            // leaves the previous textState in place.
            BasicTextField(
                value = textState,
                onValueChange = {
                    val digits = it.text
                    val lastChar = digits.lastOrNull()
                    if (lastChar == null || digits.all { c -> c in '0'..'9' || c == '.' }) {
                        // Allows at most one dot and six characters, so "1234567" is rejected,
                        // while an empty field passes because the all check is skipped when there
                        // is no last character.
                        if (digits.count { achar -> achar == '.' } <= 1 && digits.length <= 6) {
                            textState = it
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Al perder el foco se confirma el valor tras una breve espera
                        if (it.isFocused) {
                            focusJob?.cancel()
                        } else {
                            // The 100 ms delay gives focus a chance to return, in which case the
                            // branch above cancels this job before it submits.
                            focusJob = scope.launch {
                                delay(100L)
                                submitValue()
                            }
                        }
                    },
                textStyle = BaseTextStyle.copy(color = Color.Black, textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        submitValue()
                    }
                ),
                singleLine = true
            )
        }
    }
}
