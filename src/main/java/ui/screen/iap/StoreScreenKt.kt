/*
 * Draws a full-screen purchase page inside BaseScreen with an empty top bar: a close icon, three
 * feature tiles floated over the upper area, and a bottom-anchored column with a title row, a
 * benefit pager, the package picker, a continue button, a note and two legal links. StoreScreen
 * owns one piece of state, the boolean priceType. storePackages reads it as its selection and
 * writes it back through onPackageClick, the continue button hands its current value to onSelect,
 * and the note's color follows it. StoreMedicalItem renders each feature tile from a drawable and
 * a string resource.
 */
package ui.screen.iap

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.R
import app.iap.component.StoreProBenefitPager
import app.iap.component.storePackages
import app.ui.base.BaseScreen
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.rounded
import app.ui.theme.colorPrimary
import app.ui.theme.createTextStyle
import app.ui.theme.labelSmallBoldStyle
import app.ui.theme.labelSmallStyle
import app.ui.theme.linkTextStyle
import app.ui.theme.titleSmallStyle
import app.util.UrlOpener
import app.util.logEvent

/**
 * All three parameters have defaults, so the screen can be called with no arguments; isPurchased
 * is passed straight to storePackages as showDiscount and is read nowhere else.
 */
@Composable
fun StoreScreen(
    isPurchased : Boolean = false,
    onBackClick: () -> Unit = {},
    onSelect: (Boolean) -> Unit = {}
) {
    val context = LocalContext.current
    // Starts true, so the continue button reports true to onSelect until the user picks another
    // package; plain remember keeps the choice across recompositions but not across configuration
    // changes, unlike rememberSaveable.
    var priceType by remember { mutableStateOf(true) }

    BaseScreen(
            topBar = {},
    ) {
        // A Box lets the close icon, the floating tiles and the bottom column overlap, each placed
        // by its own align modifier; later children draw over earlier ones where they meet.
        Box(modifier = Modifier.fillMaxSize()) {
            // rippleClickable comes after padding and size, so the touch target is the 32dp icon
            // itself and not the 12dp top and 20dp end padding around it.
            Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = stringResource(id = R.string.close),
                    modifier = Modifier
                            .padding(top = 12.dp, end = 20.dp)
                            .align(Alignment.TopEnd)
                            .size(32.dp)
                            .rippleClickable { onBackClick() },
                    tint = Color.White
            )
            // BiasAlignment maps -1..1 onto the free space of the Box, with offset = free space /
            // 2 × (1 + bias); y = -0.9 gives (1 - 0.9) / 2 = 5% of the free height below the top,
            // and x = 0 centers the tile.
            StoreMedicalItem(iconRes = R.drawable.ic_store_feature_top, titleRes = R.string.store_feature_top, modifier = Modifier.align(BiasAlignment(0f, -0.9f)))
            // With y = -0.5 the tile sits a quarter of the free height down (1 - 0.5 = 0.5,
            // halved), and x = -0.9 puts it 5% of the free width from the left; the next tile
            // mirrors it on the right with x = 0.9.
            StoreMedicalItem(iconRes = R.drawable.ic_store_feature_left, titleRes = R.string.store_feature_left, modifier = Modifier.align(BiasAlignment(-0.9f, -0.5f)))
            StoreMedicalItem(
                    iconRes = R.drawable.ic_store_feature_right,
                    titleRes = R.string.store_feature_right,
                    modifier = Modifier.align(BiasAlignment(0.9f, -0.5f))
            )

            // Anchored to the bottom, this column grows upward as its content grows; the Box does
            // not stack children, so on a short screen it can overlap the tiles above.
            Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // IntrinsicSize.Max makes the row as tall as its tallest child's maximum intrinsic
                // height; the title has weight 1f, so it gets the width left after the 69dp badge
                // and the 8dp gap and wraps inside it.
                Row(
                        modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                            text = stringResource(id = R.string.store_title),
                            modifier = Modifier.weight(1f),
                            style = labelSmallBoldStyle(),
                            color = Color.Black,
                            textAlign = TextAlign.Center
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_pro_badge),
                        contentDescription = "Pro",
                        modifier = Modifier.width(69.dp)
                    )
                }


                StoreProBenefitPager(modifier = Modifier.padding(top = 12.dp))

                // Store packages section
                storePackages(
                    showDiscount = isPurchased,
                    isSelected = priceType,
                    onPackageClick = { priceType = it },
                    modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 20.dp)
                )

                // Padding comes first, so the 20dp sides and 24dp top lie outside the clickable
                // and painted area; only the inner 60dp-high box responds. The click reads
                // priceType at tap time, so it sends whichever package is selected then.
                Box(
                        modifier = Modifier
                                .padding(start = 20.dp, top = 24.dp, end = 20.dp)
                                .fillMaxWidth()
                                .height(60.dp)
                                .rounded(24.dp)
                                .clickable { onSelect(priceType) }
                                .background(
                                        remember {
                                            // remember builds the gradient once for this call site
                                            // instead of allocating a new Brush on every
                                            // recomposition; the colors are constants, so no keys
                                            // are needed.
                                            Brush.horizontalGradient(
                                                    listOf(Color(0xFF15BBEF), Color(0xFF5BD6FD))
                                            )
                                        }
                                ),
                        contentAlignment = Alignment.Center
                ) {
                    Text(
                            text = stringResource(id = R.string.store_continue),
                            style = labelSmallStyle(),
                            color = Color.White
                    )
                }


                // The note is black only while priceType is false and gray while it is true, so
                // its color changes as the user switches packages.
                Text(
                        text = stringResource(id = R.string.store_subscription_note),
                        modifier = Modifier.padding(top = 10.dp),
                        style = titleSmallStyle(),
                        color = if (!priceType) Color.Black else Color.Gray
                )

                // spacedBy with CenterHorizontally keeps the two links 24dp apart and centers the
                // pair within the full width.
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)
                ) {
                    Text(
                            text = stringResource(id = R.string.terms_of_use),
                            style = linkTextStyle(),
                            color = colorPrimary(),
                            textDecoration = TextDecoration.Underline,
                            modifier = Modifier.clickable {
                                // The event is logged before the page is opened, so it is recorded
                                // even if opening the link throws.
                                logEvent("store_scr_terms_click")
                                UrlOpener.openUrl(context, "https://app-legal.example/terms")
                            }
                    )

                    Text(
                            text = stringResource(id = R.string.privacy_policy),
                            style = linkTextStyle(),
                            color = colorPrimary(),
                            textDecoration = TextDecoration.Underline,
                            modifier = Modifier.clickable {
                                // Same order as the terms link: log first, then open the page with
                                // the context read from LocalContext at the top of StoreScreen.
                                logEvent("store_scr_policy_click")
                                UrlOpener.openUrl(context, "https://app-legal.example/privacy")
                            }
                    )
                }
            }
        }
    }

}

/**
 * Draws one fixed 82dp square tile. The shadow gets a 20dp rounded shape, matching the 20dp passed
 * to rounded just before the white background. The title string doubles as the icon's content
 * description. The 36dp icon, the 4dp gap and one line of text all have to fit within the 82dp
 * height.
 */
@Composable
fun StoreMedicalItem(
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        modifier: Modifier = Modifier
) {
    Column(
            modifier = modifier
                    .size(82.dp)
                    .outerShadow(
                            blurRadius = 6.dp,
                            strokeWidth = 2.dp,
                            color = Color.Black.copy(alpha = 0.30f),
                            shape = RoundedCornerShape(20.dp)
                    ).rounded(20.dp)
                    .background(Color.White),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
                painter = painterResource(iconRes),
                contentDescription = stringResource(id = titleRes),
                modifier = Modifier.size(36.dp)
        )
        // maxLines = 1 stops a long title from wrapping to extra lines inside the fixed-size tile;
        // size 10 and weight 400 come through createTextStyle.
        Text(
                text = stringResource(id = titleRes),
                maxLines = 1,
                style = createTextStyle(fontSize = 10, fontWeight = 400, color = Color.Black)
        )
    }
}
