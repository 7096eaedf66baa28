/*
 * Maps the four loyalty status cases, split by membership and qualification, to ready-made
 * contexts for the status message widget. Each text is a lambda run against a Context, so resource
 * strings resolve when the widget binds. Only the non-member qualifying case shows a button, and
 * its click comes from the caller.
 */
package com.bralenor.loyalty.view.statusmessage

import android.content.Context
import ca.vallerel.R

/**
 * Each subclass fixes its context at construction, and the two objects build theirs once and share
 * it.
 */
sealed class LoyaltyProductsStatusMessageTemplate(val context: LoyaltyProductsStatusMessageWidgetContext) {

    /**
     * With showButton false the widget hides the button, so the empty label and no-op click are
     * never used.
     */
    object MemberNonQualifying : LoyaltyProductsStatusMessageTemplate(
        context = LoyaltyProductsStatusMessageWidgetContext(
            headerTitle = { getString(R.string.loyalty_products_status_default_header)
            },
            title = { getString(R.string.loyalty_products_status_member_non_qualifying_title)
            },
            description = { getString(R.string.loyalty_products_status_member_non_qualifying_description)
            },
            showButton = false,
            buttonText = { "" },
            onButtonClick = {}
        )
    )

    object NonMemberNonQualifying : LoyaltyProductsStatusMessageTemplate(
        context = LoyaltyProductsStatusMessageWidgetContext(
            headerTitle = { getString(R.string.loyalty_products_status_default_header)},
            title = { getString(R.string.loyalty_products_status_non_member_non_qualifying_title) },
            description = { getString(R.string.loyalty_products_status_non_member_non_qualifying_description) },
            showButton = false,
            buttonText = { "" },
            onButtonClick = {}
        )
    )

    /**
     * Only the title varies, and the caller's lambda runs with the widget's Context as receiver,
     * so it can read resources too.
     */
    class MemberQualifying(private val memberQualifyingTitle: Context.() -> String) : LoyaltyProductsStatusMessageTemplate(
        context = LoyaltyProductsStatusMessageWidgetContext(
            headerTitle = { getString(R.string.loyalty_products_status_default_header) },
            title = { memberQualifyingTitle(this) },
            description = { getString(R.string.loyalty_products_status_member_qualifying_description) },
            showButton = false,
            buttonText = { "" },
            onButtonClick = {}
        )
    )

    /**
     * The label comes from the claim rewards string, and buttonClick becomes the click handler
     * unchanged.
     */
    class NonMemberQualifying(buttonClick: () -> Unit) : LoyaltyProductsStatusMessageTemplate(
        context = LoyaltyProductsStatusMessageWidgetContext(
            headerTitle = { getString(R.string.loyalty_products_status_default_header)},
            title = { getString(R.string.loyalty_products_status_non_member_qualifying_title) },
            description = { getString(R.string.loyalty_products_status_non_member_qualifying_description) },
            showButton = true,
            buttonText = { getString(R.string.claim_rewards) },
            onButtonClick = buttonClick
        )
    )
}
