/*
 * Turns an AlertType into the text of a dialog: an AlertInfo holding a title, a message, three
 * button labels and a scrollable flag, with each piece looked up as a localized string resource
 * through the given Context. The three public createAlertInfo overloads chain downward, and each
 * fills its missing argument with null, so every call ends in the four-argument version. That
 * method sets defaults, lets the one switch case for the type replace some of them, then builds
 * the result. tag serves both as the default message and as a format argument for several strings,
 * while only one case reads field. The class has no fields, so calls share no state.
 */
package com.bralenor.utils;

import android.content.Context;

import ca.vallerel.R;

import com.bralenor.model.AlertInfo;

/**
 * to create the translated string of alert messages
 */
public final class AlertHelper {

    /**
     * Private and empty, so the class cannot be instantiated from outside; every member is static
     * and reached through the class name.
     */
    private AlertHelper() {
    }

    /**
     * Shortest entry point, for alerts whose text needs no caller value. It passes null as tag,
     * and the four-argument method uses tag as the default message. Types that keep the tag as
     * their message, such as the MISSING_* group or the upgrade prompts, therefore get a null
     * message when called through here.
     */
    public static AlertInfo createAlertInfo(final AlertType type, final Context context) {
        return createAlertInfo(type, null, context);
    }

    /**
     * Resolves a plain string resource in the Context's current configuration; the helper only
     * shortens the many lookups in the switch below.
     */
    private static String getString(final int id, final Context context) {
        return context.getString(id);
    }

    /**
     * Middle entry point, which forwards with field set to null. COUPON_WRONG_SERVICE_METHOD, the
     * one case that reads field, therefore receives null as its format argument when it is reached
     * through this overload.
     */
    public static AlertInfo createAlertInfo(final AlertType type, final String tag, final Context context) {
        return createAlertInfo(type, null, tag, context);
    }

    /**
     * Resolves a resource and formats it with the second argument as its single format argument,
     * through Context.getString(int, Object...). The switch also passes field through this slot
     * for one title, so the value formatted is not always the tag.
     */
    private static String getString(final int id, final String tag, final Context context) {
        return context.getString(id, tag);
    }

    /**
     * Works in three steps: seed every output with a default, let the case for type replace some
     * of them, then pack them into an AlertInfo. type must be non-null, because a switch on a null
     * enum reference throws NullPointerException before any case runs. Every lookup goes through
     * context, so it must be able to resolve resources at the time of the call. field is read only
     * by COUPON_WRONG_SERVICE_METHOD, while tag is both the fallback message and the format
     * argument for several cases.
     */
    public static AlertInfo createAlertInfo(final AlertType type, final String field, final String tag, final Context context) {
        // Default title for every case that does not set its own. Cases such as GIFT_CARD_REMOVE,
        // LOCATION_ERROR and GENERAL_CREDIT_CARD_ERROR_DIALOG assign this same resource
        // explicitly, which gives the same text.
        String title = getString(R.string.common_heads_up_title, context);
        // the tag is shown as the message unless a case sets its own
        String message = tag;
        // Positive and negative labels start as empty strings, not null, so single-button alerts
        // carry "" in both slots. Two-choice cases fill both slots, and a few, such as
        // PIZZA_SIZE_CHANGE and STORE_DELIVERY_OFFLINE, fill only the positive one.
        String positiveButton = "";
        String negativeButton = "";
        // The one default button is the neutral acknowledgement label. Cases that offer a positive
        // and negative choice reset it to null. As a result the neutral slot ends with a label or
        // null, while the positive and negative slots end with a label or an empty string, never
        // null.
        String neutralButton = getString(R.string.common_got_it_thanks, context);
        // Only help dialogs and long-text notices turn this on; it is applied to the AlertInfo
        // after construction and not passed to the constructor.
        boolean isScrollableMessageView = false;
        // Each case replaces only the variables it assigns, and anything it leaves alone keeps the
        // default above. Several labels sharing one body, such as CART_EMPTY and
        // COUPON_NO_PRODUCTS, produce identical alerts. Every body ends in break, so none runs
        // into the next case.
        switch (type) {
            // Two types share this body and so give the same empty-cart title and message; the
            // buttons stay at their defaults.
            case CART_EMPTY:
            case COUPON_NO_PRODUCTS:
                message = getString(R.string.cart_empty_add_item_msg, context);
                title = getString(R.string.no_items_in_cart_, context);
                break;

            case COUPON_CANNOT_COMBINE:
                message = getString(R.string.coupon_err_exclusivity_violation, context);
                title = getString(R.string.coupon_err_exclusivity_violation_title, context);
                break;

            // COUPON_NOT_AVAILABLE and COUPON_TIME_NOT_VALID share the time-sensitive text. The
            // same title resource is reused by COUPON_INVALID_FOR_FUTURE_ORDER and
            // PROMO_CODE_INACTIVE_VIOLATION, so changing it affects all four types.
            case COUPON_NOT_AVAILABLE:
            case COUPON_TIME_NOT_VALID:
                message = getString(R.string.coupon_err_time_sensitive, context);
                title = getString(R.string.coupon_err_time_sensitive_title, context);
                break;
            // Sets only the message, so the heads-up title and the single neutral button come from
            // the defaults; many cases below follow this message-only pattern.
            case STORE_TIME_COUPON_EXPIRED:
                message = getString(R.string.coupon_err_store_time_expired, context);
                break;
            // COUPON_USAGE_VIOLATION and COUPON_LIMIT_REACHED show the same usage-limit message
            // and differ only in title, so editing that message resource changes both alerts.
            case COUPON_USAGE_VIOLATION:
                message = getString(R.string.coupon_err_usage_limit, context);
                title = getString(R.string.coupon_err_code_ineligible_for_app_boost_title, context);
                break;
            case COUPON_LIMIT_REACHED:
                message = getString(R.string.coupon_err_usage_limit, context);
                title = getString(R.string.attention_caps, context);
                break;
            // The only case that reads field. The message takes field twice, the title takes field
            // once, and the neutral button formats tag instead, so the caller supplies two values.
            // For example, field "A" and tag "B" give a message and a title built from "A" and a
            // neutral label built from "B". Positive becomes a decline label and negative stays
            // empty.
            case COUPON_WRONG_SERVICE_METHOD:
                // Calls context.getString directly because the helper accepts only one format
                // argument; here field is passed as both the first and the second format argument.
                message = context.getString(R.string.coupon_err_wrong_service_method_change, field, field);
                // The one-argument helper is reused with field in its tag slot, so this title is
                // formatted with field, not tag.
                title = getString(R.string.coupon_err_wrong_service_method_title, field, context);
                positiveButton = getString(R.string.dialog_no_thanks, context);
                neutralButton = getString(R.string.order_service_method, tag, context);
                break;
            // Unlike the previous case, this one formats tag, not field, into both the message and
            // the title, and replaces the neutral label with a remove-coupon label.
            case COUPON_INVALID_SERVICE_METHOD:
                message = context.getString(R.string.coupon_err_wrong_service_method, tag);
                title = getString(R.string.coupon_err_wrong_service_method_title, tag, context);
                neutralButton = getString(R.string.remove_coupon, context);
                break;

            case BELOW_MINIMUM_ORDER_AMOUNT:
                // Builds the message by concatenation instead of a format string: the first
                // resource, then tag, one space character, then the second resource. With tag
                // "$12.00" the result is the first resource's text directly followed by "$12.00",
                // a space and the second resource's text, so any spacing before the amount has to
                // be inside the first resource. COUPON_BELOW_MINIMUM_ORDER_AMOUNT below formats
                // the first resource with tag instead.
                message = getString(R.string.coupon_err_below_minimum_amount_msg1, context) + tag + ' ' + getString(R.string.coupon_err_below_minimum_amount_msg2, context);
                title = getString(R.string.coupon_err_below_minimum_amount_title, context);
                break;
            // Fallback text for a coupon failure that has no more specific type; both title and
            // message replace the defaults.
            case COUPON_ERROR_UNKNOWN:
                message = getString(R.string.an_error_occurred, context);
                title = getString(R.string.coupon_error, context);
                break;
            // COUPON_CANNOT_BE_ADDED and COUPON_INVALID share one body and so one alert.
            case COUPON_CANNOT_BE_ADDED:
            case COUPON_INVALID:
                message = getString(R.string.coupon_err_invalid_coupon, context);
                title = getString(R.string.coupon_err_invalid_coupon_title, context);
                break;
            // Pairs the time-sensitive title used by COUPON_NOT_AVAILABLE with a message of its
            // own.
            case COUPON_INVALID_FOR_FUTURE_ORDER:
                message = getString(R.string.coupon_err_invalid_for_future_order, context);
                title = getString(R.string.coupon_err_time_sensitive_title, context);
                break;

            // NO_NETWORK sets its own title, while NETWORK_ERROR just below keeps the heads-up
            // default with a different message.
            case NO_NETWORK:
                message = getString(R.string.network_not_found, context);
                title = getString(R.string.network_not_found_title, context);
                break;

            case NETWORK_ERROR:
                message = getString(R.string.network_error_occured, context);
                break;

            // SERVER_CONNECTION_ERROR gets an unavailable title; the timeout variant below keeps
            // the default title.
            case SERVER_CONNECTION_ERROR:
                message = getString(R.string.server_problem, context);
                title = getString(R.string.app_unavailable, context);
                break;

            // The timeout variant relabels the single neutral button as retry instead of the
            // default acknowledgement; what pressing it does is decided by whatever shows the
            // alert.
            case SERVER_CONNECTION_ERROR_TIMEOUT:
                message = getString(R.string.server_problem_timeout, context);
                neutralButton = getString(R.string.retry, context);
                break;

            case STORE_CONNECTION_ERROR:
                message = getString(R.string.store_connection_error_warning, context);
                title = getString(R.string.store_connection_error_title, context);
                break;

            // NO_LONGER_DELIVERY_AREA and DELIVERY_NOT_AVAILABLE_IN_AREA are separate cases that
            // resolve to the same no-store message with the default title.
            case NO_LONGER_DELIVERY_AREA:
                message = getString(R.string.no_store_error, context);
                break;
            case DELIVERY_NOT_AVAILABLE_IN_AREA:
                message = getString(R.string.no_store_error, context);
                break;
            // SIGN_IN_FAILURE and ACCOUNT_LOCKED further down share the login-error title with
            // different messages.
            case SIGN_IN_FAILURE:
                message = getString(R.string.login_failed_message, context);
                title = getString(R.string.login_error, context);
                break;
            case WRONG_PASSWORD:
                message = getString(R.string.check_password, context);
                title = getString(R.string.wrong_password, context);
                break;
            // Topping-limit cases: the whole and general cases share a too-many-toppings title,
            // the pan case has its own, and the pasta, sauce and sandwich cases keep the heads-up
            // default.
            case TOO_MANY_TOPPINGS_PAN_PIZZA:
                message = getString(R.string.menu_list_pan_topping_alert, context);
                title = getString(R.string.menu_list_pan_topping_alert_title, context);
                break;
            case TOO_MANY_TOPPINGS_WHOLE:
                message = getString(R.string.too_many_toppings_whole, context);
                title = getString(R.string.too_many_toppings_title, context);
                break;
            case TOO_MANY_TOPPINGS_PASTA:
                message = getString(R.string.too_many_toppings_pasta, context);
                break;
            case TOO_MANY_TOPPINGS_SAUCE:
                message = getString(R.string.too_many_toppings_sauce, context);
                break;
            case TOO_MANY_TOPPINGS_SAND:
                message = getString(R.string.too_many_toppings_sand, context);
                break;
            case TOO_MANY_TOPPINGS_SAND_SLICE:
                message = getString(R.string.too_many_toppings_sand_slice, context);
                break;
            case TOO_MANY_SAUCES_SAND_SLICE:
                message = getString(R.string.too_many_sauces_sand_slice, context);
                break;
            case RIGHT_SIDE_LEFT_SIDE_NOT_VOICE_SUPPORTED:
                message = getString(R.string.voice_half_toppings_not_supported, context);
                break;
            // The only case that relabels the neutral button with the Spanish acknowledgement,
            // keeping the single-button layout.
            case DISPLAY_ESPANOL:
                message = getString(R.string.espanol_message, context);
                title = getString(R.string.espanol_title, context);
                neutralButton = getString(R.string.common_got_it_thanks_spanish, context);
                break;
            // ADDRESS_SAVE_ERROR uses the problem-saving resource as its message, while
            // DUPLICATE_ADDRESS_SAVE_ERROR below uses the same resource as its title and formats
            // tag into an already-saved message.
            case ADDRESS_SAVE_ERROR:
                message = getString(R.string.problem_saving_location, context);
                break;
            case DUPLICATE_ADDRESS_SAVE_ERROR:
                message = getString(R.string.you_already_have_a_location_saved_as_, tag, context);
                title = getString(R.string.problem_saving_location, context);
                break;
            // The crust and sauce warnings here, like PAN_PIZZA and BREAD_BOWL_UNAVAILABLE later,
            // share the menu warning title and differ only in message.
            case GLUTEN_FREE_CRUST:
                message = getString(R.string.menu_list_gluten_free_crust_alert, context);
                title = getString(R.string.menu_list_warning, context);
                break;
            case PARMESAN_STUFFED_CRUST:
                message = getString(R.string.menu_list_parmesan_stuffed_crust_alert, context);
                title = getString(R.string.menu_list_warning, context);
                break;
            case HEARTY_MARINARA_UNAVAILABLE_ON_PAN:
                message = getString(R.string.menu_list_pan_sauce_alert, context);
                title = getString(R.string.menu_list_warning, context);
                break;
            case TRACKER_PROVIDE_FEEDBACK:
                message = getString(R.string.please_provide_this_feedback_after_receiving_your_order_, context);
                title = getString(R.string.feedback, context);
                break;

            case ORDER_NOT_FOUND:
                message = getString(R.string.no_order_found_message, context);
                title = getString(R.string.no_order_found_title, context);
                break;

            case RESET_PASSWORD_SUCCESS:
                message = getString(R.string.an_email_has_been_sent_to_you_follow_the_instructions_to_change_your_password_, context);
                title = getString(R.string.forgot_password, context);
                break;

            // Formats tag into the online-issue message; the title and button stay at their
            // defaults.
            case STORE_ONLINE_ISSUE:
                message = getString(R.string.store_online_issue_message, tag, context);
                break;

            // INVALID_EMAIL and INVALID_PASSWORD clear the message that would otherwise be tag,
            // leaving an alert with a title and the neutral button only.
            case INVALID_EMAIL:
                title = getString(R.string.invalid_email, context);
                message = null;
                break;
            case INVALID_PASSWORD:
                title = getString(R.string.invalid_password, context);
                message = null;
                break;
            case INVALID_CREDENTIALS:
                message = getString(R.string.invalid_credentials, context);
                break;

            case REPEATED_PASSWORD:
                message = getString(R.string.repeated_password, context);
                break;
            // The help dialogs set the scrollable flag along with their title and message; the
            // removal notices and several long gift-card and ordering messages below do the same.
            case CREATE_PIZZA_PROFILE_HELP:
                message = getString(R.string.create_pizza_profile_help_dialog_message, context);
                title = getString(R.string.create_pizza_profile_help_dialog_title, context);
                isScrollableMessageView = true;
                break;
            case EASY_ORDER_HELP:
                message = getString(R.string.easy_order_help_dialog_message, context);
                title = getString(R.string.easy_order_help_dialog_title, context);
                isScrollableMessageView = true;
                break;
            case CVV_HELP_DIALOG:
                message = getString(R.string.cvv_help_dialog_message, context);
                title = getString(R.string.cvv_help_dialog_title, context);
                isScrollableMessageView = true;
                break;
            // Both credit-card error types share one body. The title assigned here is the same
            // resource as the default, so the result is the same as leaving it unset.
            case GENERAL_CREDIT_CARD_ERROR_DIALOG:
            case GENERAL_CREDIT_CARD_ERROR_DIALOG_CA:
                message = getString(R.string.aaa_error_message, context);
                title = getString(R.string.common_heads_up_title, context);
                break;
            // The loyalty failure cases from here set only a message.
            // LOYALTY_PRICE_OR_PLACE_ORDER_FAIL and LOYALTY_NO_BASE_COUPON share the
            // unable-to-redeem text.
            case LOYALTY_HISTORY_CALL_FAIL:
                message = getString(R.string.loyalty_history_fail, context);
                break;
            case NEW_CUSTOMER_LOYALTY_ENROLL_FAIL:
                message = getString(R.string.new_user_create_profile_enroll_fail, context);
                break;
            case LOYALTY_OPT_OUT_ERROR:
                message = getString(R.string.loyalty_opt_out_fail, context);
                break;
            case LOYALTY_CANNOT_REDEEM:
                message = getString(R.string.loyalty_unenrolled_cannot_redeem, context);
                break;
            case LOYALTY_NOT_ENOUGH_POINTS:
                message = getString(R.string.loyalty_not_enough_points, context);
                break;
            case LOYALTY_PRICE_OR_PLACE_ORDER_FAIL:
                message = getString(R.string.unable_to_redeem_message, context);
                break;
            case LOYALTY_PROFILED_USER_ACTIVATE_ERROR:
                message = getString(R.string.profile_user_unable_to_activate_loyalty, context);
                break;
            // Formats tag into the redemption-limit message; LOYALTY_REDEMPTION_LIMIT_VIOLATED
            // just below uses a fixed message with the attention title instead.
            case LOYALTY_REDEMPTION_LIMIT:
                message = getString(R.string.redemption_limit_reached, tag, context);
                break;
            case LOYALTY_REDEMPTION_LIMIT_VIOLATED:
                message = getString(R.string.loyalty_redemption_limit_violated, context);
                title = getString(R.string.attention_caps, context);
                break;
            case NON_LOYALTY_STORE:
                message = getString(R.string.non_participating_store, context);
                break;
            case LOYALTY_NO_BASE_COUPON:
                message = getString(R.string.unable_to_redeem_message, context);
                break;
            // A two-choice confirmation: tag is formatted into the warning, positive carries the
            // opt-out label, negative the cancel label, and neutral is cleared to null so only
            // those two choices remain.
            case LOYALTY_OPT_OUT_CONFIRMATION:
                message = getString(R.string.rewards_opt_out_warning, tag, context);
                title = getString(R.string.opt_out_title, context);
                positiveButton = getString(R.string.yes_opt_out, context);
                negativeButton = getString(R.string.cancel, context);
                neutralButton = null;
                break;
            case SAVE_TO_PROFILE_HELP_DIALOG:
                message = getString(R.string.save_to_profile_help_dialog_message, context);
                title = getString(R.string.save_to_profile_help_dialog_title, context);
                break;
            case GET_CARD_LIST_ERROR_DIALOG:
                message = getString(R.string.failure_retrieving_cards_message, context);
                title = getString(R.string.failure_retrieving_cards_title, context);
                break;
            case CARD_ON_FILE_LIMIT_EXCEEDED_DIALOG:
                message = getString(R.string.card_on_file_limit_exceeded_message, context);
                title = getString(R.string.card_on_file_limit_exceeded_title, context);
                break;
            case PRIMARY_CARD_HELP_DIALOG:
                message = getString(R.string.primary_card_help_dialog_message, context);
                title = getString(R.string.primary_card_help_dialog_title, context);
                break;
            case DUPLICATE_NICKNAME_DIALOG:
                message = getString(R.string.duplicate_nickname_message, context);
                title = getString(R.string.duplicate_nickname_title, context);
                break;
            case EMAIL_OPT_IN_CA:
                message = getString(R.string.email_opt_in_error_message, context);
                break;
            // Same two-button shape as the opt-out confirmation: enable and cancel labels, with
            // the neutral button cleared.
            case ENABLE_LOCATION:
                message = getString(R.string.gps_dialog_message, context);
                title = getString(R.string.gps_dialog_title, context);
                positiveButton = getString(R.string.gps_dialog_enable, context);
                negativeButton = getString(R.string.gps_dialog_cancel, context);
                neutralButton = null;
                break;
            // Title-only confirmation: the message is set to null rather than left as tag, and a
            // yes/no pair replaces the neutral button. REMOVE_SAVED_PAYMENT and the
            // DELETE_CONFIRMATION cases use the same shape.
            case REMOVE_SAVED_ADDRESS:
                title = getString(R.string.remove_saved_address, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                message = null;
                neutralButton = null;
                break;
            case REMOVE_SAVED_PAYMENT:
                title = getString(R.string.card_remove_saved_payment, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                message = null;
                neutralButton = null;
                break;
            // The gift-card cases from here through GIFT_CARD_AMOUNT_LOW set only a message and
            // keep the default title and neutral button; GIFT_CARD_REMOVE after them turns into a
            // yes/no confirmation.
            case GIFT_CARD_DUPLICATE:
                message = getString(R.string.gift_card_duplicate, context);
                break;
            case GIFT_CARD_ERROR:
                message = getString(R.string.gift_card_error, context);
                break;
            case GIFT_CARD_MORE_BALANCE:
                message = getString(R.string.gift_card_more_than_balance, context);
                break;
            case GIFT_CARD_MORE_THAN_ORDER:
                message = getString(R.string.gift_card_more_than_order, context);
                break;
            case GIFT_CARD_NUMBER_ERROR:
                message = getString(R.string.gift_card_incorrect_number_length, context);
                break;
            case GIFT_CARD_AMOUNT_LOW:
                message = getString(R.string.gift_card_not_cover_amount, context);
                break;
            case GIFT_CARD_REMOVE:
                message = getString(R.string.gift_card_remove_prompt, context);
                title = getString(R.string.common_heads_up_title, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                neutralButton = null;
                break;
            // tag is the format argument for the cash-limit message, while the title is a fixed
            // resource.
            case CASH_LIMIT_EXCEEDED:
                message = getString(R.string.order_err_cash_limit_exceeded, tag, context);
                title = getString(R.string.order_err_cash_limit_exceeded_title, context);
                break;
            // Longer gift-card notices set the scrollable flag without setting a title, so they
            // keep the heads-up default.
            case GIFT_CARD_DISABLED:
                message = getString(R.string.gift_card_unavailable, context);
                isScrollableMessageView = true;
                break;
            case GIFT_CARD_NO_BALANCE:
                message = getString(R.string.gift_card_zero_balance, context);
                break;
            case GIFT_CARD_AMOUNT_HIGH:
                message = getString(R.string.gift_card_amount_to_high_on_repricing, context);
                isScrollableMessageView = true;
                break;
            case WALLET_BACKING_NOT_ACCEPTED:
                message = getString(R.string.noYouCantWalletThatCard, context);
                isScrollableMessageView = true;
                break;
            case EXPIRATION_DATE_INVALID:
                message = getString(R.string.expiration_date_not_valid_, context);
                break;
            case SELECT_CREDIT_CARD_TYPE:
                title = getString(R.string.credit_card_type, context);
                message = getString(R.string.select_a_credit_card_type, context);
                isScrollableMessageView = true;
                break;
            case REGISTRATION_ERROR_EMAIL_ALREADY_USED:
                message = getString(R.string.this_email_address_has_already_been_used_, context);
                break;
            case CVV_REQUIRED:
                message = getString(R.string.cvv_alert_text, context);
                title = getString(R.string.cvv_alert_title, context);
                break;
            case CHANGE_EMAIL_ALREADY_USED:
                message = getString(R.string.your_account_has_been_created, context);
                break;
            // One of two cases, with APP_FEEDBACK_REQUEST, that fill all three buttons: negative
            // is cancel, positive a call-store label and neutral a try-again label.
            case CHECKOUT_FAIL_ALERT:
                message = getString(R.string.order_err_general, context);
                title = getString(R.string.order_err_general_title, context);
                negativeButton = getString(R.string.cancel, context);
                positiveButton = getString(R.string.call_store, context);
                neutralButton = getString(R.string.try_again, context);
                break;

            // tag is formatted into the too-many-items message; the title stays default.
            case TOO_MANY_ITEMS:
                message = getString(R.string.too_many_items_message, tag, context);
                break;
            case CART_PRICING_FAILED:
                message = getString(R.string.pricing_failed_message, context);
                title = getString(R.string.pricing_failed_title, context);
                break;
            case COUPON_IS_REMOVED:
                message = getString(R.string.history_coupon_expired_message, context);
                title = getString(R.string.history_coupon_expired_title, context);
                isScrollableMessageView = true;
                break;
            // PRODUCT_IS_REMOVED is the only one of the three removal notices here that formats
            // tag into its message; all three set the scrollable flag.
            case PRODUCT_IS_REMOVED:
                message = getString(R.string.product_removed_message, tag, context);
                title = getString(R.string.product_removed_title, context);
                isScrollableMessageView = true;
                break;
            case BOTH_PRODUCT_COUPON_REMOVED:
                message = getString(R.string.product_coupon_removed_message, context);
                title = getString(R.string.product_coupon_removed_title, context);
                isScrollableMessageView = true;
                break;
            // Retry and cancel go to positive and negative, and the neutral button is cleared.
            case TRACKER_UNAVAILABLE:
                message = getString(R.string.tracker_fail_message, context);
                title = getString(R.string.tracker_fail_title, context);
                positiveButton = getString(R.string.retry, context);
                negativeButton = getString(R.string.cancel, context);
                neutralButton = null;
                break;
            // Three-button prompt: a rate label as positive, a decline label as negative and a
            // remind-later label as neutral.
            case APP_FEEDBACK_REQUEST:
                message = getString(R.string.please_rate_our_awesomeness, context);
                title = getString(R.string.pizza_tracker_ordered, context);
                positiveButton = getString(R.string.rate_this_app, context);
                negativeButton = getString(R.string.dialog_no_thanks, context);
                neutralButton = getString(R.string.remind_me_later, context);
                break;
            // A retry/close pair with the neutral button cleared; the title it sets is the default
            // resource.
            case LOCATION_ERROR:
                message = getString(R.string.location_error_title, context);
                title = getString(R.string.common_heads_up_title, context);
                positiveButton = getString(R.string.retry, context);
                negativeButton = getString(R.string.close, context);
                neutralButton = null;
                break;
            case TOO_MANY_DIPPING_CUPS:
                message = getString(R.string.too_many_cups, context);
                title = getString(R.string.too_many_dipping_cups, context);
                break;
            // Both delete-confirmation types share this title-only yes/no alert with a null
            // message.
            case DELETE_CONFIRMATION_ITEM_FROM_ORDER:
            case DELETE_CONFIRMATION_PRODUCT_COUPON_WIZARD:
                title = getString(R.string.remove_item_from_order_, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                message = null;
                neutralButton = null;
                break;
            case DELETE_CONFIRMATION_COUPON:
                title = getString(R.string.remove_coupon_from_order, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                message = null;
                neutralButton = null;
                break;
            // Unlike the other yes/no confirmations nearby, sign-out keeps a message and has its
            // own title.
            case SIGN_OUT_ALERT:
                message = getString(R.string.confirm_log_out, context);
                title = getString(R.string.log_out, context);
                positiveButton = getString(R.string.yes, context);
                negativeButton = getString(R.string.no, context);
                neutralButton = null;
                break;
            // These types change nothing, so the alert is entirely the defaults and the caller's
            // tag becomes the whole message under the heads-up title. Reached through the
            // two-argument overload, tag and so the message are null.
            case ADDRESS_FORM_ERROR_MESSAGE:
            case MISSING_CHECKOUT_FIELDS:
            case MISSING_REGISTRATION_FIELDS:
            case MISSING_LOGIN_FIELDS:
            case MISSING_PASSWORD_FIELDS:
            case MISSING_CREDIT_CARD_FIELD:
                break;
            // Like the group above, tag stays the message, but a fixed missing-fields title
            // replaces the default.
            case MISSING_FIELDS_USER_INFO:
                title = getString(R.string.missing_fields, context);
                break;
            // Reuses the app-boost title that COUPON_USAGE_VIOLATION and
            // COUPON_INELIGIBLE_FOR_APP_BOOST also use.
            case CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER:
                title = getString(R.string.coupon_err_code_ineligible_for_app_boost_title, context);
                message = getString(R.string.campaign_only_coupon_unavailable_for_customer_error, context);
                break;
            case TIP_NOT_SELECTED:
                message = getString(R.string.checkout_tips_delivery, context);
                break;
            case TIPPING_NOT_ALLOWED_CANADA:
                message = getString(R.string.tipping_not_allowed_error_CANADA, context);
                break;
            case FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA:
                message = getString(R.string.future_credit_card_error_CANADA, context);
                break;
            case ORDER_GENERIC_PULSE_ERROR:
                message = getString(R.string.generic_pulse_error, context);
                break;
            case ORDER_GENERIC_CREDIT_CARD_ERROR:
                message = getString(R.string.generic_credit_card_error, context);
                break;
            // tag is the format argument for the minimum-delivery message, and the title is fixed.
            case ORDER_MINIMUM_DELIVERY_AMOUNT:
                message = getString(R.string.order_err_below_minimum_delivery_order_amount, tag, context);
                title = getString(R.string.order_err_below_minimum_delivery_order_amount_title, context);
                break;
            case ORDER_STORE_NOT_ALLOWED_FOR_CARRYOUT:
                message = getString(R.string.order_err_store_closed_for_carryout, context);
                title = getString(R.string.order_err_store_closed_for_carryout_title, context);
                break;
            case STORE_CLOSED_FOR_CAR_SIDE:
                message = getString(R.string.store_closed_for_car_side, context);
                title = getString(R.string.attention_caps, context);
                break;
            case ORDER_TIMING_VIEW_RESTRICTION:
                message = getString(R.string.order_timing_restriction_text, context);
                title = getString(R.string.order_timing_restriction, context);
                isScrollableMessageView = true;
                break;
            // STORE_CLOSED and YOUR_STORE_CLOSED use different title and message resources even
            // though both set a title and a message.
            case STORE_CLOSED:
                message = getString(R.string.order_err_store_closed, context);
                title = getString(R.string.order_err_store_closed_title, context);
                break;
            case YOUR_STORE_CLOSED:
                title = getString(R.string.your_store_closed_title, context);
                message = getString(R.string.your_store_closed_message, context);
                break;
            case FUTURE_ORDERING_UNAVAILABLE:
                message = getString(R.string.future_ordering_unavailable, context);
                break;

            case FUTURE_ORDER_GIFT_CARD_NOT_SUPPORTED:
                message = getString(R.string.future_order_gift_card_not_supported, context);
                break;
            case YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY:
                message = getString(R.string.store_closed_for_selected_future_time_delivery, context);
                break;
            case YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT:
                message = getString(R.string.store_closed_for_selected_future_time_carryout, context);
                break;
            // Delivery and carryout closures share one closed title but differ in message; the
            // unavailable cases below share a separate apology title.
            case STORE_DELIVERY_CLOSED:
                message = getString(R.string.delivery_store_closed_message, context);
                title = getString(R.string.common_store_closed_title, context);
                break;
            case STORE_CARRYOUT_CLOSED:
                message = getString(R.string.carryout_store_closed_message, context);
                title = getString(R.string.common_store_closed_title, context);
                break;
            case STORE_DELIVERY_UNAVAILABLE:
                message = getString(R.string.store_delivery_unavailable, context);
                title = getString(R.string.we_are_sorry, context);
                break;
            case STORE_CARRYOUT_UNAVAILABLE:
                message = getString(R.string.store_carryout_unavailable, context);
                title = getString(R.string.we_are_sorry, context);
                break;
            case STORE_CAR_SIDE_UNAVAILABLE:
                message = getString(R.string.store_car_side_unavailable, context);
                title = getString(R.string.we_are_sorry, context);
                break;

            // Both offline types format tag into the message and show two buttons: neutral becomes
            // call-store, and positive takes the acknowledgement label that is otherwise the
            // neutral default; negative stays empty.
            case STORE_DELIVERY_OFFLINE:
            case STORE_CARRYOUT_OFFLINE:
                message = getString(R.string.store_offline, tag, context);
                title = getString(R.string.we_are_sorry, context);
                neutralButton = getString(R.string.call_store, context);
                positiveButton = getString(R.string.common_got_it_thanks, context);
                break;

            // The neutral button becomes a continue label instead of the acknowledgement.
            case ZERO_DOLLAR_PAYMENT_NOT_REQUIRED:
                message = getString(R.string.no_payment_required_message, context);
                title = getString(R.string.no_payment_required_title, context);
                neutralButton = getString(R.string.no_payment_required_continue, context);
                break;
            case TOO_MANY_TOPPINGS:
                message = getString(R.string.too_many_toppings, context);
                title = getString(R.string.too_many_toppings_title, context);
                break;
            // APP_UPGRADE_RECOMMENDED, APP_FORCE_UPGRADE and APP_ORDER_UNAVAILABLE set a title and
            // two buttons but no message, so tag is the body text, which is null when called
            // through the shorter overloads. The optional upgrade offers a no-thanks label as
            // negative, and the other two offer a close label.
            case APP_UPGRADE_RECOMMENDED:
                title = getString(R.string.upgrade_optional, context);
                positiveButton = getString(R.string.dialog_update, context);
                negativeButton = getString(R.string.dialog_no_thanks, context);
                neutralButton = null;
                break;
            // Keeps the heads-up title, sets a message and offers a website label and a
            // pay-with-card label as the two choices.
            case ANONYMOUS_CASH_CHECKOUT:
                message = getString(R.string.pay_at_store_unavailable, context);
                positiveButton = getString(R.string.go_to_website, context);
                negativeButton = getString(R.string.pay_with_card, context);
                neutralButton = null;
                break;
            case APP_FORCE_UPGRADE:
                title = getString(R.string.upgrade_force, context);
                positiveButton = getString(R.string.dialog_update, context);
                negativeButton = getString(R.string.dialog_close, context);
                neutralButton = null;
                break;
            case APP_ORDER_UNAVAILABLE:
                title = getString(R.string.ordering_unavailable, context);
                positiveButton = getString(R.string.order_online, context);
                negativeButton = getString(R.string.close, context);
                neutralButton = null;
                break;
            case STORE_NOT_ALLOWED_FOR_DELIVERY:
                message = getString(R.string.order_err_store_closed_for_delivery, context);
                title = getString(R.string.order_err_store_closed_for_delivery_title, context);
                break;
            // Only the title is set, so the body is whatever tag holds.
            case STORE_PHONE_INFO:
                title = getString(R.string.store_info_activity, context);
                break;
            case PAN_PIZZA:
                title = getString(R.string.menu_list_warning, context);
                message = getString(R.string.pizza_pan_warning_alert, context);
                break;
            case COUPON_RESTRICTED_TOPPINGS_EXCEEDED:
                title = getString(R.string.common_heads_up_title, context);
                message = getString(R.string.coupon_err_restricted_toppings_exceeded, context);
                break;
            case BREAD_BOWL_UNAVAILABLE:
                title = getString(R.string.menu_list_warning, context);
                message = getString(R.string.bread_bowl_unavailable_message, context);
                break;
            case PAN_PIZZA_CHEESE_DISABLED:
                message = getString(R.string.pizza_pan_cheese_disabled_message, context);
                break;
            // Reuses the login-error title from SIGN_IN_FAILURE with a locked-account message.
            case ACCOUNT_LOCKED:
                message = getString(R.string.account_locked_msg, context);
                title = getString(R.string.login_error, context);
                break;
            case NEW_PASSWORD_REQUIRED:
                message = getString(R.string.new_password_required, context);
                title = getString(R.string.password_changed, context);
                break;
            // Neutral takes the cancel label and positive the allow label, with negative left
            // empty; the permission cases below put their choices in positive and negative
            // instead.
            case PAYPAL_GIFTCARD:
                message = getString(R.string.paypal_gift_card_error, context);
                neutralButton = getString(R.string.permission_cancel_label, context);
                positiveButton = getString(R.string.permission_allow_label, context);
                break;
            case PAYPAL_ERROR:
                message = getString(R.string.this_is_embarrassing_error, context);
                break;
            case PHONE_NUMBER_IS_TOO_MANY_TIMES:
                message = getString(R.string.phone_number_used_too_many_times_error_message, context);
                break;
            case HOTSPOT_LOCATION_PERMISSION:
                message = getString(R.string.hotspot_location_permission_sec_text, context);
                title = getString(R.string.hotspot_location_permission_sec_title, context);
                positiveButton = getString(R.string.permission_settings_label, context);
                negativeButton = getString(R.string.permission_cancel_label, context);
                neutralButton = null;
                break;
            // PERMISSION_REQUIRED and NO_PERMISSION_GRANTED share the title and cancel label but
            // differ in positive, allow versus settings. Neither sets a message, so tag provides
            // it.
            case PERMISSION_REQUIRED:
                title = getString(R.string.permission_requested_title, context);
                positiveButton = getString(R.string.permission_allow_label, context);
                negativeButton = getString(R.string.permission_cancel_label, context);
                neutralButton = null;
                break;
            case NO_PERMISSION_GRANTED:
                title = getString(R.string.permission_requested_title, context);
                positiveButton = getString(R.string.permission_settings_label, context);
                negativeButton = getString(R.string.permission_cancel_label, context);
                neutralButton = null;
                break;
            // These resemble the address-save cases above, but the duplicate variant below keeps
            // the heads-up title instead of taking the problem-saving resource as its title.
            case ADDRESS_SAVE_TO_PROFILE_ERROR:
                message = getString(R.string.problem_saving_location, context);
                break;
            case ADDRESS_SAVE_TO_PROFILE_DUPLICATE:
                message = getString(R.string.you_already_have_a_location_saved_as_, tag, context);
                break;
            case ADDRESS_MISSING_STREET_NUMBER:
                message = getString(R.string.address_missing_street_number, context);
                break;
            // The CCPA cases use one of two titles: request-failed for CCPA_REQUEST_FAILED, both
            // 401 cases, the general error and the email mismatch, and response-error for the 400,
            // 400 limit and 500 cases.
            case CCPA_REQUEST_FAILED:
                message = getString(R.string.ccpa_fail_message, context);
                title = getString(R.string.ccpa_request_failed_title, context);
                break;
            case CCPA_RESPONSE_400:
                message = getString(R.string.ccpa_response_400s_message, context);
                title = getString(R.string.ccpa_response_error_title, context);
                break;
            case CCPA_RESPONSE_400_LIMIT_EXCEEDED:
                message = getString(R.string.ccpa_response_400_limit_message, context);
                title = getString(R.string.ccpa_response_error_title, context);
                break;
            case CCPA_RESPONSE_500:
                message = getString(R.string.ccpa_response_500_message, context);
                title = getString(R.string.ccpa_response_error_title, context);
                break;
            case CCPA_RESPONSE_401:
                message = getString(R.string.ccpa_unauthorized_request, context);
                title = getString(R.string.ccpa_request_failed_title, context);
                break;
            case CCPA_RESPONSE_401_INCORRECT_VERIFICATION_CODE:
                message = getString(R.string.ccpa_invalid_verification_code, context);
                title = getString(R.string.ccpa_request_failed_title, context);
                break;
            case CCPA_GENERAL_ERROR:
                message = getString(R.string.please_try_again, context);
                title = getString(R.string.ccpa_request_failed_title, context);
                break;
            case CCPA_EMAILS_MISMATCH:
                message = getString(R.string.ccpa_email_mismatch, context);
                title = getString(R.string.ccpa_request_failed_title, context);
                break;
            // Captcha problems set only a message and keep the default title and button.
            case EXPIRED_CAPTCHA:
                message = getString(R.string.verification_expired_recaptcha, context);
                break;
            case MISSING_CAPTCHA_VALIDATION:
                message = getString(R.string.save_cc_captcha_missing, context);
                break;
            // The neutral button uses the all-caps variant of the acknowledgement label.
            case INVALID_OPTION_PART_REMOVED:
                title = getString(R.string.invalid_option_part_removed_alert_title, context);
                message = getString(R.string.invalid_option_part_removed_alert_msg, context);
                neutralButton = getString(R.string.common_got_it_thanks_caps, context);
                break;
            // HOTSPOT_MOBILE_PHONE_NUMBER and DTM_MOBILE_PHONE_NUMBER share the title and both
            // buttons and both format tag into the message; only the message resource differs.
            case HOTSPOT_MOBILE_PHONE_NUMBER:
                title = getString(R.string.hotspot_profiled_mobile_no_update_title, context);
                message = getString(R.string.ppd_profiled_mobile_number_update_message, tag, context);
                positiveButton = getString(R.string.confirm, context);
                negativeButton = getString(R.string.hotspot_profiled_mobile_number_update_message_negative, context);
                neutralButton = null;
                break;
            case DTM_MOBILE_PHONE_NUMBER:
                title = getString(R.string.hotspot_profiled_mobile_no_update_title, context);
                message = getString(R.string.deliver_to_me_profiled_mobile_number_update_message, tag, context);
                positiveButton = getString(R.string.confirm, context);
                negativeButton = getString(R.string.hotspot_profiled_mobile_number_update_message_negative, context);
                neutralButton = null;
                break;
            // Assigns the neutral label to the same resource as its default, so only the title and
            // message change the result.
            case GPS_OPT_IN_SMS_TERMS:
                title = getString(R.string.tracker_opt_legal_title, context);
                message = getString(R.string.tracker_opt_legal_message, context);
                neutralButton = getString(R.string.common_got_it_thanks, context);
                break;
            // The promo-code violation cases pair their own messages with either the attention
            // title or the time-sensitive title.
            case PROMO_CODE_INVALIDATED_VIOLATION:
                title = getString(R.string.attention_caps, context);
                message = getString(R.string.coupon_err_code_invalidated_violation, context);
                break;
            case PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION:
                title = getString(R.string.attention_caps, context);
                message = getString(R.string.coupon_err_code_not_assigned_to_user_violation, context);
                break;
            case PROMO_CODE_INACTIVE_VIOLATION:
                title = getString(R.string.coupon_err_time_sensitive_title, context);
                message = getString(R.string.coupon_err_code_inactive_violation, context);
                break;
            case COUPON_INELIGIBLE_FOR_APP_BOOST:
                title = getString(R.string.coupon_err_code_ineligible_for_app_boost_title, context);
                message = getString(R.string.coupon_err_code_ineligible_for_app_boost, context);
                break;
            case COUPON_PROMO_USAGE_VIOLATION:
                title = getString(R.string.coupon_err_promo_usage_violation, context);
                message = getString(R.string.coupon_err_promo_usage_violation_message, context);
                break;
            case INVALID_PHONE_PLACE_ERROR:
                message = getString(R.string.place_order_error_invalid_phone, context);
                break;
            // Reuses the generic coupon-error title from COUPON_ERROR_UNKNOWN.
            case STORE_NO_COUPONS:
                message = getString(R.string.there_are_currently_no_coupons_for_the_selected_store, context);
                title = getString(R.string.coupon_error, context);
                break;
            // Calls context.getString directly, which resolves the same way as the helper.
            // Positive gets an OK label and neutral is cleared, so the single button sits in the
            // positive slot and negative stays empty.
            case PIZZA_SIZE_CHANGE:
                message = context.getString(R.string.crust_size_change);
                positiveButton = context.getString(R.string.alert_button_text_ok);
                neutralButton = null;
                break;
            case DOWNGRADE_FROM_DOUBLE_OR_TRIPLE_TOPPING:
                message = getString(R.string.no_double_triple_toppings_message, context);
                // Stop here; Do not fall through into REORDER_TOPPING_LIMIT_EXCEED
                break;
            case REORDER_TOPPING_LIMIT_EXCEED:
                message = getString(R.string.recent_order_limit_exceed_error_message, context);
                break;
            case REORDER_PRODUCT_OR_COUPON_CHANGED:
                message = getString(R.string.order_changed_message, context);
                title = getString(R.string.order_changed_title, context);
                break;
            // A settings label as positive and no-thanks as negative, with the neutral button
            // cleared.
            case DCD_LOCATION_PERMISSION_REQUIRED:
                title = getString(R.string.dcd_permission_title, context);
                message = getString(R.string.dcd_permission_message, context);
                positiveButton = getString(R.string.app_settings, context);
                negativeButton = getString(R.string.dialog_no_thanks, context);
                neutralButton = null;
                break;
            case COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS:
                message = getString(R.string.duc_prepaid_error_message, context);
                break;
            // A continue/cancel pair under the replace-coupon title that
            // COUPON_EXCLUSIVITY_VIOLATION also uses.
            case PAYMENT_NOT_VALID_CASHAPP_COUPON:
                title = getString(R.string.coupon_err_replace_title, context);
                message = getString(R.string.cash_app_coupon_alert, context);
                positiveButton = getString(R.string.cap_continue_button_text, context);
                negativeButton = getString(R.string.cancel_caps, context);
                neutralButton = null;
                break;
            // Both loyalty coupon cases share the lower-case attention title and cancel label; the
            // positive label is sign-up here and sign-in in the next case.
            case LOYALTY_MEMBER_COUPON_UNAVAILABLE_FOR_CUSTOMER:
                title = getString(R.string.attention_lower, context);
                message = getString(R.string.loyalty_coupon_unavailable_not_enrolled, context);
                positiveButton = getString(R.string.loyalty_sign_up, context);
                negativeButton = getString(R.string.cancel_caps, context);
                neutralButton = null;
                break;
            case LOYALTY_MEMBER_COUPON_UNAVAILABLE_FOR_CUSTOMER_NOT_AUTHENTICATED:
                title = getString(R.string.attention_lower, context);
                message = getString(R.string.loyalty_coupon_unavailable_not_authenticated, context);
                positiveButton = getString(R.string.sign_in_caps, context);
                negativeButton = getString(R.string.cancel_caps, context);
                neutralButton = null;
                break;
            // These two keep a single neutral button but relabel it, so the only button reads
            // differently from the default acknowledgement.
            case NEW_ORDER_COUPON_ADDED:
                title = getString(R.string.cart_digital_wallet_new_order_dialog_title, context);
                message = getString(R.string.cart_digital_wallet_new_order_dialog_message, context);
                neutralButton = getString(R.string.cart_digital_wallet_new_order_dialog_button_message, context);
                break;
            case COUPON_ADDED:
                title = getString(R.string.coupon_added_title, context);
                message = getString(R.string.coupon_added_text, context);
                neutralButton = getString(R.string.start_order, context);
                break;
            // Sets its own title and message and keeps the default single button.
            case COUPON_NOT_VALID:
                title = getString(R.string.coupon_not_valid_title, context);
                message = getString(R.string.coupon_not_valid_text, context);
                break;
            case COUPON_EXCLUSIVITY_VIOLATION:
                title = getString(R.string.coupon_err_replace_title, context);
                message = getString(R.string.coupon_err_replace, context);
                positiveButton = getString(R.string.common_continue, context);
                negativeButton = getString(R.string.cancel, context);
                neutralButton = null;
                break;
            // Formats tag into the first minimum-amount resource, the same resource that
            // BELOW_MINIMUM_ORDER_AMOUNT joins with tag and a second resource by concatenation.
            case COUPON_BELOW_MINIMUM_ORDER_AMOUNT:
                title = getString(R.string.coupon_err_below_minimum_amount_title, context);
                message = getString(R.string.coupon_err_below_minimum_amount_msg1, tag, context);
                break;
            // Expired promo codes get their own title and message, separate from the
            // time-sensitive coupon text above.
            case COUPON_EXPIRED:
                title = getString(R.string.coupon_err_expired_promo_code_title, context);
                message = getString(R.string.coupon_err_expired_promo_code_message, context);
                break;
            case GENERIC_ERROR:
                title = getString(R.string.generic_error_title, context);
                message = getString(R.string.generic_error_message, context);
                break;
            // NO_TOPPING_PRODUCT and NO_TOPPING_SALAD differ only in message; both offer continue
            // as positive and back as negative.
            case NO_TOPPING_PRODUCT:
                title = getString(R.string.confirm_selection, context);
                message = getString(R.string.no_topping_dialog_message, context);
                positiveButton = getString(R.string.cap_continue_button_text, context);
                negativeButton = getString(R.string.back, context);
                neutralButton = null;
                break;
            case NO_TOPPING_SALAD:
                title = getString(R.string.confirm_selection, context);
                message = getString(R.string.no_topping_salad_dialog_message, context);
                positiveButton = getString(R.string.cap_continue_button_text, context);
                negativeButton = getString(R.string.back, context);
                neutralButton = null;
                break;
            // The neutral button is relabeled as continue, keeping one button.
            case CREDIT_CARD_TIMED_OUT:
                title = getString(R.string.credit_card_timed_out_title, context);
                message = getString(R.string.credit_card_timed_out_message, context);
                neutralButton = getString(R.string.cap_continue_button_text, context);
                break;
            // Sets the title and the neutral label, which is the default resource; the message
            // stays tag.
            case CONFIRM_EMAIL_UPDATE:
                title = getString(R.string.confirm_email_update_title, context);
                neutralButton = getString(R.string.common_got_it_thanks, context);
                break;
            case ADDRESS_UPDATED:
                title = getString(R.string.address_updated_title, context);
                message = getString(R.string.address_updated_message, context);
                break;
            // Cancel as negative and continue as positive, with the neutral button cleared.
            case DISCARD_CHANGES:
                title = getString(R.string.discard_changes_title, context);
                message = getString(R.string.discard_changes_message, context);
                negativeButton = getString(R.string.cancel_caps, context);
                positiveButton = getString(R.string.cap_continue_button_text, context);
                neutralButton = null;
                break;
            // Any AlertType constant not listed above gets the heads-up title, the default
            // acknowledgement button and a null message, so a tag passed for such a type is
            // dropped.
            default:
                message = null;
                break;
        }
        // The argument order is title, message, positive, negative, neutral. All five are Strings,
        // so swapping two button variables here would move labels between dialog slots without a
        // compile error.
        final AlertInfo alertInfo = new AlertInfo(title, message, positiveButton, negativeButton, neutralButton);
        // The scroll flag is set on the built object because it is not a constructor argument; it
        // is false unless the chosen case set it.
        alertInfo.setScrollable(isScrollableMessageView);
        // Each call builds and returns a new AlertInfo.
        return alertInfo;
    }
}
