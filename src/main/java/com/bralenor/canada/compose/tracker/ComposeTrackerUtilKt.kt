/*
 * Draws a full-width row holding a red button. When tapped, the button hides itself, turns on the
 * shared loading flag and passes its own transition state to the caller's save callback, so the
 * caller can show it again by setting targetState to true. While the flag is on, the button shows
 * a spinner in place of its auto-sized label. A second spinner, outside the button, shows once the
 * button's visibility has settled on hidden.
 */
package com.bralenor.canada.compose.tracker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.vallerel.R

@Composable
fun SaveAsEasyOrderView(
    redButtonState: MutableTransitionState<Boolean>,
    isLoading: MutableState<Boolean>,
    onSaveAsEasyOrder: (MutableTransitionState<Boolean>) -> Unit
) {
    val paddedModifier = Modifier.padding(8.dp).fillMaxWidth()
    val density = LocalDensity.current
    // getDimension gives pixels, so dividing by the density yields dp; for example 144 px at
    // density 3 gives a 48 dp row.
    val dimension = LocalContext.current.resources.getDimension(
        R.dimen.red_button_height_large
    )
    val rowModifier = paddedModifier.height((dimension / density.density).dp)
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AnimatedVisibility(visibleState = redButtonState) {
            // The button is hidden and loading is set before the callback runs, so the callback
            // sees both already changed.
            Button(
                onClick = {
                    redButtonState.targetState = false
                    isLoading.value = true
                    onSaveAsEasyOrder(redButtonState)
                },
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(4),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.dominos_red))
            ) {
                // Reading isLoading here recomposes the content when the flag changes, swapping
                // between the spinner and the label.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.fillMaxHeight().aspectRatio(1f)
                    )
                } else {
                    val input = stringResource(R.string.easy_order_text)
                    // material3's Text has no auto-size here; BasicText takes the same sizes.
                    BasicText(
                        text = input,
                        style = LocalTextStyle.current.copy(color = LocalContentColor.current),
                        autoSize = TextAutoSize.StepBased(
                            minFontSize = 10.sp,
                            maxFontSize = 18.sp,
                            stepSize = 1.sp
                        ),
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // Visible while the red button is hidden, and hidden while it is shown
        val inverseState = MutableTransitionState(!redButtonState.currentState)
        // Both the initial and target values come from currentState, which moves only when the red
        // button's animation ends, so this spinner has no animation of its own. While the button
        // fades out, currentState is still true and the spinner stays hidden until the fade
        // completes.
        inverseState.targetState = !redButtonState.currentState
        AnimatedVisibility(visibleState = inverseState) {
            CircularProgressIndicator()
        }
    }
}
