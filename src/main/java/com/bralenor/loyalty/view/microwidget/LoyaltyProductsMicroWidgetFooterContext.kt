package com.bralenor.loyalty.view.microwidget

import android.content.Context

/**
 * Footer Context for Point Micro Widget
 *
 * @param title provides the footer text.
 * @param expandable indicates if the footer view can be expanded or not.
 * @param expanded indicates if the footer view is expanded.
 * @param footerClick will be executed if user clicks on the footer view.
 * @param optionsClick will be executed if user clicks on the options.
 */
data class LoyaltyProductsMicroWidgetFooterContext(
    val title: (Context) -> String,
    val expandable: Boolean,
    val expanded: Boolean,
    val footerClick: (Boolean) -> Unit,
    val optionsClick: () -> Unit
)
