package app.scan.analysis

import app.scan.detection.ScanOutput

/** Result of analysing one camera frame; null when the frame was skipped. */
typealias AnalysisResult = ScanOutput?
