/*
 * Renders a side-by-side chooser between a lifetime package card and a yearly package card.
 * storePackages gives both cards equal width and drives both highlights from one Boolean: true
 * highlights the lifetime card and false highlights the yearly card. A tap reports true or false
 * through onPackageClick, so the highlight only moves when the caller passes the new value back
 * in. Each card reads its formatted price from BillingManager once, when it first enters
 * composition. The lifetime card can also show a discounted price, a badge and a corner ribbon,
 * and both cards share the fading pinkWeek divider.
 */
package app.iap.component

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.R
import app.billing.BillingManager
import app.products.lifetimeDiscountProductId
import app.products.lifetimeProductId
import app.products.yearlyProductId
import app.ui.modifier.rounded
import app.ui.modifier.roundedSmall
import theme.AppColors
import theme.AppTypography
import java.util.Locale

// Thin divider that fades out towards both ends.
private val pinkWeek = Brush.horizontalGradient(
    0f to Color.Transparent,
    0.5f to Color(0x407ADAFF),
    1f to Color.Transparent,
)

/**
 * Draws the lifetime card: an icon, a title row with an optional badge, a divider and a
 * fixed-height price block, plus a ribbon overlaid on the card's top-end corner.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun lifetimeRow(
    isSelected: Boolean,
    showDiscount: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember has no keys, so the price string is fetched on first composition and kept; a later
    // change in BillingManager's value is not shown until this card leaves and re-enters
    // composition.
    val lifetimeTitle = remember { BillingManager.formattedPrice(lifetimeProductId) }
    // The discounted price is fetched even when showDiscount is false, but it is only displayed
    // when showDiscount is true.
    val lifetimeSubtitle = remember { BillingManager.formattedPrice(lifetimeDiscountProductId) }

    Box(modifier = modifier) {
        // clickable comes before padding, so the 25dp top padding is part of the tappable area and
        // taps anywhere on the card select it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .rounded(32.dp)
                .then(
                    if (isSelected) {
                        // The border modifier wraps the background, so the 4dp selection stroke is
                        // drawn over the light tint.
                        Modifier
                            .border(4.dp, AppColors.selectedBorder, RoundedCornerShape(32.dp))
                            .background(Color(0xFFF2FCFF))
                    } else {
                        // The unselected look has only a thin light-grey outline and no fill.
                        Modifier
                            .border(1.5.dp, Color(0xFFF2F2F2), RoundedCornerShape(32.dp))
                    }
                )
                .clickable { onClick() }
                .padding(top = 25.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the icon as decoration.
            Image(painter = painterResource(R.drawable.ic_package), contentDescription = null, modifier = Modifier.height(18.dp))
            Row(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.lifetime_package), style = AppTypography.packageTitle, color = Color.Black)
                // The badge text is fixed and is not derived from the two fetched prices.
                if (showDiscount) {
                    Text(
                        text = "-50%",
                        style = AppTypography.discountBadge,
                        color = Color.White,
                        modifier = Modifier
                            .roundedSmall()
                            .background(AppColors.discountBackground)
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    )
                }
            }
            // The padding comes before height and background, so the 24dp gap stays unpainted and
            // only the 2dp line below it shows the gradient.
            Spacer(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(brush = pinkWeek)
            )
            // The fixed 90dp height keeps the price area the same size whether it shows one line
            // or two, and the content is centred vertically within it.
            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
            ) {
                // With a discount, the regular lifetime price is shown struck through in label
                // style, and the discounted price appears beneath it in value style.
                if (showDiscount) {
                    // maxLines = 1 with basicMarquee makes a price that is too long scroll
                    // sideways instead of wrapping, and Int.MAX_VALUE keeps it scrolling.
                    Text(
                        text = lifetimeTitle,
                        style = AppTypography.priceLabel,
                        color = Color.Black,
                        textDecoration = TextDecoration.LineThrough,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        maxLines = 1
                    )
                    Text(
                        text = lifetimeSubtitle,
                        style = AppTypography.priceValue,
                        color = Color.Black,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        maxLines = 1
                    )
                } else {
                    // Without a discount, only the regular lifetime price is shown, in the larger
                    // value style.
                    Text(
                        text = lifetimeTitle,
                        style = AppTypography.priceValue,
                        color = Color.Black,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                        maxLines = 1
                    )
                }
            }
        }
        // Corner ribbon, shifted partly outside the card's top end.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .sizeIn(maxWidth = 80.dp, maxHeight = 80.dp)
                .graphicsLayer {
                    // The ribbon is shifted by a third of its own size, right and up. For an 80dp
                    // ribbon that is about 26.7dp each way, so it hangs past the card's corner. A
                    // graphicsLayer translation does not change layout, so the Row spacing is
                    // unaffected.
                    translationX = size.width / 3
                    translationY = -size.height / 3
                },
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize means the image follows the box size set by the text and its
            // padding, capped at 80dp by sizeIn. FillBounds stretches the image to that size.
            Image(
                painter = painterResource(R.drawable.bg_ribbon),
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .aspectRatio(1f),
                contentScale = ContentScale.FillBounds
            )
            // Locale.ROOT keeps the uppercasing the same on every device, instead of following
            // locale-specific rules such as the Turkish dotted i.
            Text(
                text = stringResource(R.string.ribbon_label).uppercase(Locale.ROOT),
                style = AppTypography.custom(8, 900, Color.White, 8),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
    }
}

/**
 * The yearly card gets the negation of isSelected, so exactly one of the two cards is highlighted
 * at any time.
 */
@Composable
fun storePackages(
    isSelected: Boolean,
    showDiscount: Boolean,
    onPackageClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier
    ) {
        // Each card has weight(1f), so the two cards split the Row's width equally after the 14dp
        // gap.
        lifetimeRow(
            isSelected = isSelected,
            showDiscount = showDiscount,
            onClick = { onPackageClick(true) },
            modifier = Modifier.weight(1f)
        )
        // The yearly card has no discount or ribbon, so showDiscount is not passed to it.
        yearlyRow(
            isSelected = !isSelected,
            onClick = { onPackageClick(false) },
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Draws the yearly card with the same icon, title, divider and 90dp price block layout as the
 * lifetime card, but with no badge or ribbon.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun yearlyRow(
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Like the lifetime prices, this price is remembered without keys and is computed only once
    // per time the card enters composition.
    val yearlyTitle = remember { BillingManager.formattedPrice(yearlyProductId) }

    Box(modifier = modifier) {
        // Here rounded(32.dp) is applied after the border and background, the reverse of the order
        // in the lifetime card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (isSelected) {
                        Modifier
                            .border(4.dp, AppColors.selectedBorder, RoundedCornerShape(32.dp))
                            .background(Color(0xFFF2FCFF))
                    } else {
                        Modifier
                            .border(1.5.dp, Color(0xFFF2F2F2), RoundedCornerShape(32.dp))
                    }
                )
                .rounded(32.dp)
                .clickable { onClick() }
                .padding(top = 25.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(R.drawable.ic_package), contentDescription = null, modifier = Modifier.height(18.dp))
            // A single-child Row is kept so the title sits in the same position as the lifetime
            // card's title row.
            Row(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.yearly_package), style = AppTypography.packageTitle, color = Color.Black)
            }
            Spacer(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(brush = pinkWeek)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp)
            ) {
                // A fixed subtitle above the price gives this card two lines, matching the height
                // of the lifetime card's discounted layout.
                Text(
                    text = stringResource(R.string.yearly_subtitle),
                    style = AppTypography.priceLabel,
                    color = Color.Black,
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    maxLines = 1
                )
                // The yearly price uses the same value style and scrolling single-line behaviour
                // as the lifetime price.
                Text(
                    text = yearlyTitle,
                    style = AppTypography.priceValue,
                    color = Color.Black,
                    modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                    maxLines = 1
                )
            }
        }
    }
}
