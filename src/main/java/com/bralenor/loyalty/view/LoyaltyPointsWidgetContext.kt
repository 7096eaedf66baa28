/*
 * Holds what LoyaltyPointsWidget.bind reads; message is a function so its text resolves from the
 * widget's Context, and redeemButtonAction defaults to doing nothing.
 */
package com.bralenor.loyalty.view

import android.content.Context

data class LoyaltyPointsWidgetContext(val points: Int,
                                      val redeemButtonVisible: Boolean,
                                      val redeemButtonEnabled: Boolean,
                                      val redeemButtonAction: () -> Unit = {},
                                      val message: (Context, Int) -> String)
