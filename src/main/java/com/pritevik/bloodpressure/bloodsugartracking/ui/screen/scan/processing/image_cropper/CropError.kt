package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.processing.image_cropper

import app.scan.cropper.CropResult

/** Why a crop gave no image: the picked image could not be decoded, or the crop could not be made. */
enum class CropError : CropResult {
    LoadingError,
    SavingError,
}
