/*
 * Renders a list of blood sugar records into a multi-page PDF and writes it to a content URI.
 * writeReport stores the records, groups them by day, newest first, then draws in a fixed order:
 * the header block, the summary, a divider, the per-day tables, and finally finishes the page and
 * writes the document. Every drawing method uses the same mutable state: the current page, the
 * vertical cursor yOffset and the lower limit pageBottom. Tables move to a new page when the next
 * block would pass pageBottom, and startPage resets the cursor and draws the footer on each new
 * page.
 */
package app.pdf

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.PaintCompat
import androidx.core.graphics.toColorInt
import app.datetime.DateTimeFormats
import app.datetime.toDate
import app.datetime.toEpochDay as toEpochDay2
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.util.ContextLocales
import app.util.LocaleContextWrapper
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import melrobex.LayoutMath
import melrobex.SixOfAKind
import medicine.repository.AppSettings
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Comparator
import java.util.Date
import java.util.Locale

class BloodSugarReportWriter(
    private val app: App,
    private val settingsRepository: AppSettings
) {
    /**
     * Text comes from this wrapped context rather than from app, so every getString uses the
     * language chosen in settings instead of the system language.
     */
    private val context = LocaleContextWrapper(app).wrapWithLanguage(settingsRepository.language)
    /**
     * Used by the time and date formatters below, so formatting follows the same language as the
     * strings.
     */
    private val locale = ContextLocales.primaryLocale(context)
    /**
     * Read once at construction, so it picks between the "HH:mm" and "h:mm a" patterns for every
     * record in the report.
     */
    private val is24Hour = DateFormat.is24HourFormat(context)
    /**
     * A single document per writer; writeReport closes it in its finally block, so a writer
     * instance can produce only one report.
     */
    private val document = PdfDocument()
    private val pages = mutableListOf<PdfDocument.Page>()
    /**
     * Always the index of the last page added, because startPage sets it right after appending;
     * every drawing method reads its canvas through pages[pageIndex].
     */
    private var pageIndex = 0

    /**
     * Vertical drawing cursor on the current page, in canvas units. startPage resets it to 0 and
     * each draw step adds the height it used.
     */
    private var yOffset = 0
    /**
     * Lowest y that content may reach on the current page. startPage sets it to the canvas height
     * and drawFooter then lowers it by the footer's height plus 20.
     */
    private var pageBottom = 0
    private val unit = settingsRepository.bloodSugarUnit

    /**
     * Both lateinit fields are assigned at the start of writeReport, and the summary, date range
     * and table methods read them. Calling those methods before writeReport would throw.
     */
    private lateinit var records: List<BloodSugar>
    private lateinit var recordsByDay: List<Pair<Long, List<BloodSugar>>>

    /**
     * Row height is the tallest of the cells, so a wrapped tags cell makes the whole row taller.
     */
    private fun maxHeight(vararg layouts: StaticLayout) = layouts.maxOf { it.height }

    private fun tagTitle(t: BloodSugarTag) = context.getString(t.titleId)

    /**
     * Builds the six cells of one table row. Their widths of 60, 100, 60, 60, 80 and 200 sum to
     * 560, the width of the content rect set in startPage, and must match the widths in
     * createHeaderLayouts and the translations in drawRow, or the columns will not line up.
     */
    private fun createRecordLayouts(bs: BloodSugar): SixOfAKind<StaticLayout> {
        val tp = TextPaint()
        tp.textSize = 10f
        tp.color = Color.BLACK

        // The pattern is chosen from the device's 24-hour setting, and the locale supplies the
        // AM/PM text in the 12-hour form.
        val timeStr = if (is24Hour)
            SimpleDateFormat("HH:mm", locale).format(bs.recordTime)
        else
            SimpleDateFormat("h:mm a", locale).format(bs.recordTime)

        val timeLayout = StaticLayout.Builder.obtain(timeStr, 0, timeStr.length, tp, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val status = bs.status
        // The status cell is drawn bold in the status's own colour, while the other cells use the
        // plain black paint.
        val tpStatus = TextPaint().apply {
            textSize = 10f
            color = status.color.toInt()
            typeface = Typeface.DEFAULT_BOLD
        }
        val statusText = context.getString(status.titleId)
        // Status and tags are left-aligned with a 4-unit indent on both sides instead of centred,
        // so longer text wraps inside the cell without touching the borders.
        val statusLayout = StaticLayout.Builder.obtain(statusText, 0, statusText.length, tpStatus, 100)
            .setIndents(intArrayOf(4), intArrayOf(4)).build()

        val valStr = bs.getFormattedValueByUnit(unit)
        val valLayout = StaticLayout.Builder.obtain(valStr, 0, valStr.length, tp, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val diagStr = bs.diagnosticMethod.name
        val diagLayout = StaticLayout.Builder.obtain(diagStr, 0, diagStr.length, tp, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val mealText = if (bs.isBeforeMeal)
            context.getString(ResourceIds.beforeMeal)
        else
            context.getString(ResourceIds.afterMeal)
        val mealLayout = StaticLayout.Builder.obtain(mealText, 0, mealText.length, tp, 80)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        // Tags are joined with ", " into one cell. A record with no tags gives an empty string and
        // an empty cell.
        val tagsText = bs.tags.joinToString(", ") { tagTitle(it) }
        val tagsLayout = StaticLayout.Builder.obtain(tagsText, 0, tagsText.length, tp, 200)
            .setIndents(intArrayOf(4), intArrayOf(4)).build()

        return SixOfAKind(timeLayout, statusLayout, valLayout, diagLayout, mealLayout, tagsLayout)
    }

    /**
     * Reads the width of the current page's canvas, so at least one page must already be started.
     */
    private fun createDateLayout(dayEpoch: Long): StaticLayout {
        val canvas = pages[pageIndex].canvas
        val formatter = DateTimeFormats.createMonthDayYearFormat(locale)
        // dayEpoch is a grouping key from writeReport. It is turned back into a date only to
        // format the day heading above that day's table.
        val date = LocalDate.ofEpochDay(dayEpoch)
        val text = formatter.format(date.toDate())
        val paint = TextPaint().apply {
            textSize = 12f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
        }
        return StaticLayout.Builder.obtain(text, 0, text.length, paint, canvas.width).build()
    }

    /**
     * Every page is 600 by 845 with a content rect from (20, 40) to (580, 805). The previous page
     * must already be finished, because the document holds only one open page at a time.
     */
    private fun startPage() {
        Log.d("CreateBloodSugarReport", "createPage")
        val pageInfo = PdfDocument.PageInfo.Builder(600, 845, 1)
            .setContentRect(Rect(20, 40, 580, 805))
            .create()
        val page = document.startPage(pageInfo)
        pages.add(page)
        pageIndex = pages.size - 1
        // The cursor and pageBottom are reset before drawFooter, because drawFooter subtracts its
        // height from pageBottom and would otherwise lower the old value.
        yOffset = 0
        pageBottom = page.canvas.height

        drawFooter()
    }

    /**
     * Builds the right-hand summary block: the minimum and maximum values in the chosen unit, each
     * followed by the unit symbol.
     */
    private fun createMinMaxLayout(): StaticLayout {
        val minText = "${context.getString(ResourceIds.minValueLabel)}:"
        // minOfOrNull and maxOfOrNull return null for an empty list. In that case both values show
        // "--" and no exception is raised.
        val minValue = records.minOfOrNull { it.getValueByUnit(unit) }
        val minUnit = unit.unit
        val minValueStr = if (minValue != null) String.format(unit.formatPattern, minValue) else "--"

        val maxText = "${context.getString(ResourceIds.maxValueLabel)}:"
        val maxValue = records.maxOfOrNull { it.getValueByUnit(unit) }
        val maxUnit = unit.unit
        val maxValueStr = if (maxValue != null) String.format(unit.formatPattern, maxValue) else "--"

        val rawLayoutText = SpannableStringBuilder().apply {

            /**
             * MIN
             */
            append("\n")
            val minTextSpanString = SpannableString(minText)
            minTextSpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                minText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            minTextSpanString.setSpan(
                ForegroundColorSpan("#383838".toColorInt()),
                0,
                minText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(minTextSpanString)

            // Fixed runs of spaces set the gaps between label, value and unit. Each part gets its
            // own bold and colour spans, so the three parts can be styled separately.
            append("    ")

            val minValueSpanString = SpannableString(minValueStr)
            minValueSpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                minValueStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            minValueSpanString.setSpan(
                ForegroundColorSpan("#727272".toColorInt()),
                0,
                minValueStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(minValueSpanString)


            append("   ")

            val unitTextSpanString = SpannableString(unit.unit)
            unitTextSpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                minUnit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            unitTextSpanString.setSpan(
                ForegroundColorSpan("#025DB8".toColorInt()),
                0,
                minUnit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(unitTextSpanString)

            /**
             * MAX
             */
            append("\n")
            val maxTextSpanString = SpannableString(maxText)
            maxTextSpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                maxText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            maxTextSpanString.setSpan(
                ForegroundColorSpan("#383838".toColorInt()),
                0,
                maxText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(maxTextSpanString)

            append("    ")

            val maxValueSpanString = SpannableString(maxValueStr)
            maxValueSpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                maxValueStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            maxValueSpanString.setSpan(
                ForegroundColorSpan("#727272".toColorInt()),
                0,
                maxValueStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(maxValueSpanString)

            append("   ")

            val unitText2SpanString = SpannableString(unit.unit)
            unitText2SpanString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                maxUnit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            unitText2SpanString.setSpan(
                ForegroundColorSpan("#025DB8".toColorInt()),
                0,
                maxUnit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(unitText2SpanString)
        }

        val paint = TextPaint().apply { textSize = 12f }
        // Laid out 600 wide with ALIGN_OPPOSITE, so each line ends at the right edge of the
        // layout. drawSummary then places the block against the right side of the canvas.
        return StaticLayout.Builder.obtain(rawLayoutText, 0, rawLayoutText.length, paint, 600)
            .setLineSpacing(0f, 1.5f)
            .setAlignment(Layout.Alignment.ALIGN_OPPOSITE).build()
    }

    /**
     * Builds the left-hand summary block: the total count, then one line per status that occurs,
     * shown as a coloured title, then the count, then "/total".
     */
    private fun createCountsLayout(): StaticLayout {
        val canvas = pages[pageIndex].canvas
        // Statuses are listed in enum order. For example, with 5 records of which 3 have one
        // status and 2 another, those two lines read ": 3/5" and ": 2/5" after their titles.
        val statusCounts = BloodSugarStatus.entries.map { s ->
            s to records.count { it.status == s }
        }.toList()

        val rawLayoutText = SpannableStringBuilder().apply {
            append(context.getText(ResourceIds.totalRecords), StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(": ${records.size}")

            statusCounts.forEach {
                // Statuses with zero records are skipped, so an empty record list shows only the
                // total line with 0.
                if (it.second != 0) {
                    append("\n")

                    val beginTitle = "${context.getString(it.first.titleId)}: "
                    val beginTitleSpanString = SpannableString(beginTitle)

                    beginTitleSpanString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        beginTitle.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    beginTitleSpanString.setSpan(
                        ForegroundColorSpan(it.first.color.toInt()),
                        0,
                        beginTitle.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    append(beginTitleSpanString)


                    val number = "${it.second}"
                    val numberSpanString = SpannableString(number)

                    numberSpanString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        number.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(numberSpanString)

                    val lastNumber = "/${records.size}"
                    val lastNumberSpanString = SpannableString(lastNumber)

                    lastNumberSpanString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        lastNumber.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    lastNumberSpanString.setSpan(
                        ForegroundColorSpan("#AAAAB5".toColorInt()),
                        0,
                        lastNumber.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(lastNumberSpanString)
                }
            }
        }
        val paint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        return StaticLayout.Builder.obtain(rawLayoutText, 0, rawLayoutText.length, paint, canvas.width)
            .setLineSpacing(0f, 1.5f)
            .build()
    }

    /**
     * Header cells use the same six widths as createRecordLayouts. They are bold 12 and all
     * centred, including the status and tags columns that are left-aligned in the data rows.
     */
    private fun createHeaderLayouts(): SixOfAKind<StaticLayout> {
        val paint = TextPaint().apply {
            textSize = 12f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
        }

        val timeText = context.getString(ResourceIds.timeHeader)
        val timeLayout = StaticLayout.Builder.obtain(timeText, 0, timeText.length, paint, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val statusText = context.getString(ResourceIds.statusHeader)
        val statusLayout = StaticLayout.Builder.obtain(statusText, 0, statusText.length, paint, 100)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        // The value column's header is the unit symbol itself, so it always matches the unit used
        // by getFormattedValueByUnit in the rows.
        val valueText = unit.unit
        val valueLayout = StaticLayout.Builder.obtain(valueText, 0, valueText.length, paint, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val methodText = context.getString(ResourceIds.methodHeader)
        val methodLayout = StaticLayout.Builder.obtain(methodText, 0, methodText.length, paint, 60)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val mealText = context.getString(ResourceIds.mealHeader)
        val mealLayout = StaticLayout.Builder.obtain(mealText, 0, mealText.length, paint, 80)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        val tagsText = context.getString(ResourceIds.tagsHeader)
        val tagsLayout = StaticLayout.Builder.obtain(tagsText, 0, tagsText.length, paint, 200)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()

        return SixOfAKind(timeLayout, statusLayout, valueLayout, methodLayout, mealLayout, tagsLayout)
    }

    /**
     * Draws two logo images at the top left: a 50 by 50 image clipped to a rounded square, and a
     * second image below it. Returns 50, the size of the rounded square.
     */
    private fun drawLogo(): Int {
        val canvas = pages[pageIndex].canvas
        val size = 50f
        val round = 10f
        val topY = yOffset
        // With yOffset at 0, as it is right after startPage, the first destination rect runs from
        // y 0 to 50. The second rect runs from y 0 to 68 before the translation below.
        val bottomY = (size + 18).toInt()

        val roundPath = Path().apply {
            addRoundRect(0f, 0f, size, size, round, round, Path.Direction.CW)
        }
        canvas.save()
        // Clipping to the round rect between save and restore rounds the corners of only the first
        // bitmap.
        canvas.clipPath(roundPath)
        val topBmp = BitmapFactory.decodeResource(app.resources, DrawableRes.logoRounded)
        canvas.drawBitmap(
            topBmp, null,
            Rect(0, topY, size.toInt(), size.toInt()),
            null
        )
        canvas.restore()

        canvas.save()
        // Shifts the second image down by 60 (50 × 1.2), so it starts 10 below the rounded square.
        canvas.translate(0f, size * 1.2f)
        val bottomBmp = BitmapFactory.decodeResource(app.resources, DrawableRes.logoBottom)
        canvas.drawBitmap(
            bottomBmp, null,
            Rect(0, topY, size.toInt(), bottomY),
            null
        )
        canvas.restore()

        return size.toInt()
    }

    /**
     * Draws the generation month and year at the top right and returns the text height without
     * moving yOffset. drawHeaderBlock combines that height itself.
     */
    private fun drawGeneratedDate(): Int {
        val canvas = pages[pageIndex].canvas
        val rawText = buildString {
            append(context.getString(ResourceIds.generatedDate))
            append(": ")
            append(DateTimeFormats.createMonthYearFormat(ContextLocales.primaryLocale(context)).format(Date()))
        }
        val paint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
            textAlign = Paint.Align.RIGHT
        }
        val layout = StaticLayout.Builder.obtain(rawText, 0, rawText.length, paint, canvas.width).build()
        canvas.save()
        // With Paint.Align.RIGHT, each line is drawn ending at x 0, so translating by the canvas
        // width puts the text flush with the right edge.
        canvas.translate(canvas.width.toFloat(), 0f)
        layout.draw(canvas)
        canvas.restore()
        return layout.height
    }

    /**
     * Draws the centred date range and then the summary title, moving yOffset past each with 10
     * units of spacing above and below.
     */
    private fun drawDateRange() {
        val canvas = pages[pageIndex].canvas
        yOffset += 10

        // With no records, both ends fall back to the current date, so the range shows today on
        // both sides.
        val minDate = records.map { it.recordTime }.minOrNull()
        val maxDate = records.map { it.recordTime }.maxOrNull()

        val rawLayoutText = SpannableStringBuilder().apply {
            append(context.getText(ResourceIds.dateRange), StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(": ")
            append(DateTimeFormats.createMonthDayYearFormat(locale).format(minDate ?: Date()))

            append(" ")
            // Only the dash is enlarged by 1.5; the spaces around it keep the base size.
            append(" - ", RelativeSizeSpan(1.5f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ")

            append(DateTimeFormats.createMonthDayYearFormat(locale).format(maxDate ?: Date()))
        }

        val paint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        val layout = StaticLayout.Builder.obtain(rawLayoutText, 0, rawLayoutText.length, paint, canvas.width)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
        canvas.save()
        canvas.translate(0f, yOffset.toFloat())
        layout.draw(canvas)
        canvas.restore()
        yOffset += layout.height + 10

        val titleText = context.getString(ResourceIds.summaryTitle).uppercase(Locale.ROOT)
        val titleLayout = run {
            val tp = TextPaint().apply {
                textSize = 20f
                color = Color.BLACK
                typeface = Typeface.DEFAULT_BOLD
            }
            StaticLayout.Builder.obtain(titleText, 0, titleText.length, tp, canvas.width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()
        }
        canvas.save()
        canvas.translate(0f, yOffset.toFloat())
        titleLayout.draw(canvas)
        canvas.restore()
        yOffset += titleLayout.height + 10
    }

    /**
     * Adds 15 above and 15 below the line, so the divider takes 30 units of vertical space.
     */
    private fun drawDivider() {
        val canvas = pages[pageIndex].canvas
        val paint = Paint().apply {
            strokeWidth = 0.5f
            color = "#EEEEEE".toColorInt()
        }
        yOffset += 15
        canvas.drawLine(0f, yOffset.toFloat(), canvas.width.toFloat(), yOffset.toFloat(), paint)
        yOffset += 15
    }

    /**
     * Draws the footer note at the very bottom of the canvas with a thin rule 5 units above it. It
     * then lowers pageBottom by the footer height plus 20, so the content ends 20 above the footer
     * text and 15 above the rule.
     */
    private fun drawFooter() {
        val canvas = pages[pageIndex].canvas
        val footerText = context.getText(ResourceIds.footerNote)
        val paint = TextPaint().apply {
            textSize = 10f
            color = "#555555".toColorInt()
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        }
        val layout = StaticLayout.Builder.obtain(footerText, 0, footerText.length, paint, canvas.width).build()
        canvas.save()
        // Places the layout so its last line ends at the canvas bottom. For example, a footer 24
        // high starts at height − 24, and pageBottom becomes height − 44.
        canvas.translate(0f, (canvas.height - layout.height).toFloat())
        layout.draw(canvas)
        canvas.translate(0f, -5f)
        val linePaint = Paint().apply {
            strokeWidth = 0.5f
            color = Color.BLACK
        }
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, linePaint)
        canvas.restore()
        pageBottom -= (layout.height + 20)
    }

    /**
     * The logo, title and generated date are all drawn at the top of the page, not one under
     * another. LayoutMath decides how far yOffset moves past them before the date range is drawn.
     */
    private fun drawHeaderBlock() {
        val logoHeight = drawLogo()
        val titleHeight = drawTitle()
        val dateHeight = drawGeneratedDate()
        yOffset += LayoutMath.combinedHeight(logoHeight, titleHeight, dateHeight)
        drawDateRange()
    }

    /**
     * For each day, the first record also draws the day heading and the column header. The later
     * records of that day draw only their own rows.
     */
    private fun drawRecords() {
        recordsByDay.forEach { (day, recordsOfDay) ->

            recordsOfDay.forEachIndexed { index, bsRecord ->
                val (tLayout, sLayout, vLayout, mLayout, meLayout, taLayout) = createRecordLayouts(bsRecord)

                if (index == 0) {
                    val dateLayout = createDateLayout(day)
                    val (hTLayout, hSLayout, hVLayout, hMLayout, hMeLayout, hTaLayout) =
                        createHeaderLayouts()

                    // The heading, column header and first row are checked as one block, so a day
                    // heading is never left at the bottom of a page without any of its rows.
                    val remaining  = pageBottom - yOffset
                    // The estimate adds PADDING, 8 per row. That equals the header's actual 4 × 2
                    // and is 2 more than a record row's 3 × 2, so the check can ask for slightly
                    // more space than drawRow then uses.
                    val headerHeight = maxHeight(hTLayout, hSLayout, hVLayout, hMLayout, hMeLayout, hTaLayout) + PADDING
                    val firstRowHeight = maxHeight(tLayout, sLayout, vLayout, mLayout, meLayout, taLayout) + PADDING

                    if (dateLayout.height + headerHeight + firstRowHeight > remaining) {
                        finishPage()
                        startPage()
                    }

                    val canvas = pages[pageIndex].canvas
                    canvas.save()
                    canvas.translate(0f, yOffset.toFloat())
                    dateLayout.draw(canvas)
                    canvas.restore()
                    yOffset += dateLayout.height + 2

                    drawRow(hTLayout, hSLayout, hVLayout, hMLayout, hMeLayout, hTaLayout, 4, true)
                }

                // drawRow does its own page-break check. If a day's later rows move to a new page,
                // they continue there without a repeated heading or column header.
                drawRow(tLayout, sLayout, vLayout, mLayout, meLayout, taLayout, 3)
            }
            // Adds a 10-unit gap between one day's table and the next.
            yOffset += 10
        }
    }

    /**
     * Draws one table row at yOffset with borders around every cell, filling the background first
     * when bgColor is set. It starts a new page first if the row would pass pageBottom.
     */
    private fun drawRow(
        timeLayout: StaticLayout,
        statusLayout: StaticLayout,
        valueLayout: StaticLayout,
        methodLayout: StaticLayout,
        mealLayout: StaticLayout,
        tagsLayout: StaticLayout,
        padding: Int,
        bgColor: Boolean = false
    ) {
        // padding is added above and below the tallest cell. For example, a header whose tallest
        // cell is 15 high, with padding 4, gives a row 23 high.
        val rowHeight = maxHeight(timeLayout, statusLayout, valueLayout, methodLayout,
            mealLayout, tagsLayout) + padding * 2

        if (pageBottom - yOffset < rowHeight) {
            finishPage()
            startPage()
        }

        val paint = Paint().apply {
            strokeWidth = 0.3f
            color = "#B9B9B9".toColorInt()
            // Line colour is drawn with SRC blending, so the lines are painted directly in the set
            // colour.
            PaintCompat.setBlendMode(this, BlendModeCompat.SRC)
        }

        val canvas = pages[pageIndex].canvas

        // The header fill is drawn before the borders and text, so it stays behind them.
        if (bgColor) {
            canvas.save()
            canvas.translate(0f, yOffset.toFloat())
            val parentHLine = canvas.width.toFloat()
            val tp = Paint().apply {
                color = "#F0F0F0".toColorInt()
            }
            canvas.drawRect(0f, 0f, parentHLine, rowHeight.toFloat(), tp)

            canvas.restore()
        }

        canvas.save()
        canvas.translate(0f, yOffset.toFloat())
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, paint)
        canvas.drawLine(0f, rowHeight.toFloat(), canvas.width.toFloat(), rowHeight.toFloat(), paint)

        // Moves down by padding so the text starts inside the row. The vertical lines therefore
        // run from −padding to rowHeight − padding, which covers the full row height.
        canvas.translate(0f, padding.toFloat())
        // The outer left border is shifted right by half the stroke width, so the whole line falls
        // inside the row instead of being cut at x 0.
        canvas.drawLine(paint.strokeWidth / 2, -padding.toFloat(), paint.strokeWidth / 2, rowHeight.toFloat() - padding, paint)

        timeLayout.draw(canvas)
        // Each translation equals the width of the cell just drawn (60, 100, 60, 60, 80, 200), so
        // each separator falls on a column boundary and each layout starts at its own column.
        canvas.translate(60f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0.0f, rowHeight.toFloat() - padding, paint)
        statusLayout.draw(canvas)
        canvas.translate(100f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0.0f, rowHeight.toFloat() - padding, paint)
        valueLayout.draw(canvas)
        canvas.translate(60f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0.0f, rowHeight.toFloat() - padding, paint)
        methodLayout.draw(canvas)
        canvas.translate(60f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0.0f, rowHeight.toFloat() - padding, paint)
        mealLayout.draw(canvas)
        canvas.translate(80f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0.0f, rowHeight.toFloat() - padding, paint)
        tagsLayout.draw(canvas)
        canvas.translate(200f, 0f)
        // After the last translation the origin is at 560, the right edge of the table. The border
        // is shifted left by half the stroke width, mirroring the left edge.
        canvas.drawLine(-paint.strokeWidth / 2, -padding.toFloat(), -paint.strokeWidth / 2, rowHeight.toFloat() - padding, paint)
        canvas.restore()

        yOffset += rowHeight
    }

    /**
     * Places the counts block on the left and the min/max block against the right edge. Both
     * blocks are bottom-aligned, and yOffset moves by the taller one.
     */
    private fun drawSummary() {
        val canvas = pages[pageIndex].canvas

        val countsLayout = createCountsLayout()
        val minMaxLayout = createMinMaxLayout()
        val maxHeight = maxOf(countsLayout.height, minMaxLayout.height)

        canvas.save()
        // The shorter block is pushed down by the height difference. For example, with counts 60
        // high and min/max 45, min/max starts 15 lower and both end on the same line.
        canvas.translate(0f, (yOffset + (maxHeight - countsLayout.height)).toFloat())
        countsLayout.draw(canvas)
        canvas.restore()

        canvas.save()
        canvas.translate((canvas.width - minMaxLayout.width).toFloat(), (yOffset + (maxHeight - minMaxLayout.height)).toFloat())
        minMaxLayout.draw(canvas)
        canvas.restore()

        yOffset += maxHeight
    }

    /**
     * Draws the two uppercase title lines centred on the page and returns their height without
     * moving yOffset.
     */
    private fun drawTitle(): Int {
        val canvas = pages[pageIndex].canvas
        val w = canvas.width / 2f
        val titleText1 = context.getString(ResourceIds.titleFirstLine)
            .uppercase(Locale.ROOT)
        val titleText2 = context.getString(ResourceIds.titleSecondLine)
            .uppercase(Locale.ROOT)
        val titleText = buildString {
            append(titleText1)
            append("\n")
            append(titleText2)
        }
        val paint = TextPaint().apply {
            textSize = 20f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        val layout = StaticLayout.Builder.obtain(titleText, 0, titleText.length, paint, canvas.width).build()
        canvas.save()
        // With Paint.Align.CENTER, each line is centred on x 0, so translating by half the canvas
        // width centres it on the page.
        canvas.translate(w, 0f)
        layout.draw(canvas)
        canvas.restore()
        return layout.height
    }

    /**
     * Must be called before the next startPage, because the document holds only one open page, and
     * before writeTo, so that the last page is included.
     */
    private fun finishPage() {
        document.finishPage(pages[pageIndex])
    }

    /**
     * Entry point. It stores the records, builds the day groups, draws every section in order and
     * writes the PDF to uri. If openOutputStream returns null, nothing is written and no error is
     * raised.
     */
    suspend fun writeReport(records: List<BloodSugar>, uri: Uri) {
        this.records = records

        // groupBy keeps the order in which it first sees each key. Sorting newest first therefore
        // puts the days newest first, and the records in each day also newest first.
        recordsByDay = records
            .sortedWith(RecordTimeComparator())
            .groupBy { it.recordTime.toEpochDay2() }
            .toList()

        try {
            startPage()
            drawHeaderBlock()
            drawSummary()
            drawDivider()
            drawRecords()
            finishPage()

            app.contentResolver.openOutputStream(uri)?.use { os ->
                document.writeTo(os)
            }
        } finally {
            // The document is closed even if drawing or writing throws, which frees its pages.
            // This also means the same writer cannot be used for a second report.
            document.close()
        }
    }

    // Newest records first.
    class RecordTimeComparator: Comparator<BloodSugar> {
        /**
         * Comparing o2 with o1 reverses the natural order of recordTime. Equal times return 0, and
         * sortedWith is stable, so those records keep their input order.
         */
        override fun compare(o1: BloodSugar, o2: BloodSugar): Int = compareValues(o2.recordTime, o1.recordTime)
    }

    companion object {
        /**
         * Used only in drawRecords' fit check for the day heading block; drawRow gets its padding
         * from its own argument.
         */
        const val PADDING = 8
    }
}
