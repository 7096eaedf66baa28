/*
 * Keeps the composable lambdas for the "easy order saved" state as fixed values, so each is
 * created once and reused instead of being rebuilt. The button lambda runs inside an
 * AnimatedVisibilityScope and passes the text lambda as its content. The button is disabled, and
 * both its normal and disabled backgrounds are transparent, so it reads as a label.
 */
package com.bralenor.canada.compose.tracker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import ca.vallerel.R

internal object ComposableSingletons {
    internal object ComposeTrackerUtilKt {
        // Label of the "easy order saved" button.
        internal val easyOrderSavedButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(id = R.string.easy_order_saved_canada),
                color = colorResource(id = R.color.dominos_blue),
                style = TextStyle(
                    fontSize = 10.sp,
                    lineHeight = 18.sp,
                    letterSpacing = 1.sp
                )
            )
        }

        // Disabled, transparent full-width button shown inside the animated visibility.
        internal val easyOrderSavedButton: @Composable AnimatedVisibilityScope.() -> Unit = {
            Button(
                onClick = remember { { } },
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                shape = RoundedCornerShape(4),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.transparent),
                    disabledBackgroundColor = colorResource(id = R.color.transparent)
                ),
                content = easyOrderSavedButtonContent
            )
        }
    }
}
