/*
 * Shows an image cropper for an image whose URI comes in as a navigation argument, using a
 * ScanViewModel shared with the hosting activity. The image is loaded into that view model on
 * attach, its cropper is rendered, and both buttons leave the screen.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.cropper

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.ads.AdsProvider
import args.CropImageFragmentArgs
import app.ui.base.BaseComposeFragment
import app.cropper.CropImageContent
import app.navigation2.FragmentNavigation
import app.scan.ScanViewModel

class CropImageFragment : BaseComposeFragment() {
    /**
     * Activity-scoped, so the loaded image and any crop started here outlive this fragment.
     */
    private val viewModel by activityViewModels<ScanViewModel>()
    private val args by navArgs<CropImageFragmentArgs>()

    @Composable
    override fun Content() {
        CropImageContent(
            imageCropper = viewModel.cropper,
            onAlternate = { navigateBack() },
            onConfirm = { onConfirmCrop() },
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, so the image is reloaded from the string argument each time.
        val imageUri = Uri.parse(args.imageUri)
        viewModel.loadImage(imageUri)
    }

    override fun onResume() {
        super.onResume()
        AdsProvider.getBannerAll().show(requireActivity())
    }

    private fun navigateBack() {
        FragmentNavigation.navigateUp(this)
    }

    private fun onConfirmCrop() {
        FragmentNavigation.navigateUp(this)
        viewModel.startCrop()
    }
}
