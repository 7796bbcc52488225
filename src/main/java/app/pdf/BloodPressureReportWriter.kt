/*
 * Renders a list of blood pressure records into a multi-page PDF and writes it to a content URI.
 * write stores the date range and records, sorts the records newest first and groups them by day,
 * then opens the first page and draws from top to bottom: the logo and header block, the title
 * with the per-status counts and the min/max grid, a divider, and one table per day. The draw
 * methods share mutable state: the pages list, pageIndex for the current page, the yPos cursor and
 * the pageBottom limit. Every draw step therefore needs a page started first, and most of them
 * advance yPos by the height they used. Row drawers open a new page when too little height is
 * left, and each new page gets its own footer.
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

import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2017ACCAHA
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus2018ESCESH

import medicine.repository.AppSettings

import app.datetime.createMonthDayYearFormat
import app.datetime.createTime12hFormat
import app.datetime.createTimeFormat
import app.datetime.toDate
import app.datetime.toEpochDay

import app.util.LocaleContextWrapper
import app.util.getLocale

import melrobex.EightOfAKind
import melrobex.SixOfAKind
import melrobex.maxOfThree

import java.io.IOException
import java.time.LocalDate
import java.util.Date
import java.util.Locale

import kotlin.math.max

/**
 * Holds per-report state between calls, so one instance draws one report per write call. The
 * lateinit fields are filled at the start of write and read by the draw helpers afterwards.
 */
class BloodPressureReportWriter(
    applicationContext: App,
    settingsRepository: AppSettings
) {
    /**
     * The unwrapped application, used for the content resolver and for decoding the logo bitmaps
     * from resources.
     */
    private val app = applicationContext
    /**
     * Strings and the 24-hour check come from this wrapper, so the report follows the language
     * saved in settings rather than the device language.
     */
    private val context = LocaleContextWrapper(applicationContext).wrapWithLanguage(settingsRepository.getLanguage())
    /**
     * The locale is taken from the wrapped context, so date and time formatters match the chosen
     * language.
     */
    private val locale = context.getLocale()
    /**
     * Created anew in each write call, which must run before any page is started.
     */
    private lateinit var pdfDocument: PdfDocument
    /**
     * Every page started for the current document is kept here; only the entry at pageIndex is
     * still open for drawing.
     */
    private val pages = mutableListOf<PdfDocument.Page>()
    /**
     * Always the index of the last added page, set in startPage as size - 1.
     */
    private var pageIndex = 0
    /**
     * Vertical cursor in canvas units from the top of the current page; startPage resets it to 0,
     * and drawing steps add the height they consumed.
     */
    private var yPos = 0
    /**
     * Read once at construction, so it fixes which status set the rows and the summary use for
     * this writer's lifetime.
     */
    private val guideline = settingsRepository.getGuideline()
    /**
     * The start and end of the range may each be null; drawDateRange falls back to record dates or
     * the current date.
     */
    private lateinit var dateRange: Pair<Date?, Date?>
    private lateinit var records: List<BloodPressure>
    /**
     * Pairs of epoch day and that day's records, with both the days and the records in a day
     * ordered newest first by write.
     */
    private lateinit var recordsGroupByDay: List<Pair<Long, List<BloodPressure>>>
    /**
     * Lowest y that rows may reach on the current page. It starts at the canvas height and
     * drawFooter lowers it by the footer's height plus 20.
     */
    private var pageBottom = 0
    /**
     * Chosen from the wrapped context once, and it decides between the 24-hour and the 12-hour
     * time formatter for every row.
     */
    private val is24Hour = DateFormat.is24HourFormat(context)

    /**
     * Returns the tallest layout's height, or 0 when called with no layouts. Rows and page-fit
     * checks size themselves with it.
     */
    private fun maxHeight(vararg layouts: StaticLayout): Int {
        var max = 0
        for (layout in layouts) {
            if (layout.height > max) max = layout.height
        }
        return max
    }

    /**
     * Builds one table row's cells for a record. Their widths 70, 120, 50, 50, 50 and 220 match
     * the column steps in drawRecordRow and the header cells, and they sum to 560, the width of
     * the page's content rect (580 - 20).
     */
    private fun buildRecordLayouts(pressure: BloodPressure): SixOfAKind<StaticLayout> {
        // Time
        val dateTextPaint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        // The time column shows only the time of day, because the date appears once per day in the
        // date header.
        val timeFormatter = if (is24Hour) createTimeFormat(locale) else createTime12hFormat(locale)
        val timeText = timeFormatter.format(pressure.createAt)
        // The time cell is centered within its 70-unit column.
        val timeLayout = StaticLayout.Builder.obtain(timeText, 0, timeText.length, dateTextPaint, 70)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()

        // Status
        val status = pressure.getStatus(guideline)

        // The status text takes its color from the status computed under the configured guideline,
        // and it is drawn bold.
        val statusTextPaint = TextPaint().apply {
            textSize = 10f
            color = status.textColor.toInt()
            typeface = Typeface.DEFAULT_BOLD
        }
        val statusText = context.getString(status.fullNameId)
        // The status cell is left-aligned with 4 units of indent on both sides, so a long name
        // wraps inside its 120-unit column instead of touching the borders.
        val statusLayout = StaticLayout.Builder.obtain(
            statusText,
            0,
            statusText.length,
            statusTextPaint,
            120
        )
            .setIndents(intArrayOf(4), intArrayOf(4))
            .build()


        // Systolic
        val systolicText = "${pressure.systolic}"
        // The systolic, diastolic and pulse numbers use the same black 10-unit paint and are
        // centered in 50-unit columns.
        val systolicLayout =
            StaticLayout.Builder.obtain(systolicText, 0, systolicText.length, dateTextPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()


        // Diastolic
        val diastolicText = "${pressure.diastolic}"
        val diastolicLayout =
            StaticLayout.Builder.obtain(diastolicText, 0, diastolicText.length, dateTextPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        // Pulse
        val pulseText = "${pressure.pulse}"
        val pulseLayout =
            StaticLayout.Builder.obtain(pulseText, 0, pulseText.length, dateTextPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        // Tags
        val tagTextPaint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        // Tag labels are joined in list order with " - ". A record with no tags gives an empty
        // string and a layout of a single empty line.
        val tagText = pressure.tags.joinToString(" - ") { context.getString(it.labelId) }
        // The tags cell is the widest column (220) and wraps long tag lists onto several lines,
        // which makes the row taller.
        val tagLayout = StaticLayout.Builder.obtain(tagText, 0, tagText.length, tagTextPaint, 220)
            .setIndents(intArrayOf(4), intArrayOf(4))
            .build()


        // Returned in column order, from time through tags; callers unpack it as first to sixth in
        // that same order.
        return SixOfAKind(
            timeLayout,
            statusLayout,
            systolicLayout,
            diastolicLayout,
            pulseLayout,
            tagLayout
        )
    }

    /**
     * Builds the bold date line that heads each day's table, one canvas width wide. It reads the
     * current page's canvas, so a page must already be started.
     */
    private fun buildDateHeader(day: Long): StaticLayout {
        val canvas = pages[pageIndex].canvas

        // Date Header
        val formatter = createMonthDayYearFormat(locale)
        // The epoch day key from the grouping is turned back into a Date for the month-day-year
        // formatter. Day 0, for example, is the first of January 1970.
        val text = formatter.format(LocalDate.ofEpochDay(day).toDate())
        val textPaint = TextPaint().apply {
            textSize = 12f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
        }
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, canvas.width)
            .build()

        return layout
    }

    /**
     * Builds the eight cells of the small range grid drawn at the right of the summary. Cells 1
     * and 2 are the SYS and DIA titles, 3 and 4 the Low and High labels, 5 and 6 the systolic
     * minimum and maximum, and 7 and 8 the diastolic minimum and maximum.
     */
    private fun buildColumnHeaders(): EightOfAKind<StaticLayout> {
        // SYS, DIA column titles
        val textPaint1 = TextPaint().apply {
            textSize = 12f
            // The titles use a fixed blue ARGB color that does not depend on the status palette.
            color = 0xFF025DB8.toInt()
            typeface = Typeface.DEFAULT_BOLD
        }
        val layout1 = StaticLayout.Builder.obtain("SYS", 0, 3, textPaint1, 40)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()

        // The DIA title and the diastolic values use ALIGN_OPPOSITE, so they hug the end of their
        // 40-unit cell, while the SYS cells are centered.
        val layout2 = StaticLayout.Builder.obtain("DIA", 0, 3, textPaint1, 40)
            .setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            .build()


        // Row labels
        val lowText = context.getString(R.string.Low) + ":"
        val highText = context.getString(R.string.High) + ":"
        val textPaint2 = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
        }
        // The labels keep the default alignment within 40 units, so a long translation wraps and
        // makes its row taller.
        val layout3 = StaticLayout.Builder.obtain(lowText, 0, lowText.length, textPaint2, 40)
            .build()
        val layout4 = StaticLayout.Builder.obtain(highText, 0, highText.length, textPaint2, 40)
            .build()

        // Min and max values
        val sysLow = records.minByOrNull { it.systolic }?.systolic?.toString().orEmpty()
        val sysHigh = records.maxByOrNull { it.systolic }?.systolic?.toString().orEmpty()
        val diaLow = records.minByOrNull { it.diastolic }?.diastolic?.toString().orEmpty()
        val diaHigh = records.maxByOrNull { it.diastolic }?.diastolic?.toString().orEmpty()
        val textPaint3 = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        val layout5 = StaticLayout.Builder.obtain(sysLow, 0, sysLow.length, textPaint3, 40)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val layout6 = StaticLayout.Builder.obtain(sysHigh, 0, sysHigh.length, textPaint3, 40)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()
        val layout7 = StaticLayout.Builder.obtain(diaLow, 0, diaLow.length, textPaint3, 40)
            .setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            .build()
        val layout8 = StaticLayout.Builder.obtain(diaHigh, 0, diaHigh.length, textPaint3, 40)
            .setAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            .build()
        return EightOfAKind(
            layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8
        )
    }

    /**
     * Builds the summary text: a bold "Total: N" line, then one line for each status of the
     * configured guideline that occurs at least once, in enum order. Each line reads "name:
     * count/N", with N in gray bold; for example, 3 of 10 records gives "Normal:  3/10".
     */
    private fun buildSummary(): StaticLayout {
        val canvas = pages[pageIndex].canvas


        // build
        val appendable = SpannableStringBuilder()

        // Kept as a string because it is appended to the first line and reused as the gray
        // denominator text on every status line.
        val total = records.size.toString()
        appendable.append(
            context.getText(R.string.Total),
            StyleSpan(Typeface.BOLD),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        appendable.append(": $total")

        // Only the status enum that matches the guideline is scanned, and each record is
        // classified again under that guideline for each status.
        when (guideline) {
            BloodPressureGuideline.ACC_AHA_2017 -> {
                // 2017 ACCAHA
                for (accaha in BloodPressureStatus2017ACCAHA.entries) {
                    val count = records.count {
                        it.getStatus(BloodPressureGuideline.ACC_AHA_2017) == accaha
                    }
                    // Statuses with no matching record add no line, so the summary grows only with
                    // the statuses actually present.
                    if (count == 0) continue

                    // Add item
                    val namePaint = context.getString(accaha.fullNameId).let {
                        // The status name is colored with its display color and made bold.
                        SpannableString(it).apply {
                            setSpan(
                                ForegroundColorSpan(accaha.displayColor.toInt()),
                                0,
                                it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                    // The denominator gets its own spans on each pass, because a span object
                    // attached to one range cannot also be attached to another.
                    val percentPaint =
                        SpannableString("${total}").apply {
                            setSpan(
                                ForegroundColorSpan(0xFFAAAAB5.toInt()),
                                0,
                                total.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                records.size.toString().length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                    // Each item begins with a newline, so the Total line stays first and no
                    // trailing empty line is left at the end.
                    appendable.append("\n")
                    appendable.append(namePaint)
                    appendable.append(":  ")
                    appendable.append(
                        count.toString(),
                        StyleSpan(Typeface.BOLD),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    appendable.append("/")
                    appendable.append(percentPaint)
                }
            }

            // The same steps as the branch above, for the other guideline's status set. Here the
            // name gets only its color span.
            BloodPressureGuideline.ESC_ESH_2018 -> {
                for (escesh in BloodPressureStatus2018ESCESH.entries) {
                    val count = records.count {
                        it.getStatus(BloodPressureGuideline.ESC_ESH_2018) == escesh
                    }
                    if (count == 0) continue

                    // Add item
                    val namePaint = context.getString(escesh.fullNameId).let {
                        SpannableString(it).apply {
                            setSpan(
                                ForegroundColorSpan(escesh.displayColor.toInt()),
                                0,
                                it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    val percentPaint =
                        SpannableString("${total}").apply {
                            setSpan(
                                ForegroundColorSpan(0xFFAAAAB5.toInt()),
                                0,
                                total.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                records.size.toString().length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                    appendable.append("\n")
                    appendable.append(namePaint)
                    appendable.append(":  ")
                    appendable.append(
                        count.toString(),
                        StyleSpan(Typeface.BOLD),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    appendable.append("/")
                    appendable.append(percentPaint)
                }
            }
        }

        val textPaint = TextPaint().apply {
            textSize = 10f
            color = Color.BLACK
        }
        // Laid out across the full canvas width with 1.5 line spacing. drawSummaryRow uses the
        // resulting height to align it with the range grid.
        return StaticLayout.Builder.obtain(appendable, 0, appendable.length, textPaint, canvas.width)
            .setLineSpacing(0f, 1.5f)
            .build()
    }

    /**
     * Opens a new 600 by 845 page with content limited to the rect from (20, 40) to (580, 805). It
     * then makes that page current, resets yPos and pageBottom, and draws the footer. The footer
     * must run last, because it lowers the pageBottom value set here.
     */
    private fun startPage() {
        val pageInfo = PdfDocument.PageInfo.Builder(600, 845, 1)
            .setContentRect(Rect(20, 40, 580, 805))
            .create()
        val page = pdfDocument.startPage(pageInfo)
        // Appended before pageIndex is updated, so pageIndex = size - 1 points at this new page.
        pages.add(page)
        pageIndex = pages.size - 1
        yPos = 0
        pageBottom = page.canvas.height
        drawFooter()
    }


    /**
     * Builds the bold column titles for each day's table, using the same widths and order as the
     * row cells from buildRecordLayouts, so the titles line up with the columns below them.
     */
    private fun buildTableHeaders(): SixOfAKind<StaticLayout> {
        val textPaint = TextPaint().apply {
            textSize = 12f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
        }

        val timeHeader = context.getString(R.string.Time)
        val timeHeaderLayout =
            StaticLayout.Builder.obtain(timeHeader, 0, timeHeader.length, textPaint, 70)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        val statusHeader = context.getString(R.string.Status)
        val statusLayout =
            StaticLayout.Builder.obtain(statusHeader, 0, statusHeader.length, textPaint, 120)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        val systolicHeader = context.getString(R.string.Systolic)
        val systolicLayout =
            StaticLayout.Builder.obtain(systolicHeader, 0, systolicHeader.length, textPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        val diastolicHeader = context.getString(R.string.Diastolic)
        val diastolicLayout =
            StaticLayout.Builder.obtain(diastolicHeader, 0, diastolicHeader.length, textPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        val pulseHeader = context.getString(R.string.Pulse)
        val pulseLayout =
            StaticLayout.Builder.obtain(pulseHeader, 0, pulseHeader.length, textPaint, 50)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        val tagsHeader = context.getString(R.string.Tags)
        val tagsLayout =
            StaticLayout.Builder.obtain(tagsHeader, 0, tagsHeader.length, textPaint, 220)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build()

        return SixOfAKind(
            timeHeaderLayout,
            statusLayout,
            systolicLayout,
            diastolicLayout,
            pulseLayout,
            tagsLayout
        )
    }

    /**
     * Draws the square app logo clipped to rounded corners, with the title image beneath it, at
     * the top left. It returns 50, the logo's height, without counting the title image, and it
     * leaves yPos unchanged.
     */
    private fun drawLogo(): Int {
        val canvas = pages[pageIndex].canvas

        var y = yPos
        val left = 0
        val top = y

        // Logo
        val logoSize = 50
        // A 50 by 50 rounded rectangle with a 10-unit corner radius, anchored at the canvas origin
        // and used as a clip.
        val path = Path().apply {
            val width = logoSize.toFloat()
            val height = logoSize.toFloat()
            addRoundRect(
                0f,
                0f,
                width,
                height,
                10f,
                10f,
                Path.Direction.CW
            )
        }
        // save and restore keep the clip limited to the logo, so later drawing is not cut to the
        // rounded square.
        canvas.save()
        canvas.clipPath(path)
        // The bitmap is decoded from resources at each call and scaled into the destination rect.
        // Here top comes from yPos, which is still 0 because this is drawn right after the first
        // page starts.
        canvas.drawBitmap(
            BitmapFactory.decodeResource(app.resources, R.drawable.logo),
            null,
            Rect(left, top, left + logoSize, logoSize),
            null
        )
        canvas.restore()

        // Logo Title
        canvas.save()
        // Moves 60 units down, below the 50-unit logo, before drawing the title image into a rect
        // 68 units tall.
        canvas.translate(0f, 60.000004f)
        canvas.drawBitmap(
            BitmapFactory.decodeResource(app.resources, R.drawable.logo_title),
            null,
            Rect(left, top, left + logoSize, 68),
            null
        )
        canvas.restore()

        return logoSize
    }

    /**
     * Draws "Generated on: date" with today's date at the top right of the page and returns the
     * layout height. yPos is not advanced here, since drawHeaderBlock adds the tallest of the
     * header pieces once.
     */
    private fun drawGeneratedTime(): Int {
        val canvas = pages[pageIndex].canvas

        // Generate Time
        val dateStringBuilder = StringBuilder()
        dateStringBuilder.append(
            context.getString(R.string.GeneratedOn) + ": " +
                    createMonthDayYearFormat(
                        locale
                    ).format(Date())
        )
        val dateStringPaint = TextPaint().apply {
            textSize = 12f
            color = Color.BLACK
            textAlign = Paint.Align.RIGHT
        }
        val dateStringLayout = StaticLayout.Builder.obtain(
            dateStringBuilder,
            0,
            dateStringBuilder.length,
            dateStringPaint,
            canvas.width
        ).build()
        // Shifting by the full canvas width works with the right-aligned paint, so the text ends
        // at the right edge of the canvas.
        canvas.apply {
            save()
            translate(canvas.width.toFloat(), 0f)

            dateStringLayout.draw(canvas)
            restore()
        }

        return dateStringLayout.height
    }

    /**
     * Draws the centered "Date range: start - end" line below the header block and advances yPos
     * by 10 plus its height.
     */
    private fun drawDateRange() {
        val canvas = pages[pageIndex].canvas
        yPos += 10
        val builder = SpannableStringBuilder().apply {

            append(
                context.getText(R.string.DateRange),
                StyleSpan(Typeface.BOLD),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(": ")

            // Without a start date, the range comes from the record list as passed to write: the
            // last record's time is the start and the first record's time is the end. An empty
            // list makes both sides the current date.
            if (dateRange.first == null) {
                val dateFormatter = createMonthDayYearFormat(locale)
                append(dateFormatter.format(records.lastOrNull()?.createAt ?: Date()))
                append(" ")
                // The dash is drawn 1.5 times larger than the surrounding text.
                append("-", RelativeSizeSpan(1.5f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" ")
                val dateFormatter1 = createMonthDayYearFormat(locale)
                append(dateFormatter1.format(records.firstOrNull()?.createAt ?: Date()))
            } else {
                val dateFormatter = createMonthDayYearFormat(locale)
                // When a start is given, a missing end falls back to the current date.
                append(dateFormatter.format(dateRange.first ?: Date()))
                append(" ")
                append("-", RelativeSizeSpan(1.5f), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" ")
                val dateFormatter1 = createMonthDayYearFormat(locale)
                append(dateFormatter1.format(dateRange.second ?: Date()))
            }
        }
        val dateRangePaint = TextPaint().apply {
            textSize = 14f
            color = Color.BLACK
        }
        val dateRangeLayout = StaticLayout.Builder.obtain(
            builder,
            0,
            builder.length,
            dateRangePaint,
            canvas.width
        )
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()

        canvas.save()
        canvas.translate(0f, yPos.toFloat())
        dateRangeLayout.draw(canvas)
        canvas.restore()

        yPos += dateRangeLayout.height
    }

    /**
     * Draws a thin full-width rule with 15 units of space above and below it, so it moves yPos
     * down by 30 in total.
     */
    private fun drawDivider() {
        val canvas = pages[pageIndex].canvas

        // Draw Divider
        val dividerPaint = Paint().apply {
            strokeWidth = 0.5f
            color = Color.BLACK
        }
        yPos += 15
        canvas.drawLine(
            0f,
            yPos.toFloat(),
            canvas.width.toFloat(),
            yPos.toFloat(),
            dividerPaint
        )
        yPos += 15
    }

    /**
     * Draws the italic gray footer note pinned to the bottom of the canvas, with a rule 5 units
     * above it. It then lowers pageBottom so rows stop 20 units short of the note.
     */
    private fun drawFooter() {
        val canvas = pages[pageIndex].canvas

        // Footer note
        val noteText = context.getText(R.string.FooterNote)
        val noteTextPaint = TextPaint().apply {
            textSize = 10f
            color = 0xFF555555.toInt()
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        }
        val noteLayout = StaticLayout.Builder.obtain(
            noteText,
            0,
            noteText.length,
            noteTextPaint,
            canvas.width
        ).build()
        canvas.save()
        // The note's top is placed so its last line ends at the canvas bottom. A note of 24 units
        // on a canvas 765 high, for example, starts at 741.
        val top = canvas.height - noteLayout.height
        canvas.translate(0f, top.toFloat())
        noteLayout.draw(canvas)
        // This translation stays in effect after the note is drawn, so the rule below lands 5
        // units above the note's top.
        canvas.translate(0f, -5f)
        // Divider
        val dividerPaint = Paint().apply {
            strokeWidth = 0.5f
            color = Color.BLACK
        }
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, dividerPaint)
        canvas.restore()

        // With pageBottom starting at the canvas height, a 24-unit note leaves the row area ending
        // 44 units above the bottom.
        pageBottom -= noteLayout.height + 20
    }

    /**
     * The logo, report header and generated time all draw from the same top y without moving yPos,
     * so the cursor is advanced once by the tallest of the three. The date range line then goes
     * below that.
     */
    private fun drawHeaderBlock() {
        val logoHeight = drawLogo()
        val reportHeaderHeight = drawReportHeader()
        val dateStringHeight = drawGeneratedTime()
        yPos += maxOfThree(logoHeight, reportHeaderHeight, dateStringHeight)
        drawDateRange()
    }

    /**
     * Draws the title, then the summary row beneath it. Each one advances yPos.
     */
    private fun drawHeader() {
        drawTitle()
        drawSummaryRow()
    }

    /**
     * Draws the status summary on the left and the Low/High range grid at the right edge, sharing
     * one band whose height is the taller of the two, with both bottom-aligned in it. For example,
     * a 60-unit summary and a 40-unit grid give a 60-unit band, with the grid moved down by 20.
     */
    private fun drawSummaryRow() {
        val canvas = pages[pageIndex].canvas

        // Counts per status
        val summaryLayout = buildSummary()

        // Table Headers
        val headers = buildColumnHeaders()
        // The grid has three rows: titles, then Low, then High. Each row's height is combined
        // across the label, systolic and diastolic cells of that row.
        val headerRowHeightTop =
            max(headers.first.height, headers.second.height)
        val headerRowHeightLow =
            maxOfThree(headers.third.height, headers.fifth.height, headers.seventh.height)
        val headerRowHeightHigh =
            maxOfThree(headers.fourth.height, headers.sixth.height, headers.eighth.height)
        val headerRowHeightBottom =
            headerRowHeightLow + headerRowHeightHigh
        val headerRowsHeight = headerRowHeightTop + headerRowHeightBottom

        val itemHeight = maxOf(summaryLayout.height, headerRowsHeight)

        // Draw Summary
        canvas.save()
        // The summary is moved down by the band height minus its own height, so its last line ends
        // at the band bottom.
        canvas.translate(0f, (yPos + itemHeight - summaryLayout.height).toFloat())
        summaryLayout.draw(canvas)
        canvas.restore()


        // Draw Headers
        canvas.save()
        // Drawing starts at the High row's top, 40 units in from the right edge. From there it
        // steps left 30 units per column and up by the row heights.
        canvas.translate(
            (canvas.width - 40).toFloat(),
            (yPos + (itemHeight - headerRowsHeight) + headers.first.height + headers.third.height).toFloat()
        )
        // Order of cells drawn: High row from right to left (diastolic max, systolic max, label),
        // Low row from left to right (label, systolic min, diastolic min), then the titles DIA and
        // SYS. The DIA column ends up at width - 40, the SYS column at width - 70 and the labels
        // at width - 100.
        headers.apply {
            eighth.draw(canvas)
            canvas.translate(-30f, 0f)
            sixth.draw(canvas)
            canvas.translate(-30f, 0f)
            fourth.draw(canvas)

            canvas.translate(0f, -third.height.toFloat())
            third.draw(canvas)
            canvas.translate(30f, 0f)
            fifth.draw(canvas)
            canvas.translate(30f, 0f)
            seventh.draw(canvas)

            canvas.translate(0f, -second.height.toFloat())
            second.draw(canvas)
            canvas.translate(-30f, 0f)
            first.draw(canvas)
        }
        canvas.restore()

        yPos += itemHeight
    }

    /**
     * Draws one bordered table row of six cells at yPos, starting a new page first if it would
     * cross pageBottom. The row height is twice the padding plus the tallest cell; for example,
     * padding 3 with a tallest cell of 12 gives 18.
     */
    private fun drawRecordRow(
        timeLayout: StaticLayout,
        statusLayout: StaticLayout,
        systolicLayout: StaticLayout,
        diastolicLayout: StaticLayout,
        pulseLayout: StaticLayout,
        tagsLayout: StaticLayout,
        padding: Int,
    ) {
        val rowHeight = padding * 2 + maxHeight(
            timeLayout, statusLayout,
            systolicLayout, diastolicLayout,
            pulseLayout, tagsLayout
        )

        // Switch to new page if the height is not enough
        if (pageBottom - yPos < rowHeight) {
            finishPage()
            startPage()
        }

        // Paint
        val borderPaint = Paint().apply {
            strokeWidth = 0.3f
            color = 0xFFB9B9B9.toInt()
        }



        // >>> Save
        val canvas = pages[pageIndex].canvas
        canvas.save()
        canvas.translate(0f, yPos.toFloat())

        // Draw lines
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, borderPaint)
        canvas.drawLine(
            0f,
            rowHeight.toFloat(),
            canvas.width.toFloat(),
            rowHeight.toFloat(),
            borderPaint
        )


        // The cells are drawn offset by the padding, so the vertical lines extend from -padding to
        // rowHeight - padding to cover the full row.
        canvas.translate(0f, padding.toFloat())

        // Time
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        timeLayout.draw(canvas)
        // Each step to the right equals the column width used when building that cell's layout.
        // Changing one width without the other misaligns the borders.
        canvas.translate(70f, 0f)
        // Status
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        statusLayout.draw(canvas)
        canvas.translate(120f, 0f)
        // Systolic
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        systolicLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Diastolic
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        diastolicLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Pulse
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        pulseLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Tags
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        tagsLayout.draw(canvas)
        canvas.translate(220f, 0f)
        // The closing right border sits at 560, the sum of the six column widths.
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        // <<< Restore
        canvas.restore()

        yPos += rowHeight
    }

    /**
     * Same as drawRecordRow, but each cell is first filled with a light gray rectangle. Only the
     * per-day table header is drawn through this.
     */
    private fun drawShadedRecordRow(
        timeLayout: StaticLayout,
        statusLayout: StaticLayout,
        systolicLayout: StaticLayout,
        diastolicLayout: StaticLayout,
        pulseLayout: StaticLayout,
        tagsLayout: StaticLayout,
        padding: Int,
    ) {
        val rowHeight = padding * 2 + maxHeight(
            timeLayout, statusLayout,
            systolicLayout, diastolicLayout,
            pulseLayout, tagsLayout
        )

        // Switch to new page if the height is not enough
        if (pageBottom - yPos < rowHeight) {
            finishPage()
            startPage()
        }

        // Paint
        val borderPaint = Paint().apply {
            strokeWidth = 0.3f
            color = 0xFFB9B9B9.toInt()
        }
        // A fixed ARGB light gray used for the header background.
        val shadeColor = 0xfff0f0f0.toInt()
        val shadePaint = Paint().apply {
            color = shadeColor
        }


        // >>> Save
        val canvas = pages[pageIndex].canvas
        canvas.save()
        canvas.translate(0f, yPos.toFloat())

        // Draw lines
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, borderPaint)
        canvas.drawLine(
            0f,
            rowHeight.toFloat(),
            canvas.width.toFloat(),
            rowHeight.toFloat(),
            borderPaint
        )


        canvas.translate(0f, padding.toFloat())

        // Time
        canvas.drawRect(0f, -padding.toFloat(), 70f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        timeLayout.draw(canvas)
        canvas.translate(70f, 0f)
        // Status
        canvas.drawRect(0f, -padding.toFloat(), 120f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        statusLayout.draw(canvas)
        canvas.translate(120f, 0f)
        // Systolic
        canvas.drawRect(0f, -padding.toFloat(), 50f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        systolicLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Diastolic
        canvas.drawRect(0f, -padding.toFloat(), 50f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        diastolicLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Pulse
        canvas.drawRect(0f, -padding.toFloat(), 50f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        pulseLayout.draw(canvas)
        canvas.translate(50f, 0f)
        // Tags
        canvas.drawRect(0f, -padding.toFloat(), 220f, rowHeight - padding.toFloat(), shadePaint)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        tagsLayout.draw(canvas)
        canvas.translate(220f, 0f)
        canvas.drawLine(0f, -padding.toFloat(), 0f, rowHeight - padding.toFloat(), borderPaint)
        // <<< Restore
        canvas.restore()

        yPos += rowHeight
    }

    /**
     * Draws the uppercased summary title, centered, 10 units below yPos, then advances yPos by
     * twice the title's height, which leaves a gap of one title height before the summary.
     */
    private fun drawTitle() {
        val canvas = pages[pageIndex].canvas

        // Summary title
        val reportText = context.getString(R.string.SummaryTitle)
            .run {
                // Uppercased with the root locale, so the result does not depend on
                // locale-specific case rules.
                uppercase(Locale.ROOT)
            }
        val reportTextPaint = TextPaint().apply {
            textSize = 20f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        val reportTextLayout = StaticLayout.Builder.obtain(
            reportText,
            0,
            reportText.length,
            reportTextPaint,
            canvas.width
        ).build()

        // Draw
        val x = canvas.width / 2f
        val y = yPos + 10f
        canvas.save()
        canvas.translate(x, y)
        reportTextLayout.draw(canvas)
        canvas.restore()

        yPos += reportTextLayout.height * 2
    }


    /**
     * Draws one table per day: the date header, the shaded column titles, then one row per record,
     * with 10 units of space after each day.
     */
    private fun drawRecords() {
        for (dayGroup in recordsGroupByDay) {
            val epochDay = dayGroup.first
            dayGroup.second.forEachIndexed { index, item ->
                val layouts = buildRecordLayouts(item)
                // Before the first record of a day, the date header, the titles and that first row
                // are checked together against the remaining height, so a date header never sits
                // alone at the bottom of a page.
                if (index == 0) {
                    val dateHeaderLayout = buildDateHeader(epochDay)
                    val headers = buildTableHeaders()
                    // Switch to new page if the height is not enough
                    val pageRest = pageBottom - yPos
                    val headersHeight = headers.run {
                        // The extra 8 units allow for the header row's padding of 4 on each side.
                        maxHeight(first, second, third, fourth, fifth, sixth) + 8
                    }
                    val rowHeight = maxHeight(
                        layouts.first, layouts.second,
                        layouts.third, layouts.fourth,
                        layouts.fifth, layouts.sixth
                    ) + 8
                    val neededHeight = (dateHeaderLayout.height + headersHeight + rowHeight)
                    if (neededHeight > pageRest) {
                        finishPage()
                        startPage()
                    }

                    pages[pageIndex].canvas.apply {
                        save()
                        translate(0f, yPos.toFloat())
                        dateHeaderLayout.draw(this)
                        restore()
                    }
                    // A 2-unit gap separates the date line from the column titles.
                    yPos += dateHeaderLayout.height + 2
                    headers.let {
                        drawShadedRecordRow(
                            it.first,
                            it.second,
                            it.third,
                            it.fourth,
                            it.fifth,
                            it.sixth,
                            4
                        )
                    }

                }

                // Every record, including the first of each day, is drawn as an unshaded row with
                // padding 3. The row drawer does its own page-fit check.
                drawRecordRow(
                    layouts.first, layouts.second,
                    layouts.third, layouts.fourth,
                    layouts.fifth, layouts.sixth,
                    3
                )
            }

            yPos += 10
        }
    }

    /**
     * Draws the two-line uppercased report title centered at the very top of the canvas and
     * returns its height. yPos is left for drawHeaderBlock to advance.
     */
    private fun drawReportHeader(): Int {
        val canvas = pages[pageIndex].canvas

        // report header
        val text = buildString {
            append(context.getString(R.string.HeaderTitle).uppercase(Locale.ROOT))
            append("\n")
            append(context.getString(R.string.HeaderSubtitle).uppercase(Locale.ROOT))
        }
        val paint = TextPaint().apply {
            textSize = 20f
            color = Color.BLACK
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        val layout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            paint,
            canvas.width
        ).build()

        // Draw
        val x = canvas.width / 2f
        val y = 0f
        canvas.save()
        canvas.translate(x, y)
        layout.draw(canvas)
        canvas.restore()

        return layout.height
    }


    /**
     * Finishes only the current page. Earlier pages were already finished when their successors
     * were started.
     */
    private fun finishPage() {
        pdfDocument.finishPage(pages[pageIndex])
    }

    /**
     * Orders records newest first by comparing the second record's time against the first's. This
     * gives the descending order that write relies on for day grouping.
     */
    class RecordTimeComparator : Comparator<BloodPressure> {
        override fun compare(
            record1: BloodPressure,
            record2: BloodPressure
        ): Int {
            return compareValues(record2.createAt, record1.createAt)
        }
    }

    /**
     * Draws the whole report and writes it to the URI. If the resolver returns no output stream,
     * nothing is written and no error is raised.
     */
    @Throws(IOException::class)
    fun write(
        uri: Uri,
        dateRange: Pair<Date?, Date?>,
        records: List<BloodPressure>
    ) {
        // These assignments must come first, because the draw methods read these lateinit fields.
        this.dateRange = dateRange
        this.records = records
        // groupBy keeps the order in which keys first appear, so after the newest-first sort the
        // days are also newest first, and records within a day stay newest first.
        recordsGroupByDay = records
            .sortedWith(RecordTimeComparator())
            .groupBy { it.createAt.toEpochDay() }
            .let { it.toList() }

        // Create an instance of PdfDocument
        pdfDocument = PdfDocument()

        // The page steps must run in this order, since each one starts where the previous step
        // left yPos.
        try {
            startPage()

            drawHeaderBlock()

            // Draw title and summary
            drawHeader()

            // Draw Divider
            drawDivider()

            // Records
            drawRecords()

            // The last page is finished before writeTo, because the document is written only after
            // its pages are finished.
            finishPage()


            // Write the PDF document to the file
            app.contentResolver.openOutputStream(uri)
                ?.use { pdfDocument.writeTo(it) }
        } finally {
            // close refuses a document with an open page, so a page left open is finished first.
            runCatching { finishPage() }
            // Close the PdfDocument
            pdfDocument.close()
        }
    }

    companion object
}
