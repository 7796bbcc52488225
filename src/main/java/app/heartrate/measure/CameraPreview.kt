/*
 * Shows a CameraX Preview inside Compose by wrapping one remembered PreviewView and routing the
 * preview's frames to that view's surface provider.
 */
package app.heartrate.measure

import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.modifier.clipRectangle

@Composable
fun CameraPreview(
    preview: Preview,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Remembered so recompositions reuse one view, which the AndroidView factory hands back.
    val previewView = remember {
        PreviewView(context)
    }

    // Keyed on preview, so a new Preview instance is connected to the same existing view.
    LaunchedEffect(preview) {
        preview.setSurfaceProvider(previewView.surfaceProvider)
    }

    AndroidView(
        factory = { previewView },
        modifier = modifier.clipRectangle()
    )
}
