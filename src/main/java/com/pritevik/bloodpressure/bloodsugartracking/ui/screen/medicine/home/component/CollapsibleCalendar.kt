/*
 * Switches between a single month view and a list-style calendar depending on expanded. The swap
 * is animated: the incoming content fades in and grows vertically while the outgoing content fades
 * out and shrinks.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import calendar.CalendarMonthList
import calendar.calendarMonth
import calendar.rememberCalendarMonthList
import ui.calendarlist.CalendarList

@Composable
fun CollapsibleCalendar(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    index: Int = 0,
    monthList: CalendarMonthList = rememberCalendarMonthList()
) {
    // AnimatedContent is keyed on the Boolean, so the transition runs only when expanded changes.
    // Recomposing with the same value keeps the current content without animating.
    AnimatedContent(
        targetState = expanded,
        modifier = modifier,
        transitionSpec = { animatedContentTransform() },
        label = ""
    ) { state ->
        if (state) {
            // When expanded, this shows the entry at position index of monthList; with the
            // defaults that is entry 0.
            calendarMonth(
                calendarMonth = monthList[index],
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        } else CalendarList()
    }
}

private fun AnimatedContentTransitionScope<Boolean>.animatedContentTransform() =
    fadeIn() + expandVertically() togetherWith fadeOut() + shrinkVertically()
