/*
 * Builds a loyalty points widget and installs it into a ComposeView. setComposeContent reads
 * remaining and pending points from the session's loyalty manager and hands them to
 * CanadaLoyaltyWidgetView. The widget renders only when loyalty is available and the customer is
 * enrolled. It then shows a header with the points total, a pending-points line and a toggle
 * button that fades in reward rows at 20, 40 and 60 points. One MutableTransitionState, created in
 * ExpandableLoyaltyCardView, is shared: HeaderContent flips it and ExpandableContent animates on
 * it. Each reward row's redeem button sends a fixed reward code up through the redeem callback.
 */
package com.bralenor.canada.compose.loyalty

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ca.vallerel.R
import com.bralenor.App
import com.bralenor.ecommerce.order.DominosSDK
import java.util.Locale

/**
 * Only a holder for the companion; the class has no instance members.
 */
class ComposeLoyaltyUtil {

  companion object {

    /**
     * A null view returns at once. The point counts are read once per call and captured by the
     * content, so newer counts reach the view only through another call. The redeem callback
     * receives the code of the reward row that was tapped.
     */
    fun setComposeContent(
      view: ComposeView?,
      redeem: (String) -> Unit
    ) {
      if (view == null) return
      val context = view.context
      // Assumes the application context is an App; any other Application class makes this cast
      // throw.
      val app = context.applicationContext as App
      val session = app.getSession()
      val loyaltyManager = DominosSDK.getManagerFactory()
        .getLoyaltyManager(session)
      val cm = DominosSDK.getManagerFactory()
        .getCustomerManager(session)

      // Pending points are read whether or not the session holds customer loyalty data.
      val pending =
        loyaltyManager.getNumberOfPendingPoints()

      // Remaining points are requested only when the session has customer loyalty data; without it
      // the widget shows 0. The let argument itself is not used, only whether it is non-null.
      @Suppress("RemoveRedundantQualifierName")
      val remaining: Int =
        session.getLoyaltyData().getCustomerLoyalty()
          ?.let {
            loyaltyManager.getNumberOfRemainingPoints()
          } ?: 0


      // The lambda forwards the code unchanged, so LTYC012, LTYC011 or LTY001 from
      // ExpandableContent reach the caller as they are.
      view.setContent {
        // Enabled only when loyalty is available and the customer is enrolled. This is
        // rechecked each time the content recomposes.
        CanadaLoyaltyWidgetView(
          loyaltyManager
            .isLoyaltyAvailable() &&
            cm.isCustomerEnrolledInLoyalty(),
          remaining,
          pending,
          { dname: String ->
            redeem(dname)
          }
        )
      }
    }
  }
}

/**
 * isExpanded decides whether the whole card shows at all, not whether the reward list is open.
 */
@Composable
fun CanadaLoyaltyWidgetView(
    isExpanded: Boolean? = false,
    points: Int,
    pendingPoints: Int,
    redeem: (String) -> Unit
) {
    // remember without keys keeps the first state object, so targetState holds the isExpanded
    // value of the first composition.
    val expanded = remember { MutableTransitionState(isExpanded).apply { targetState = isExpanded } }

    // Only an exact true renders the card; false or null leaves this composable empty.
    if (expanded.targetState == true) {
        ExpandableLoyaltyCardView(
            points = points,
            pendingPoints = pendingPoints,
            redeem = redeem
        )
    }
}
/**
 * Shows three reward rows inside AnimatedVisibility, driven by the shared visible state. Each row
 * unlocks once points reaches its threshold: 45 points unlocks the 20 and 40 rows and leaves the
 * 60 row covered. Each row sends its own fixed code to onLoyaltyRedeemClicked.
 */
@Composable
fun ExpandableContent(
    visible: MutableTransitionState<Boolean>,
    points: Int, // Pass the user's points to ExpandableContent
    onLoyaltyRedeemClicked: (String) -> Unit
) {
    // Both transitions are remembered so recomposition reuses them. The fade in starts at 30%
    // alpha, and both fades take 100 ms.
    val enterTransition = remember {
        fadeIn(initialAlpha = 0.3f, animationSpec = tween(100))
    }
    val exitTransition = remember {
        fadeOut(animationSpec = tween(100))
    }

    AnimatedVisibility(
        modifier = Modifier,
        visibleState = visible,
        enter = enterTransition,
        exit = exitTransition
    ) {
        Column {
            // A full-width lava_800 divider precedes each row, so the list begins with a line
            // directly under the header.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(0.7.dp),
                thickness = 0.dp,
                color = colorResource(id = R.color.lava_800)
            )
            // The 20 passed as points is only displayed; the unlock test is the separate literal
            // in isPointsReached, so both must change together with the code LTYC012.
            LoyaltyWidgetRow(
                icon = painterResource(id = R.drawable.ic_loyalty_20),
                points = 20,
                description = stringResource(id = R.string.CA_loyalty_20),
                isPointsReached = points >= 20, // Pass if the points are greater or equal to 20
                backgroundColor = R.color.darkBlue,
                onLoyaltyRedeemClicked = { onLoyaltyRedeemClicked("LTYC012") }
            )

            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(0.7.dp),
                thickness = 0.dp,
                color = colorResource(id = R.color.lava_800)
            )
            // The 40-point row redeems LTYC011. brandBlue colours its points figure, because
            // LoyaltyWidgetRow uses backgroundColor as the text colour of PointsSection.
            LoyaltyWidgetRow(
                icon = painterResource(id = R.drawable.ic_loyalty_40),
                points = 40,
                description = stringResource(id = R.string.CA_loyalty_40),
                isPointsReached = points >= 40, // Pass if the points are greater or equal to 40
                backgroundColor = R.color.brandBlue,
                onLoyaltyRedeemClicked = { onLoyaltyRedeemClicked("LTYC011") }
            )

            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(0.7.dp),
                thickness = 0.dp,
                color = colorResource(id = R.color.lava_800)
            )
            // The 60-point row redeems LTY001, with its points figure in dominos_red.
            LoyaltyWidgetRow(
                icon = painterResource(id = R.drawable.ic_loyalty_60),
                points = 60,
                description = stringResource(id = R.string.CA_loyalty_60),
                isPointsReached = points >= 60, // Pass if the points are greater or equal to 60
                backgroundColor = R.color.dominos_red,
                onLoyaltyRedeemClicked = { onLoyaltyRedeemClicked("LTY001") }
            )
        }
    }
}

/**
 * Owns the expanded state, which starts collapsed. It hands the same object to HeaderContent,
 * which toggles it, and to ExpandableContent, which animates on it. Giving either a separate state
 * would stop the button from opening the list.
 */
@Composable
fun ExpandableLoyaltyCardView(
    points: Int,
    pendingPoints: Int, redeem: (String) -> Unit) {
    // remember keeps this state across recompositions, so the toggle survives redraws but starts
    // false each time the card first enters composition.
    val expanded = remember { MutableTransitionState(false).apply { targetState = false } }
    Card(
        shape = RoundedCornerShape(0),
        modifier = Modifier.Companion.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        HeaderContent(redeem, expanded, points = points, pendingPoints = pendingPoints)
        ExpandableContent(visible = expanded, points = points, onLoyaltyRedeemClicked = { code ->
            redeem(code)
        })
    }
}

/**
 * Draws the points total on the left. On the right it places the pending-points line and a button
 * that flips expanded.targetState. The button label and the reward list both follow that target.
 */
@Composable
fun HeaderContent(
    redeem: (String) -> Unit,
    expanded: MutableTransitionState<Boolean>,
    points: Int,
    pendingPoints: Int) {
    // This source is also given to the button below, so holding the button switches its colour to
    // dominos_red_pressed.
    val interactionSource = remember { MutableInteractionSource() }
    val textId = if (interactionSource.collectIsPressedAsState().value) R.color.dominos_red_pressed else R.color.dominos_red

    // The composed clickable has no indication and an empty action, so taps on the header
    // background are consumed without a ripple.
    Row(
        modifier = Modifier.Companion
            .background(
                color = colorResource(id = R.color.dough_200), shape = RectangleShape
            )
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { }
            },
        horizontalArrangement = Arrangement.Center
    ) {
        // The header uses larger sizes than the reward rows: a 48 sp number, a 30 sp label and a
        // 25 sp line height, with 8 dp start padding.
        PointsSection(
            points = points,
            fontSizeA = 48,
            fontSizeB = 30,
            textColor = R.color.dominos_red,
            labelFontSize = 25,
            labelPadding = 8
        )

        // Additional Row Section with pending points and the button that toggles the rewards list
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 1 gives this column the width left beside the button. When pendingPoints is
            // negative, the column stays empty but still holds that space.
            Column(
                modifier = Modifier.Companion
                    .weight(1f)
                    .padding(1.dp)
            ) {
                // Conditional display of pending points text
                if (pendingPoints >= 0) {
                    // Any value from 0 up is shown, including 0. The count is turned into text
                    // before formatting, so 12 becomes "12" inside the pending_points_widget
                    // string.
                    Text(
                        text = stringResource(
                            R.string.pending_points_widget,
                            pendingPoints
                                .toString()
                        ),
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .padding(start = 0.dp, top = 5.dp, end = 5.dp, bottom = 0.dp),
                        fontSize = 16.sp,
                        color = colorResource(id = R.color.lava_800), // Customize text color
                        fontFamily = FontFamily(Font(R.font.tt_commons_pro_condensed_medium)),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The locale is read each time this content runs, so the button size follows the
            // default language in effect at that composition.
            val localeLanguage = Locale.getDefault().language

            // Set button size conditionally based on locale
            val (buttonWidth, buttonHeight) = when {
                // French gets a 50 dp tall button and any other language 30 dp; the width is 120
                // dp in both. The check ignores case, so "FR" also gives 120 by 50.
                localeLanguage.equals("fr", ignoreCase = true) -> 120 to 50
                else -> 120 to 30
            }

            // Button that shows or hides the rewards list
            Button(
                onClick = { expanded.targetState = !expanded.targetState },
                modifier = Modifier.size(width = buttonWidth.dp, height = buttonHeight.dp),
                shape = RoundedCornerShape(27),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = textId)),
                contentPadding = PaddingValues(0.dp),
                interactionSource = interactionSource
            ) {
                // The state is reassigned from targetState every time this content runs, so the
                // label tracks the toggle: the close text when open, the see-all text when closed.
                val text = remember { mutableStateOf("") }
                if (expanded.targetState) {
                    text.value = stringResource(R.string.dom_rewards_close)
                } else {
                    text.value = stringResource(R.string.see_all_rewards)
                }

                Text(
                    modifier = Modifier,
                    text = text.value,
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.tt_commons_pro_condensed_extrablack))
                )
            }
        }
    }
}

/**
 * Preview of the collapsed header with 20 points and 0 pending.
 */
@Preview(showBackground = true)
@Composable
private fun HeaderContentPreview() {
    MaterialTheme {
        HeaderContent(
            redeem = {},
            expanded = remember { MutableTransitionState(false) },
            points = 20,
            pendingPoints = 0
        )
    }
}

/**
 * Builds one centred text from two bold spans in textColor, which is a colour resource id. The
 * first span is the points number at fontSizeA followed by a line break; the second is the
 * reward-points label at fontSizeB. labelFontSize sets the line height of the whole text and
 * labelPadding its start padding.
 */
@Composable
fun PointsSection(
    modifier: Modifier = Modifier,
    points: Int, // Add parameter for points
    fontSizeA: Int,
    fontSizeB: Int,
    textColor: Int,
    labelFontSize: Int = 20, // Default line height of the text
    labelPadding: Int // Start padding of the section
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .wrapContentHeight()
            .padding(start = labelPadding.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
    ) {
        // The line break is appended inside the first span, so the label always starts on its own
        // line under the number.
        val annotatedString = buildAnnotatedString {

            // First part of the text: the points value followed by a line break
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = textColor), // Color for first part
                    fontSize = fontSizeA.sp,
                    fontWeight = FontWeight.Bold // Bold text
                )
            ) {
                append(points.toString()) // Dynamically use points value
                append("\n")
            }

            // Second part of the text (with adjustable font size)
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = textColor), // Color for second part
                    fontSize = fontSizeB.sp, // Adjustable font size for second part
                    fontWeight = FontWeight.Bold // Bold text
                )
            ) {
                append(stringResource(R.string.dom_reward_points_text)) // Label for points
            }
        }

        // Display the formatted string with Text composable
        Text(
            text = annotatedString,
            modifier = Modifier,
            color = colorResource(id = textColor),
            fontSize = fontSizeA.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.tt_commons_pro_condensed_extrablack)),
            textAlign = TextAlign.Center,
            lineHeight = labelFontSize.sp,
        )
    }
}


//Loyalty widget row

@Composable
fun LoyaltyWidgetRow(
    icon: Painter,
    points: Int,
    description: String,
    isPointsReached: Boolean,
    backgroundColor: Int,
    onLoyaltyRedeemClicked: () -> Unit
) {
    // A reward row with a points figure, a description and a redeem button, all on a dough_100
    // background.
    Box(modifier = Modifier) {
        // The overlay is composed before the Row, so zIndex(1f) is what puts it on top. Without
        // zIndex the Row would draw over it, and taps would reach the redeem button of a locked
        // reward.
        if (!isPointsReached) {
            // Translucent overlay that swallows clicks while the reward is out of reach
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(color = Color(0x70FFFFFF), shape = RectangleShape)
                    .zIndex(1f)
                    .clickable(
                        indication = null,
                        interactionSource = MutableInteractionSource()
                    ) { /* No action on click */ }
            )
        }
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .background(
                    color = colorResource(id = R.color.dough_100),
                    shape = RectangleShape
                ),
            horizontalArrangement = Arrangement.Center
        ) {

            // backgroundColor colours only the points figure here, not the row. labelFontSize
            // keeps its default of 20, giving a 40 sp number, a 24 sp label and a 20 sp line
            // height.
            PointsSection(
                points = points,
                fontSizeA = 40,
                fontSizeB = 24,
                textColor = backgroundColor,
                labelPadding = 16,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                )

            Column(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.dough_100), shape = RectangleShape)
                    .padding(8.dp)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = colorResource(id = R.color.dough_100), shape = RectangleShape),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Weight 1 lets the description take the width left after the 80 dp button.
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                        color = colorResource(id = R.color.lava_800),
                        fontFamily = FontFamily(Font(R.font.tt_commons_pro_condensed_bold)),
                        text = description,
                    )
                    // Interaction source for tracking button press
                    val interactionSource = remember { MutableInteractionSource() }

                    // Determine the button background color based on press state
                    val buttonBackgroundColor = if (interactionSource.collectIsPressedAsState().value) {
                        R.color.dominos_red_pressed  // Color when pressed
                    } else {
                        R.color.dominos_red  // Default color
                    }

                    // The row button is a fixed 80 by 30 dp in every locale, unlike the
                    // locale-sized header button.
                    val buttonWidth = 80.dp // Width state
                    val buttonHeight = 30.dp // Height state
                    // Redeem button
                    Button(
                        onClick = { onLoyaltyRedeemClicked() },
                        modifier = Modifier
                            .size(width = buttonWidth, height = buttonHeight),
                        shape = RoundedCornerShape(50),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(
                                id = buttonBackgroundColor)),
                        contentPadding = PaddingValues(0.dp),
                        interactionSource = interactionSource,
                        content = {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(R.string.redeem),
                                    textAlign = TextAlign.Center,
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(Font(R.font.tt_commons_pro_condensed_extrablack)),
                                    color = Color.White,
                                    lineHeight = 3.sp
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Preview of the unlocked 20-point row.
 */
@Preview(showBackground = true)
@Composable
private fun LoyaltyWidgetRowPreview() {
    MaterialTheme {
        LoyaltyWidgetRow(
            icon = painterResource(id = R.drawable.ic_loyalty_20),
            points = 20,
            description = stringResource(id = R.string.CA_loyalty_20),
            isPointsReached = true,
            backgroundColor = R.color.darkBlue,
            onLoyaltyRedeemClicked = {}
        )
    }
}
