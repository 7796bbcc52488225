package app.chart2

/** One pie slice: the status it stands for and its share of the readings, in percent. */
data class PieChartData(val pieDefine: PieDefine, val percent: Float)
