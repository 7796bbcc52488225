/*
 * Renders medicine records into a multi-page Android PdfDocument and writes it to a content Uri.
 * It draws top-down with a shared vertical cursor `y` on the canvas of the current page
 * (`pages[pageIdx]`), and every draw step moves `y` down past what it drew. Before drawing a
 * block, the code compares its height with `pageBottom - y`; if the block does not fit, the page
 * is finished and a new one is started, which resets `y` and redraws the footer. `export` must run
 * first because it fills `records` and the day/time grouping that the other methods read. The
 * document is closed at the end of `export`, so this state serves a single export.
 */
package app.pdf

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord

import app.datetime.DateConverter
import app.datetime.DateTimeFormats
import app.datetime.toDate

import app.util.ContextLocales
import app.util.LocaleContextWrapper

import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds

import melrobex.FiveOfAKind
import melrobex.LayoutMath

import medicine.repository.AppSettings

import java.io.IOException
import java.time.LocalDate
import java.util.Date
import java.util.Locale

/**
 * Exports medicine records to a multi-page PDF: a header, then for each day a date
 * heading and, per time of day, a section with one row per dosage.
 * Every page gets a footer.
 */
class MedicinePdfExporter(
    private val app: App,
    private val settingsRepository: AppSettings
) {

    /**
     * Every `getString` and `getText` call below goes through this wrapped context, so labels
     * follow the language chosen in settings rather than the device language.
     */
    private val context: Context = LocaleContextWrapper(app)
        .wrapWithLanguage(settingsRepository.language)
    private val locale = ContextLocales.primaryLocale(context)
    /**
     * This is read once from the wrapped context and chooses between the 24-hour and 12-hour time
     * format in `buildMedicineTitle`.
     */
    private val is24Hour = DateFormat.is24HourFormat(context)

    companion object {
        private const val PAGE_WIDTH = 600
        // The five column widths used in `drawRow` (70 + 140 + 210 + 70 + 70) add up to 560, which
        // is PAGE_WIDTH minus both margins.
        private const val PAGE_HEIGHT = 800 + 45
        private const val PAGE_MARGIN = 20
        // This is extra space that `drawSection` requires below the title and header row before it
        // keeps them on the current page.
        private const val PADDING = 8
    }

    /**
     * Every started page is kept here, and `pageIdx` is set to the last index, so draw calls
     * always target the newest page.
     */
    private val pages = mutableListOf<PdfDocument.Page>()
    private var pageIdx = 0
    /**
     * `y` is the next free vertical position, measured from the canvas top. `pageBottom` is the
     * lowest position content may reach before the footer area.
     */
    private var y = 0
    private var pageBottom = 0

    private val document = PdfDocument()
    private lateinit var records: List<MedicineRecord>
    /**
     * Each entry pairs an epoch day with its time-of-day sections, and each section holds that
     * day's records for one `timeOfDay` value.
     */
    private lateinit var recordsByDayAndTime: List<Pair<Long, List<Pair<Int, List<MedicineRecord>>>>>

    @Throws(IOException::class)
    suspend fun export(records: List<MedicineRecord>, uri: Uri) {
        // This list is kept only for `drawDateRange`, which needs the earliest and latest day
        // across all records.
        this.records = records

        // Group by day (newest first), then by time of day within each day.
        val byDate = records.groupBy { it.epochDay }.toList()
            .sortedWith { (k1, _), (k2, _) -> k2.compareTo(k1) }
        // `groupBy` preserves first-seen order, so time sections appear in the order their first
        // record appears in the day's list. Days are already sorted descending: for example, days
        // 19001 and 19000 come out in that order.
        recordsByDayAndTime = byDate.map { (epochDay, dayRecords) ->
            epochDay to dayRecords.groupBy { it.timeOfDay }.toList()
        }

        try {
            // Only the first page is started here, and `finishPage` below closes only the last
            // page. Pages in between are finished by the page-break checks as they happen.
            startPage()
            drawHeader()
            drawDivider()
            drawRecords()
            finishPage()

            // If the resolver returns a null stream, the safe call skips `writeTo` and nothing is
            // written.
            app.contentResolver.openOutputStream(uri)?.use { document.writeTo(it) }
        } finally {
            // The document is closed on both success and failure, so a later call on this instance
            // cannot reuse it.
            document.close()
        }
    }

    private fun startPage() {
        // The content rect leaves 20 units on each side and 40 units at the top and bottom of the
        // 600 × 845 page.
        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1)
            .setContentRect(Rect(PAGE_MARGIN, 40, PAGE_WIDTH - PAGE_MARGIN, PAGE_HEIGHT - 40))
            .create()
        val page = document.startPage(pageInfo)
        pages.add(page)
        pageIdx = pages.lastIndex
        y = 0
        // `pageBottom` starts at the full canvas height, and `drawFooter` then shrinks it. The
        // footer has to be drawn after `pageIdx` is updated because it reads the current page's
        // canvas.
        pageBottom = page.canvas.height
        drawFooter()
    }

    private fun finishPage() {
        document.finishPage(pages[pageIdx])
    }

    // --- Header ---

    private fun drawHeader() {
        val logos = drawLogos()
        val title = drawTitle()
        val report = drawReportHeader()
        // The logos, title and report date sit side by side in the same top band and are drawn
        // from the canvas top. So `y` advances once, by `LayoutMath.maxOf` of the three heights,
        // rather than by their sum.
        y += LayoutMath.maxOf(logos, title, report)
        drawDateRange()
    }

    private fun drawLogos(): Int {
        val canvas = pages[pageIdx].canvas
        val size = 50
        val radius = 10f

        // The rounded-rect clip gives the first logo 10-unit rounded corners inside a 50 × 50
        // square at the origin.
        val clipPath = Path().apply {
            addRoundRect(0f, 0f, size.toFloat(), size.toFloat(), radius, radius, Path.Direction.CW)
        }
        canvas.save()
        canvas.clipPath(clipPath)
        canvas.drawBitmap(
            BitmapFactory.decodeResource(app.resources, DrawableRes.appLogo),
            null, Rect(0, y, size, size), null
        )
        canvas.restore()

        canvas.save()
        // The second logo is shifted 60 units right (50 × 1.2) and drawn without the clip into a
        // 50 × 68 box. The method still returns 50 as the logo height.
        canvas.translate(size * 1.2f, 0f)
        canvas.drawBitmap(
            BitmapFactory.decodeResource(app.resources, DrawableRes.appLogoTall),
            null, Rect(0, y, 50, size + 18), null
        )

        canvas.restore()
        return size
    }

    private fun drawTitle(): Int {
        val canvas = pages[pageIdx].canvas
        val mc = canvas.width / 2f
        // Uppercasing with Locale.ROOT makes the case mapping independent of the selected
        // language. The newline splits the two string resources onto separate lines.
        val title = "${context.getString(ResourceIds.reportTitleFirstLine).uppercase(Locale.ROOT)}\n${context.getString(ResourceIds.reportTitleSecondLine).uppercase(Locale.ROOT)}"
        val layout = newLayout(
            title,
            TextPaint().apply {
                textSize = 20f
                color = Color.BLACK
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.CENTER
            },
            canvas.width
        )
        canvas.save()
        // The layout is translated to the horizontal middle of the canvas, and the paint's CENTER
        // alignment then places the text relative to that point.
        canvas.translate(mc, 0f)
        layout.draw(canvas)
        canvas.restore()
        return layout.height
    }

    private fun drawReportHeader(): Int {
        val canvas = pages[pageIdx].canvas
        // This is the generation date, meaning today, and not a date taken from the records.
        val date = DateTimeFormats
            .createMonthDayYearFormat(ContextLocales.primaryLocale(context))
            .format(Date())
        val text = "${context.getString(ResourceIds.reportDateLabel)}\n$date"
        val layout = newLayout(
            text,
            TextPaint().apply {
                textSize = 10f
                color = Color.BLACK
                textAlign = Paint.Align.RIGHT
            },
            canvas.width
        )
        canvas.save()
        // The layout is translated to the right edge, and the RIGHT-aligned paint then draws the
        // text leftward from it.
        canvas.translate(canvas.width.toFloat(), 0f)
        layout.draw(canvas)
        canvas.restore()
        return layout.height
    }

    private fun drawDateRange() {
        val canvas = pages[pageIdx].canvas
        y += 10
        // With an empty record list both ends are null, and the range below falls back to today
        // for both dates. With days 19000 to 19005, the range runs from the first day to the last.
        val startDate = records.minOfOrNull { it.epochDay }?.let { LocalDate.ofEpochDay(it).toDate() }
        val endDate = records.maxOfOrNull { it.epochDay }?.let { LocalDate.ofEpochDay(it).toDate() }

        val text = SpannableStringBuilder().apply {
            append(context.getText(ResourceIds.dateRangeLabel), StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(": ")
            append(DateTimeFormats.createMonthDayYearFormat(locale).format(startDate ?: Date()))
            append(" ")
            // The spaced dash is drawn at 1.5 times the size so it stands out between the two
            // dates.
            append(" - ", RelativeSizeSpan(1.5f), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ")
            append(DateTimeFormats.createMonthDayYearFormat(locale).format(endDate ?: Date()))
        }
        val layout = newLayout(
            text,
            TextPaint().apply {
                textSize = 10f
                color = Color.BLACK
            },
            canvas.width,
            align = Layout.Alignment.ALIGN_CENTER
        )
        canvas.save()
        canvas.translate(0f, y.toFloat())
        layout.draw(canvas)
        canvas.restore()

        // The 10 units added here, together with the 10 added before drawing, give equal spacing
        // above and below the range line.
        y += layout.height + 10
    }

    private fun drawDivider() {
        val canvas = pages[pageIdx].canvas
        val paint = Paint().apply {
            strokeWidth = 0.5f
            color = Color.BLACK
        }
        // The line sits 15 units below the previous content, and 15 more units are left below it
        // before the records start.
        y += 15
        canvas.drawLine(0f, y.toFloat(), canvas.width.toFloat(), y.toFloat(), paint)
        y += 15
    }

    // --- Footer ---

    private fun drawFooter() {
        val canvas = pages[pageIdx].canvas
        val text = context.getText(ResourceIds.footerNote)
        val layout = newLayout(
            text,
            TextPaint().apply {
                textSize = 10f
                color = 0xFF555555.toInt()
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
            },
            canvas.width
        )
        canvas.save()
        // The note is anchored to the very bottom of the canvas, and the separator line is drawn 5
        // units above the note's top.
        canvas.translate(0f, (canvas.height - layout.height).toFloat())
        layout.draw(canvas)
        canvas.translate(0f, -5f)

        canvas.drawLine(
            0f, 0f, canvas.width.toFloat(), 0f,
            Paint().apply { strokeWidth = 0.5f; color = Color.BLACK }
        )
        canvas.restore()
        // Content must stop 20 units above the footer text's top. For example, a 24-unit footer on
        // a canvas of height H gives `pageBottom = H - 44`.
        pageBottom -= layout.height + 20
    }

    // --- Records (date → time → dosage) ---

    // Builds the five cell layouts (status, type, name, amount, unit) for a single dosage row.
    private fun buildDosageLayouts(
        record: MedicineRecord,
        dosage: MedicineDosageRecord,
        taken: Boolean
    ): FiveOfAKind<StaticLayout, StaticLayout, StaticLayout, StaticLayout, StaticLayout> {
        val tBlack = TextPaint().apply { textSize = 10f; color = Color.BLACK }
        val tCol = TextPaint().apply {
            textSize = 10f
            // Green appears only for a dosage that is taken and not skipped. Skipped and untaken
            // dosages are both red.
            color = if (!dosage.skip && taken) 0xFF00B578.toInt() else 0xFFFD0014.toInt()
            typeface = Typeface.DEFAULT_BOLD
        }

        // `skip` is checked first, so a skipped dosage reads as skipped even when its record is
        // marked taken.
        val statusRes = when {
            dosage.skip -> ResourceIds.statusSkipped
            taken -> ResourceIds.statusTaken
            else -> ResourceIds.statusNotTaken
        }
        val takenLayout = newLayout(context.getString(statusRes), tCol, 70, align = Layout.Alignment.ALIGN_CENTER)
        // Only blood pressure and blood sugar have fixed labels. Any other type shows its
        // alternative name, or the generic Other name when that name is null or blank.
        val typeName = when (record.type) {
            PrescriptionType.BloodPressure -> context.getString(ResourceIds.bloodPressure)
            PrescriptionType.BloodSugar -> context.getString(ResourceIds.bloodSugar)
            else -> record.typeAlternativeName?.takeIf { it.isNotBlank() }
                ?: context.getString(PrescriptionType.Other.nameId)
        }
        val typeLayout = newLayout(typeName, tBlack, 140, indent = 4)
        val nameLayout = newLayout(dosage.name, tBlack, 210, indent = 4)
        // The value is formatted to two decimals using the default locale, which may use a comma
        // separator, and then trailing zeros and the separator are trimmed. For example, 1.50
        // becomes "1.5", 2.00 becomes "2" and 10.00 becomes "10".
        val amountLayout = newLayout(
            String.format("%.2f", dosage.amount).trimEnd('0').trimEnd('.', ','), tBlack, 70,
            align = Layout.Alignment.ALIGN_CENTER
        )
        val unitLayout = newLayout(context.getString(dosage.unit.nameId), tBlack, 70, align = Layout.Alignment.ALIGN_CENTER)
        return FiveOfAKind(takenLayout, typeLayout, nameLayout, amountLayout, unitLayout)
    }

    private fun drawRecords() {
        for ((epochDay, timeSections) in recordsByDayAndTime) {
            drawDateHeading(epochDay)
            for ((time, medicines) in timeSections) {
                // None taken; otherwise "all taken" unless an untaken record still has a non-skipped dosage.
                val noneTaken = medicines.none { it.taken }
                val allTaken = !noneTaken && medicines.none { !it.taken && it.dosages.any { d -> !d.skip } }
                // For example, with record A taken and record B untaken whose dosages are all
                // skipped, the section reads taken. If B has one non-skipped dosage, it reads
                // partly taken. If no record is taken, it reads not taken.
                val sectionTitle = when {
                    noneTaken && !allTaken -> context.getString(ResourceIds.statusNotTaken)
                    !noneTaken && allTaken -> context.getString(ResourceIds.sectionTaken)
                    else -> context.getString(ResourceIds.sectionPartlyTaken)
                }
                // The colors follow the same three cases as the title: red, green, and amber for
                // the mixed case.
                val titleColor = when {
                    noneTaken && !allTaken -> 0xFFFD0014.toInt()
                    !noneTaken && allTaken -> 0xFF00B578.toInt()
                    else -> 0xFFFFAB00.toInt()
                }
                drawSection(sectionTitle, titleColor, time)

                for (record in medicines) {
                    for (dosage in record.dosages) {
                        // Each dosage becomes its own row, and every dosage in a record shares
                        // that record's `taken` flag. The value holds the five cell layouts, not a
                        // boolean.
                        val taken = buildDosageLayouts(record, dosage, record.taken)
                        drawRow(
                            taken.first, taken.second, taken.third, taken.forth, taken.fifth,
                            borderPadding = 3, skipTopBorder = false
                        )
                    }
                }
                // Five units separate consecutive time sections, and the 10 below separate days.
                y += 5
            }
            y += 10
        }
    }

    private fun drawSection(title: String, titleColor: Int, time: Int) {
        val medicineTitle = buildMedicineTitle(title, titleColor, time)
        val headers = buildColumnHeaders()
        val headerLayouts = headers.run { arrayOf(first, second, third, forth, fifth) }

        // The title and the column headers are checked together so that a section title is never
        // left alone at the bottom of a page. Dosage rows do their own fit check in `drawRow`.
        if (medicineTitle.height + maxLayoutHeight(*headerLayouts) + PADDING > pageBottom - y) {
            finishPage()
            startPage()
        }

        val canvas = pages[pageIdx].canvas
        canvas.save()
        canvas.translate(0f, y.toFloat())
        medicineTitle.draw(canvas)
        canvas.restore()
        y += medicineTitle.height + 2

        // In `drawRow`, this flag only adds the gray background. The top line is drawn for both
        // header and dosage rows.
        drawRow(
            headers.first, headers.second, headers.third, headers.forth, headers.fifth,
            borderPadding = 4, skipTopBorder = true
        )
    }

    // Builds the heading row for a section: the status title in color followed by the time.
    private fun buildMedicineTitle(title: String, titleColor: Int, time: Int): StaticLayout {
        // The integer time goes through `DateConverter.toCalendar`, and the result is formatted
        // with the 24-hour or 12-hour pattern according to the wrapped context's setting.
        val timeStr = if (is24Hour) {
            DateTimeFormats.createTimeFormat(locale).format(DateConverter.toCalendar(time).time)
        } else {
            DateTimeFormats.createTime12hFormat(locale).format(DateConverter.toCalendar(time).time)
        }

        return newLayout(
            SpannableStringBuilder().apply {
                append(title, ForegroundColorSpan(titleColor), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("  -  ")
                append(timeStr, ForegroundColorSpan(Color.BLACK), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            },
            TextPaint().apply { textSize = 10f; typeface = Typeface.DEFAULT_BOLD },
            pages[pageIdx].canvas.width
        )
    }

    // Builds the five column-header layouts (status / type / name / amount / unit).
    private fun buildColumnHeaders(): FiveOfAKind<StaticLayout, StaticLayout, StaticLayout, StaticLayout, StaticLayout> {
        // Header text is 12 units and bold, while dosage cells use 10 units. The column widths
        // match those in `buildDosageLayouts`, so headers line up with their cells.
        val t = TextPaint().apply { textSize = 12f; color = Color.BLACK; typeface = Typeface.DEFAULT_BOLD }
        return FiveOfAKind(
            newLayout(context.getString(ResourceIds.columnStatus), t, 70, align = Layout.Alignment.ALIGN_CENTER),
            newLayout(context.getString(ResourceIds.columnType), t, 140, align = Layout.Alignment.ALIGN_CENTER),
            newLayout(context.getString(ResourceIds.columnName), t, 210, align = Layout.Alignment.ALIGN_CENTER),
            newLayout(context.getString(ResourceIds.columnAmount), t, 70, align = Layout.Alignment.ALIGN_CENTER),
            newLayout(context.getString(ResourceIds.columnUnit), t, 70, align = Layout.Alignment.ALIGN_CENTER)
        )
    }

    private fun drawDateHeading(epochDay: Long) {
        val layout = buildDateLabel(epochDay)
        // If the heading does not fit in the space left above the footer, it moves to a fresh
        // page, so a date is never split from the top of the page it labels.
        if (layout.height > pageBottom - y) {
            finishPage()
            startPage()
        }
        val canvas = pages[pageIdx].canvas
        canvas.save()
        canvas.translate(0f, y.toFloat())
        layout.draw(canvas)
        canvas.restore()
        // A 2-unit gap separates the date heading from the first section title.
        y += layout.height + 2
    }

    private fun buildDateLabel(epochDay: Long): StaticLayout {
        val canvas = pages[pageIdx].canvas
        val date = LocalDate.ofEpochDay(epochDay).toDate()
        val text = DateTimeFormats
            .createMonthDayYearFormat(locale)
            .format(date)
        // This layout is built directly and not through `newLayout`, so it uses the builder's
        // default left alignment and no indent.
        return StaticLayout.Builder.obtain(
            text, 0, text.length,
            TextPaint().apply { textSize = 12f; color = Color.BLACK; typeface = Typeface.DEFAULT_BOLD },
            canvas.width
        ).build()
    }

    /**
     * Draws a bordered row of five cells (status, type, name, amount, unit);
     * pass the header layouts for a header row, which gets a gray background.
     */
    private fun drawRow(
        takenLayout: StaticLayout,
        typeLayout: StaticLayout,
        nameLayout: StaticLayout,
        amountLayout: StaticLayout,
        unitLayout: StaticLayout,
        borderPadding: Int,
        skipTopBorder: Boolean
    ) {
        // The row height is the tallest cell plus padding above and below. For example, cells 12
        // and 24 units tall with padding 3 give a 30-unit row.
        val height = maxLayoutHeight(takenLayout, typeLayout, nameLayout, amountLayout, unitLayout) + borderPadding * 2
        // The row moves to a new page when the space left is smaller than its full height.
        // `startPage` resets `y` to 0, so the row is then drawn at the top.
        if (pageBottom - y < height) {
            finishPage()
            startPage()
        }

        val borderPaint = Paint().apply { strokeWidth = 0.3f; color = Color.BLACK }
        val canvas = pages[pageIdx].canvas

        // Gray background behind the header row, drawn before the borders.
        if (skipTopBorder) {
            canvas.save()
            canvas.translate(0f, y.toFloat())
            canvas.drawRect(
                0f, 0f, canvas.width.toFloat(), height.toFloat(),
                Paint().apply { color = 0xFFF0F0F0.toInt() }
            )
            canvas.restore()
        }

        canvas.save()
        canvas.translate(0f, y.toFloat())

        // Borders
        canvas.drawLine(0f, 0f, canvas.width.toFloat(), 0f, borderPaint)
        canvas.drawLine(0f, height.toFloat(), canvas.width.toFloat(), height.toFloat(), borderPaint)

        // Translating by the padding insets every cell's text. `topY` and `botY` then undo that
        // shift, so each vertical line spans the full row from 0 to `height` in row coordinates.
        canvas.translate(0f, borderPadding.toFloat())
        val topY = -borderPadding.toFloat()
        val botY = (height - borderPadding).toFloat()

        // Col 1: status (70px)
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)
        takenLayout.draw(canvas)
        // After the five column translations (70 + 140 + 210 + 70 + 70), the right border lands at
        // x = 560.
        canvas.translate(70f, 0f)

        // Col 2: type (140px)
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)
        typeLayout.draw(canvas)
        canvas.translate(140f, 0f)

        // Col 3: name (210px)
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)
        nameLayout.draw(canvas)
        canvas.translate(210f, 0f)

        // Col 4: amount (70px)
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)
        amountLayout.draw(canvas)
        canvas.translate(70f, 0f)

        // Col 5: unit (70px)
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)
        unitLayout.draw(canvas)
        canvas.translate(70f, 0f)

        // Right border
        canvas.drawLine(0f, topY, 0f, botY, borderPaint)

        canvas.restore()
        y += height
    }

    /**
     * Wraps text to the given width and returns its layout. The indent is applied to both left and
     * right, and the single-element arrays apply it to every line, so a 4-unit indent narrows a
     * 140-wide cell's text to 132.
     */
    private fun newLayout(
        text: CharSequence, paint: TextPaint, width: Int,
        align: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
        indent: Int = 0
    ): StaticLayout {
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(align)
        if (indent > 0) builder.setIndents(intArrayOf(indent), intArrayOf(indent))
        return builder.build()
    }

    /**
     * Returns 0 when called with no layouts, and never less than 0.
     */
    private fun maxLayoutHeight(vararg layouts: StaticLayout): Int {
        var max = 0
        for (layout in layouts) {
            if (layout.height > max) max = layout.height
        }
        return max
    }
}
