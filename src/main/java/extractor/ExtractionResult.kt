package extractor

/** The scan camera's name for the result of reading one frame. */
typealias ExtractionResult = app.scan.detection.ScanOutput
