/*
 * Shows a discount offer for the lifetime purchase in a dialog, but only while the owned-products
 * map from BillingManager is empty. IAPDiscountDialog decides whether to show anything and logs
 * analytics. It also builds the close and purchase callbacks and passes them to
 * IAPDiscountDialogContent, which lays out the header image, close icon, title, price card and
 * purchase button. LifetimeDiscountPackage reads both prices once and shows the regular price
 * struck through above the discounted one. A badge sits over the card's top-end corner. A
 * successful purchase logs an event and dismisses the dialog; a failure shows the error message as
 * a toast.
 */
package app.iap.component

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.R
import app.ads.IapProducts
import app.billing.BillingManager
import app.ui.modifier.clipCircle
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.theme.buttonTextStyle
import app.ui.theme.cardBorderColor
import app.ui.theme.headlineTextStyle
import app.ui.theme.labelTextStyle
import app.ui.theme.priceTextStyle
import app.ui.theme.tagBackgroundColor
import app.ui.theme.tagTextStyle
import app.ui.theme.textStyle
import app.ui.window.findActivity
import app.util.EventLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

@Composable
fun IAPDiscountDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
) {
    // Returning before the flow is collected means nothing is subscribed while the dialog is
    // hidden.
    if (!show) return
    // Because the owned map is collected as state, any change to it recomposes this function, so
    // ownership is rechecked on each emission.
    val map = BillingManager.getOwnedFlow().collectAsState().value
    val isPurchased = map.isNotEmpty()
    // Any owned entry hides the dialog, not just the discounted product, and this happens even if
    // onSuccess never runs.
    if (isPurchased) return
    Dialog(onDismissRequest = onDismissRequest) {
        val context = LocalContext.current
        // A Unit key runs this once each time the dialog enters composition, so recompositions do
        // not log "discount_dialog" again.
        LaunchedEffect(Unit) {
            EventLogger.logEvent("discount_dialog")
        }

        // Logs the close click before dismissing, so the event is recorded even though the dialog
        // is removed right after.
        val onClose: () -> Unit = {
            EventLogger.logEvent("discount_dialog_close_click")
            onDismissRequest()
        }
        // The activity is resolved from the dialog's context at click time and passed to
        // BillingManager.launchPurchase. Failure messages are shown as short toasts on that same
        // context.
        val onPurchase = {
            val productId = IapProducts.lifetimeDiscount
            val activity = context.findActivity()
            EventLogger.logEvent("discount_dialog_purchase_click")
            Log.d(
                "EventTracking",
                "logEvent: iap_purchase_click with " + ParametersBuilder().apply {
                    // The logcat line rebuilds the same two parameters that go to Firebase below;
                    // keep both lists in step when changing them.
                    param("store_type", "Store")
                    param("productId", productId.productId)
                }.bundle
            )
            Firebase.analytics.logEvent("iap_purchase_click") {
                param("store_type", "Store")
                param("productId", productId.productId)
            }
            BillingManager.launchPurchase(
                activity = activity,
                billingItem = productId,
                onFailure = { errorMessage ->
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                },
                onSuccess = {
                    Log.d(
                        "EventTracking",
                        "logEvent: iap_purchase_success with " + ParametersBuilder().apply {
                            param("store_type", "Store")
                            param("productId", productId.productId)
                        }.bundle
                    )
                    Firebase.analytics.logEvent("iap_purchase_success") {
                        param("store_type", "Store")
                        param("productId", productId.productId)
                    }
                    onDismissRequest()
                },
            )
        }

        // Only the two callbacks cross into the layout, which keeps billing and analytics out of
        // the UI composables.
        IAPDiscountDialogContent(
            onClose = onClose,
            onPurchase = onPurchase
        )
    }
}

@Composable
private fun IAPDiscountDialogContent(
    onClose: () -> Unit,
    onPurchase: () -> Unit,
) {
    // The children are stacked in a Box: the header image first, then the close icon over its
    // top-end corner, then the column of content.
    Box(
        Modifier
            .fillMaxWidth()
            .rounded(32.dp)
            .background(Color.White)
    ) {
        Image(
            painter = painterResource(R.drawable.bg_discount_dialog),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // The white tint assumes the icon sits on the header image rather than on the white
        // background.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            modifier = Modifier
                .padding(24.dp)
                .align(Alignment.TopEnd)
                .rippleClickable(onClick = { onClose() }),
            tint = Color.White
        )
        // The two paddings add up. The content starts 200 + 24 = 224dp from the top and sits 20dp
        // from each side, which leaves the header image area clear.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 200.dp)
                .padding(vertical = 24.dp, horizontal = 20.dp)
        ) {
            Text(
                text = stringResource(R.string.discount_dialog_title),
                style = headlineTextStyle,
                color = Color.Black,
                fontStyle = FontStyle.Italic,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center
            )
            LifetimeDiscountPackage(Modifier.padding(top = 20.dp))
            // The whole 60dp-high box is the click target, not just the label. remember keeps one
            // gradient brush across recompositions.
            Box(
                Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .height(60.dp)
                    .rounded(24.dp)
                    .clickable(onClick = { onPurchase() })
                    .background(
                        remember {
                            // The gradient runs left to right between the two fixed blues.
                            Brush.horizontalGradient(listOf(Color(0xFF15BBEF), Color(0xFF5BD6FD)))
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.purchase),
                    color = Color.White,
                    style = buttonTextStyle
                )
            }
        }
    }
}

/**
 * The opt-in is needed for basicMarquee, which is used on the price texts.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LifetimeDiscountPackage(modifier: Modifier = Modifier) {
    // remember has no keys, so each price is read once on first composition. If a price changes
    // later, the text stays stale until the dialog is shown again.
    val normalPrice = remember { BillingManager.getPrice(IapProducts.lifetime) }
    val discountPrice = remember { BillingManager.getPrice(IapProducts.lifetimeDiscount) }
    Box(modifier = modifier) {
        Column(
            Modifier
                .fillMaxWidth()
                .rounded(32.dp)
                .border(4.dp, cardBorderColor, RoundedCornerShape(32.dp))
                .background(Color(0xFFF2FCFF))
                .padding(top = 25.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_lifetime),
                contentDescription = null,
                modifier = Modifier.height(18.dp)
            )
            Row(
                Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.lifetime),
                    style = labelTextStyle,
                    color = Color.Black
                )
                // This percentage is fixed text; it is not derived from the two prices shown
                // below.
                Text(
                    text = "-50%",
                    style = tagTextStyle,
                    color = Color.White,
                    modifier = Modifier
                        .clipCircle()
                        .background(tagBackgroundColor)
                        .padding(vertical = 2.dp, horizontal = 6.dp)
                )
            }
            // This is a 2dp divider whose gradient fades to transparent at both ends and peaks
            // with a translucent blue in the middle.
            Spacer(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(
                        remember {
                            Brush.horizontalGradient(
                                0.0f to Color.Transparent,
                                0.5f to Color(0x407ADAFF),
                                1.0f to Color.Transparent
                            )
                        }
                    )
            )
            // The fixed 90dp height keeps the card the same size however long the price strings
            // are.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With maxLines 1 and basicMarquee, a price too wide for the card scrolls sideways
                // instead of wrapping. Int.MAX_VALUE iterations make it loop for as long as it is
                // shown.
                Text(
                    text = normalPrice,
                    style = priceTextStyle,
                    color = Color.Black,
                    textDecoration = TextDecoration.LineThrough,
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    maxLines = 1
                )
                Text(
                    text = discountPrice,
                    style = headlineTextStyle,
                    color = Color.Black,
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    maxLines = 1
                )
            }
        }
        // The badge is capped at 80dp on both axes and aligned to the outer Box's top-end corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .sizeIn(maxWidth = 80.dp, maxHeight = 80.dp)
                // Shift the badge so it overlaps the card's top-end corner.
                .graphicsLayer {
                    // Translation is a third of the badge's own size. An 80dp badge moves about
                    // 26.7dp right and 26.7dp up. Because graphicsLayer changes only drawing, the
                    // card's layout is not affected.
                    translationX = size.width / 3
                    translationY = -size.height / 3
                },
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize makes the image fill the Box without adding to its measured size, so
            // the Box is sized by the text and its padding, within the 80dp cap.
            Image(
                painter = painterResource(R.drawable.bg_badge),
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .aspectRatio(1.0f),
                contentScale = ContentScale.Fit
            )
            // The label is uppercased when composed, so the case used in the string resource does
            // not matter.
            Text(
                text = stringResource(R.string.discount_badge).uppercase(),
                style = textStyle(8, 900, Color.White, 8),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp)
            )
        }
    }
}
