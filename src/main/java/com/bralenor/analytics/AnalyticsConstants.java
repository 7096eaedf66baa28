/*
 * Gathers the literal text that analytics code sends or compares: readable event labels and page
 * names, snake_case parameter keys, slash-led page paths, String.format templates with %s slots,
 * and three int codes. Every String and int field except one non-final String is given a literal
 * value. The two collection fields are built when the class is first initialized: PAGE_TO_URL maps
 * page-name constants to paths, and DL_CONVERSION_PARAMS_LIST lists deep-link query keys in a
 * fixed order. The nested annotations have no elements and are dropped by the compiler, so they
 * only mark source. No methods exist, and callers read the fields directly.
 */
package com.bralenor.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holder of the string and int constants used as analytics event names, labels, parameter keys,
 * page names and page URL paths. Every public static final String here with a literal value is a
 * compile-time constant, so the compiler copies its value into each class that uses it. Changing a
 * value only takes effect in a caller once that caller is recompiled. Fields without public are
 * visible only inside com.bralenor.analytics. Several values repeat under different names; anything
 * that compares or looks up by string cannot tell such fields apart.
 */
public class AnalyticsConstants {


    /**
     * Label values like these are plain display text, and String.equals and HashMap lookups on
     * them are case- and space-sensitive. "Redeem Now" and "redeem now" would therefore count as
     * two different labels.
     */
    public static final String EMG_REDEEM_NOW = "Redeem Now";
    public static final String EMG_ACTIVATE_REWARDS = "Activate Rewards button";
    public static final String EMG_DISMISS = "Dismiss";
    public static final String EMG_AUTO_CLAIMED = "EMG_AUTOCLAIM";
    /**
     * ACTIVATE_REWARDS differs from EMG_ACTIVATE_REWARDS only by the trailing word button, and
     * ACTIVATE_REWARDS_MODAL further down adds Modal. Each is its own value, so choosing the wrong
     * one files the event under a different label.
     */
    public static final String ACTIVATE_REWARDS = "Activate Rewards";
    /**
     * Only the CCPA_ screen values (SUBMISSION_SCREEN, CONFIRMATION, AUTHENTICATION, 2FA,
     * INFORMATIONAL) start with the text "CCPA - ". The BTN_ and LINK_TEXT_ values hold bare
     * button or link wording such as Next or Cancel, so their text alone does not show which flow
     * they came from.
     */
    public static final String CCPA_OPT_OUT = "CCPA Opt-Out";
    public static final String CCPA_DO_NOT_SELL_MY_INFO = "Do Not Sell My Info";
    public static final String CCPA_EMAIL_ADDRESS = "CCPA Email Address";
    public static final String CCPA_SUBMISSION_SCREEN = "CCPA - Submission Screen";
    public static final String CCPA_CONFIRMATION = "CCPA - Confirmation";
    public static final String CCPA_AUTHENTICATION = "CCPA - Authentication";
    public static final String CCPA_2FA = "CCPA - 2FA";
    public static final String CCPA_INFORMATIONAL = "CCPA - Informational";
    public static final String CCPA_BTN_SUBMIT_CODE = "Submit Code";
    public static final String CCPA_BTN_NEXT = "Next";
    public static final String CCPA_BTN_RESTART_APP = "Restart App";
    public static final String CCPA_BTN_NO = "No";
    public static final String CCPA_BTN_CANCEL = "Cancel";
    public static final String CCPA_LINK_TEXT_YES_PROCEED = "Yes, Proceed";
    public static final String CCPA_LINK_TEXT_PRIVACY_POLICY = "Privacy Policy";
    public static final String STORE_LIST = "Store List";
    public static final String DRIVER_SAFETY = "Driver Safety Callback Dialog";
    public static final String DRIVER_SAFETY_TRACK = "Track My Pizza";
    public static final String MULTIPLE_ORDERS_MESSAGE = "Multiple Orders Message";
    public static final String FUTURE_ORDER_DELAYED = "Future Order Delayed";
    /**
     * This is the one-character string "X", the same text as X_CLOSE near the end of the class.
     * Both constants yield the same close label.
     */
    public static final String YOU_TIP_WE_TIP_CLOSE = "X";
    public static final String YOU_TIP_WE_TIP_POP_UP = "You Tip We Tip Pop Up";
    public static final String NO_PRODUCT_AVAILABLE = "No Product Available";
    public static final String AVAILABLE_PRODUCTS = "Available Products";
    public static final String EDIT_PRODUCT_CELL = "Edit Product Cell";
    public static final String REMOVE_PRODUCT_CELL = "Remove Product Cell";
    public static final String PRODUCT_NAME = "Product Name";
    public static final String QUANTITY = "Quantity";
    public static final String SWIPE = "Swipe";
    /**
     * A String.format template with one %s slot. String.format(MODIFIED_ORDER_PRODUCT, "Large
     * Pizza") gives "Large Pizza - Modified". A null argument prints as the text null, and a call
     * with no argument throws MissingFormatArgumentException.
     */
    public static final String MODIFIED_ORDER_PRODUCT = "%s - Modified";
    /**
     * NO_CHEESE, NO_SAUCE and NO_CHEESE_NO_SAUCE are three separate fixed labels. A case covering
     * both removals uses the third value; joining the first two in code would give text that
     * matches none of them.
     */
    public static final String NO_CHEESE_PRODUCT_ADDED = "No Cheese Product Added";
    public static final String NO_SAUCE_PRODUCT_ADDED = "No Sauce Product Added";
    public static final String NO_CHEESE = "No Cheese";
    public static final String NO_SAUCE = "No Sauce";
    public static final String NO_CHEESE_NO_SAUCE = "No Cheese and No Sauce";

    /**
     * The lower-case snake_case values that start here are key names, not labels. The constant
     * name and the key text can differ: CUSTOMER_ID holds user_id, while ECOM_CUSTOMER_ID further
     * down holds ecomm_customer_id, so those two address separate keys.
     */
    public static final String PAGE_URL = "page_url";
    public static final String PAGE_NAME = "page_name";
    public static final String CUSTOMER_ID = "user_id";
    /**
     * The int codes 0, 1 and 2 on these three lines are distinct, and because they are
     * compile-time constants they can serve directly as switch case labels. A new code needs an
     * unused int, since two equal values would make their case labels collide at compile time.
     */
    public static final int EVENT = 0;
    public static final int VIEW = 1;
    public static final int FIREBASE_EVENT = 2;
    /**
     * EVENT_NAME, EVENT_CATEGORY, EVENT_ACTION and EVENT_LABEL hold the key under which a value is
     * stored, for example event_name. The title-case constants elsewhere in the class are
     * candidate values for those keys, so a key constant and a label constant are never
     * interchangeable.
     */
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_CATEGORY = "event_category";
    /**
     * Package-private, unlike most of its neighbours, so only classes in com.bralenor.analytics can
     * refer to it.
     */
    static final String EVENT_ACTION = "event_action";
    public static final String EVENT_LABEL = "event_label";
    /**
     * From PRODUCT_FAMILY to ORDER_ID each key's text is its constant name in lower case.
     * PRODUCT_QUANTITY breaks that pattern by holding units, so the key text has to be taken from
     * the constant and not inferred from its name.
     */
    public static final String PRODUCT_FAMILY = "product_family";
    public static final String CATEGORY_CODE = "category_code";
    public static final String PRODUCT_CODE = "product_code";
    public static final String ITEM_ID = "item_id";
    public static final String SERVICE_METHOD = "service_method";
    public static final String SITE_ID = "site_id";
    public static final String ORDER_ID = "order_id";
    public static final String PRODUCT_QUANTITY = "units";
    public static final String ITEM_LIST_VIEW_PREFIX = "item_list_view_prefix";
    public static final String PRODUCT_IMAGE = "Product Image";
    /**
     * PRODUCT_VIEWED_V, PRODUCT_PURCHASED_P and PRODUCT_REMOVED_R hold one-letter values and
     * differ only in that letter. PRODUCT_PURCHASED_P is the only package-private one of the
     * three. PRODUCT_INCREMENTED and PRODUCT_DECREMENTED, declared between them, spell their keys
     * out in full.
     */
    public static final String PRODUCT_VIEWED_V = "v";
    public static final String PRODUCT_INCREMENTED = "product_incremented";
    public static final String PRODUCT_DECREMENTED = "product_decremented";
    static final String PRODUCT_PURCHASED_P = "p";
    public static final String ECOM_CUSTOMER_ID = "ecomm_customer_id";
    public static final String PRODUCT_REMOVED_R = "r";
    /**
     * The TIP_DOLLAR_ values write the amount with two decimals (Tip 5.00), while the
     * TIP_PERCENTAGE_ values write a bare integer (Tip percentage 15). A label built at run time
     * for another amount must follow the matching pattern exactly, or it becomes a separate label.
     */
    public static final String TIP_CUSTOM = "Custom Tip";
    public static final String TIP_AMOUNT_EXCEEDED = "Tip Amount Exceeded";
    public static final String TIP_DOLLAR_5 = "Tip 5.00";
    public static final String TIP_DOLLAR_4 = "Tip 4.00";
    public static final String TIP_DOLLAR_3 = "Tip 3.00";
    public static final String TIP_DOLLAR_2 = "Tip 2.00";
    public static final String TIP_NO_TIP = "No Tip";
    /**
     * The fixed amounts run 5, 4, 3, 2 and the percentages 15, 20, 25, 30. Any other step has no
     * constant here, and TIP_CUSTOM and TIP_NO_TIP are separate fixed labels beside them.
     */
    public static final String TIP_PERCENTAGE_15 = "Tip percentage 15";
    public static final String TIP_PERCENTAGE_20 = "Tip percentage 20";
    public static final String TIP_PERCENTAGE_25 = "Tip percentage 25";
    public static final String TIP_PERCENTAGE_30 = "Tip percentage 30";
    /**
     * NO and YES also exist under other names: CCPA_BTN_NO holds the same "No" and
     * ADD_ANOTHER_ITEM_YES the same "Yes". A receiver sees one value for both constants of each
     * pair.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";
    public static final String SIGN_IN_CLICK = "Sign-in Click";
    public static final String ENROLLED_IN_LOYALTY = "Enrolled in Loyalty";
    public static final String PAGE_LOAD_EVENT = "Page Load";
    public static final String HAMBURGER_MENU_NAV = "hamburger_menu_nav";
    public static final String HAMBURGER_MENU_CLICK = "hamburger_menu_click";
    public static final String SUBSCRIBE_TO_EMAIL = "Subscribe To Email";
    public static final String HAMBURGER = "Hamburger";
    public static final String USER_LOGGED_IN = "User Logged In";
    public static final String REGISTRATION_COMPLETED = "Registration Complete";
    /**
     * DIGITAL_WALLET and DIGITAL_WALLET_PAGE_NAME hold identical text, and the ampersand is part
     * of it. Text that has been HTML-escaped to &amp; no longer equals either constant.
     */
    public static final String DIGITAL_WALLET = "My Deals & Rewards";
    public static final String DIGITAL_WALLET_OFFER_CARD_TERMS_AND_CONDITIONS = "Offer Card - Terms & Conditions";
    public static final String DIGITAL_WALLET_OFFER_CARD_TERMS_AND_CONDITIONS_SHOW_LESS = "Offer Card - Terms & Conditions - Show Less";
    public static final String DIGITAL_WALLET_OFFER_CARD_APPLY_NOW = "Offer Card - Apply Now";
    public static final String DIGITAL_WALLET_OFFER_CARD_APPLY_NOW_LOCKED = "Offer Card - Locked";
    /**
     * The DIGITAL_WALLET_ button texts from here through DIGITAL_WALLET_POTP_CLAIM_POINTS are all
     * upper case, while the offer-card values above are title case. Because equals is
     * case-sensitive, DIGITAL_WALLET_COUPONS (COUPONS) and COUPONS further down (Coupons) are
     * different strings.
     */
    public static final String DIGITAL_WALLET_NON_LOYALTY = "NON-LOYALTY - JOIN NOW";
    public static final String DIGITAL_WALLET_EMPTY_WALLET = "EMPTY WALLET - VIEW COUPONS";
    public static final String DIGITAL_WALLET_PIZZA_PROFILE = "PIZZA PROFILE";
    public static final String DIGITAL_WALLET_COUPONS = "COUPONS";
    public static final String DIGITAL_WALLET_POTP_REDEEM = "REDEEM";
    public static final String DIGITAL_WALLET_POTP_CLAIM_POINTS = "CLAIM POINTS FOR A PREVIOUS ORDER";
    public static final String DIGITAL_WALLET_PAGE_NAME = "My Deals & Rewards";
    public static final String DIGITAL_WALLET_PROMO_CODE = "Promo code";
    /**
     * Page paths start with a slash and nest with further slashes, so DELIVERY_ADDRESS_FORM_URL
     * extends DELIVERY_ADDRESS_TYPE_URL by one segment. Each nested path is written out as a full
     * literal and not concatenated from its parent, so renaming a parent path means editing every
     * child literal too.
     */
    public static final String HOTSPOT_TERMS_URL = "/hotspot_terms";
    public static final String DELIVERY_ADDRESS_TYPE_URL = "/delivery_address_type";
    public static final String DELIVERY_ADDRESS_FORM_URL = "/delivery_address_type/delivery_address_form";
    /**
     * BOTH_MISSING_PAYMENT_INFO spells out the two messages above joined by and, as a literal of
     * its own. It is not built from CUSTOMER_INFO_MISSING and PAYMENT_NOT_SELECTED, so editing
     * either of those leaves it unchanged.
     */
    public static final String CUSTOMER_INFO_MISSING = "Customer Info Missing";
    public static final String PAYMENT_NOT_SELECTED = "Payment not Selected";
    public static final String BOTH_MISSING_PAYMENT_INFO = "Customer Info Missing and Payment not Selected";
    /**
     * GOT_IT, GOT_IT_THANKS_ (Got it Thanks), GOT_IT_THANKS (Got It. Thanks) and GOT_IT_CONTINUE
     * are all distinct strings. The two THANKS names differ only by a trailing underscore but hold
     * different case and punctuation, so pick between them by value.
     */
    public static final String GOT_IT = "Got It";
    public static final String GOT_IT_THANKS_ = "Got it Thanks";
    public static final String CREATE_A_NEW_PROFILE = "Create a New Profile";
    public static final String SIGN_IN_FAILURE = "Sign in failed";
    public static final String SESSION_TIMED_OUT = "Session Timed Out";
    /**
     * Both templates take one argument. String.format(UPGRADE_DIPS, "Ranch") gives "Upgrade -
     * Ranch", and the same call with DESELECT_UPGRADE_DIPS gives "Deselect Upgrade - Ranch".
     */
    public static final String UPGRADE_DIPS = "Upgrade - %s";
    public static final String DESELECT_UPGRADE_DIPS = "Deselect Upgrade - %s";
    public static final String IS_LOYALTY_CUSTOMER = "is_loyalty_customer";
    public static final String RETURN_TO_CART = "Return To Cart";
    public static final String USER_PROFILE = "User Profile";
    public static final String PIZZA_TRACKER = "Pizza Tracker";
    public static final String LOAD_MORE = "Load More";
    public static final String PREVIOUS_ITEMS = "Previous Items";
    public static final String ACCOUNT_CREATED = "Account Created";
    /**
     * The DEEPLINK_ constants come in pairs: a path fragment and a type name, for profile, coupon,
     * rewards and auto-enroll. The fragments differ in shape: /customer/login/ and
     * /customer/rewards/ have slashes at both ends, /rewards only at the front, and coupon none.
     * Each must be matched in the form it has.
     */
    static final String DEEPLINK_PROFILE_URI = "/customer/login/";
    static final String DEEPLINK_TYPE_PROFILE = "Profile";

    static final String DEEPLINK_COUPON_URI = "coupon";
    static final String DEEPLINK_TYPE_COUPON = "Coupon";

    static final String DEEPLINK_REWARDS_URI = "/customer/rewards/";
    static final String DEEPLINK_TYPE_REWARDS = "Rewards";

    /**
     * The text /rewards also occurs inside DEEPLINK_REWARDS_URI, because
     * "/customer/rewards/".contains("/rewards") is true. A substring test that checks this
     * fragment first would claim rewards paths as auto-enroll ones, so any such test has to check
     * the longer fragment first.
     */
    static final String DEEPLINK_AUTO_ENROLL_URI = "/rewards";
    static final String DEEPLINK_TYPE_AUTO_ENROLL = "Loyalty Auto-Enroll";
    public static final String REWARDS_HISTORY = "Rewards History";
    public static final String SAVE_ADDRESS_TO_PIZZA = "Save this address to my Pizza Profile";
    public static final String DUPLICATED_ADDRESS = "Duplicated Address";
    public static final String UPDATE_EMAIL = "Update Email";
    /**
     * ENROLLMENT_CHECKOUT holds plain Checkout, the same text as CHECKOUT further down. Its
     * neighbours hold single tokens with underscores or camel case, such as App_Pymt_SignUpNow and
     * LoyaltyBanner. This one alone cannot be told apart from CHECKOUT by value.
     */
    public static final String ENROLLMENT_CHECKOUT = "Checkout";
    public static final String ENROLLMENT_PYMT_SIGN_NOW = "App_Pymt_SignUpNow";
    public static final String ENROLLMENT_PYMT_SIGN_LATER = "App_Pymt_SignUpLater";
    public static final String ENROLLMENT_HOME_BANNER = "LoyaltyBanner";
    public static final String ENROLLMENT_LOYALTY_BANNER_ACTIVATE = "LoyaltyBanner_Activate";
    public static final String ENROLLMENT_NAV_MENU = "NavMenu_SignIn";
    public static final String ENROLLEMENT_EMG_PIZZA = "Emg_Activate";
    public static final String EMERGENCY_PIZZA_CLAIMED = "Emergency Pizza Claimed";
    public static final String ENROLLMENT_HOME_SCREEN = "HomeScreenSignIn";
    public static final String ENROLLMENT_NAV_SETTINGS = "NavMenu_Settings";
    public static final String ENROLLMENT_CHECKOUT_ACTIVATE = "Checkout_Activate";
    /**
     * The value ends in a dash and a space, so concatenation puts the added text straight after
     * it: SAVED_CREDIT_CARD_ + "Primary" gives "Saved Credit Card - Primary". Used on its own, the
     * value keeps that trailing space.
     */
    public static final String SAVED_CREDIT_CARD_ = "Saved Credit Card - ";
    public static final String ADD_CREDIT_CARD = "Add Credit Card";
    public static final String DELETE_SAVED_CARD = "Delete Saved Card";
    public static final String DEFAULT_PRIMARY_CARD = "Default Primary Card";
    public static final String ADD_NEW_ADDRESS = "Add New Address";
    public static final String EDIT_ADDRESS = "Edit Address";
    public static final String DELETE_SAVED_ADDRESS = "Delete Saved Address";
    public static final String DROP_A_PIZZA_PIN = "Drop A Pizza Pin";
    public static final String SEE_LOCAL_COUPONS = "See Local Coupons";
    public static final String SELECT_PREVIOUS_PINPOINT = "Select Previous Pinpoint";
    public static final String RATE_APP = "Rate Our App";
    public static final String HOTSPOT_TERMS = "Hotspot Terms";
    public static final String DIGITAL_WALLET_STRING = "wallet_string";
    public static final String REGISTRATION_FORM = "Registration Form";
    public static final String LOYALTY = "loyalty";
    /**
     * LOGGEDIN and LOGGED_IN both hold loggedin, while CANADA_USER_LOGGED_IN further down holds
     * user_logged_in. ANONYMOUS and CANADA_ANONYMOUS share the text anonymous, but ANONYMOUS is
     * package-private, so code outside the package gets that value only through CANADA_ANONYMOUS.
     */
    public static final String LOGGEDIN = "loggedin";
    static final String ANONYMOUS = "anonymous";
    public static final String UNKNOWN = "unknown";
    public static final String LOGGED_IN = "loggedin";
    public static final String HAS_LOYALTY = "has_loyalty";


    /**
     * These hold Off and On with a capital first letter. String.valueOf on a boolean gives false
     * or true instead, so a switch state has to be mapped to one of these constants before it will
     * match.
     */
    public static final String OFF_SWITCH = "Off";
    public static final String ON_SWITCH = "On";
    public static final String ORDERS = "Orders";
    public static final String HOME_PAGE = "Home Page";
    public static final String YOUR_ORDERS = "Your Orders";
    public static final String REORDER_NOW = "Reorder Now";
    /**
     * REORDER_EASY_ORDER holds just Reorder, the first word of REORDER_NOW, while PREFIX_REORDER
     * further down holds lower-case reorder. No two of these three compare equal, though "Reorder
     * Now".startsWith(REORDER_EASY_ORDER) is true.
     */
    public static final String REORDER_EASY_ORDER = "Reorder";
    public static final String HOME_BUTTON = "Home Button";
    public static final String MENU = "Menu";
    public static final String ALL_ITEMS = "All Items";
    /**
     * SAVED_ADDRESS holds the plural Saved Addresses and is the key that PAGE_TO_URL maps to
     * SAVED_ADDRESS_URL. SAVED_ADDRESS_SELECTED and ADD_NEW_ADDRESS are separate labels, and
     * neither is a key of that map.
     */
    public static final String SAVED_ADDRESS = "Saved Addresses";
    static final String USE_FUTURE_TIME = "Use Future Time";
    public static final String ORDER_SETTINGS = "Order Settings";
    /**
     * The bracketed note is part of the value, so every event using GO_TO_CART carries the
     * brackets and their text. POI_GO_TO_CART further down holds a differently worded and
     * differently cased Go To Cart text.
     */
    public static final String CART = "Cart";
    public static final String GO_TO_CART = "Go to Cart [Multiple Pages]";
    public static final String CART_RESET = "Cart Reset";
    /**
     * In PAGE_TO_URL this key maps to order_place, written without a leading slash. Code that
     * joins map values onto a base cannot assume every value starts with one.
     */
    public static final String PLACE_ORDER = "Place Order";
    /**
     * This holds exactly the same text as CREDIT_CARD, declared further down. HashMap compares
     * keys with equals, so both constants reach one shared entry in PAGE_TO_URL. A switch on
     * strings cannot list both as case labels, because javac rejects the duplicate.
     */
    public static final String PAY_WITH_CREDIT_CARD = "Pay With Credit Card";
    public static final String DELETE = "Delete";
    public static final String CONTINUE = "Continue";
    public static final String BACK = "Back";
    public static final String HOME = "Home";
    public static final String SEARCH_RESULTS = "Search Results";
    public static final String EDIT_PIZZA_PROFILE = "Edit Pizza Profile";
    public static final String SAVE_CHANGES = "Save Changes";
    public static final String PIZZA_PROFILE_SIGN_IN = "Pizza Profile Sign In";
    public static final String CREATE_PROFILE = "Create Profile";
    public static final String FORGOT_PASS = "Forgot Password";
    public static final String REQUEST_PASS_CHANGE = "Request Password Change";
    public static final String CHANGE_PASS = "Change Password";
    public static final String SAVE = "Save";
    public static final String SAVED_PAYMENT_DETAILS = "Saved Payment Details";
    public static final String SAVED_PAYMENT = "Saved Payment";
    public static final String ORDER_TIMING = "Order Timing";
    public static final String SWITCH_TO_DELIVERY = "Switch To Delivery";
    public static final String SWITCH_TO_CARRYOUT = "Switch To Carryout";
    public static final String IS_FUTURE_ORDER = "is_future_order";
    public static final String SAVED_ADDRESS_SELECTED = "Saved Address Selected";
    public static final String DELIVERY_ADDRESS_FORM = "Delivery Address Form";
    public static final String CONTINUE_BUTTON_CLICK = "Continue Button";
    public static final String TYPE = "Type";
    public static final String PIZZA_PROFILE = "Pizza Profile";
    public static final String PIZZA_PROFILE_URL = "/pizza_profile";
    /**
     * FAQS maps to /faqs in PAGE_TO_URL, not to the nested LOYALTY_FAQS_URL below. A lookup by
     * FAQS therefore never returns /pizza_profile/popr_details/faqs.
     */
    public static final String FAQS = "FAQs";
    public static final String LOYALTY_FAQS_URL = "/pizza_profile/popr_details/faqs";
    public static final String STORE_DETAILS = "Store Details";
    public static final String STORE_PROFILE = "Store Profile";
    public static final String YOUR_ORDER_SETTINGS = "Your Order Settings";
    public static final String YOUR_ORDER_SETTINGS_URL = "/your_order_settings";
    public static final String HOTSPOT_INFO = "Hotspot Info";
    public static final String LEGAL = "Legal";
    public static final String DELIVERY_INSURANCE_T_C = "Delivery Insurance Terms & Conditions";
    public static final String ACCESSIBILITY_POLICY = "Accessibility Policy";
    public static final String PRIVACY = "Privacy";
    public static final String TERMS_OF_USE = "Terms of Use";
    public static final String HOTSPOT_LOCATOR = "Hotspot Locator";
    public static final String PASSWORD_RESET = "Password Reset";
    public static final String OAUTH = "OAuth";
    static final String DOMINOS_ANDROID = "Domino's Android";
    public static final String PERSONAL_INFORMATION = "Personal Information";
    public static final String PIZZA_PROFILE_HEADER = "Pizza Profile Header";
    public static final String TOAST = "Toast";
    public static final String SAVED_PAYMENT_DETAILS_URL = "/pizza_profile/saved_payment/payment_details";
    public static final String ADDRESS_DETAILS = "Address Details";
    public static final String SIGN_IN_HEADER = "Sign In Header";
    public static final String SIGN_IN = "Sign In";
    public static final String USER_ACOUNT = "User Account";
    public static final String HOTSPOT = "Hotspot";
    public static final String SIGNAL_DRIVER = "Signal Driver";
    public static final String PIE_PASS_GROUP = "Pie Pass";
    /**
     * FO_GROUP holds Future Order, identical to FUTURE_ORDER further down, so the two names
     * produce the same text.
     */
    public static final String FO_GROUP = "Future Order";
    public static final String PUSH_GROUP = "Push Notification";
    public static final String YOUR_STORE = "Your Store";
    /**
     * STORE_NUMBER holds the key store_id, while PURCHASE_STORE_NUMBER further down holds
     * store_number and SITE_ID holds site_id. The constant names do not predict the key text, so
     * matching has to go by the value.
     */
    public static final String STORE_NUMBER = "store_id";
    public static final String PHONE = "phone";
    public static final String STORE_LIST_URL = "/store_list";
    public static final String LOCAL_COUPONS_PAGE = "Local Coupons Page";
    public static final String LOCAL_COUPONS = "Local Coupons";
    public static final String SEARCH = "Search";
    public static final String HOTSPOT_LOCATOR_URL = "/hotspot_locator";
    public static final String TIP_REMAINING_BALANCE = "RemainingBalance";
    public static final String SAVED_CREDIT_CARDS = "saved_credit_cards";
    public static final String USE_THIS_CARD = "Use This Card";
    public static final String SAVE_CREDIT_CARD = "Save Credit Card";
    public static final String PAY_AT_STORE = "Pay at Store";
    public static final String SWITCH_TO_DRIVE_UP_CARRYOUT = "Order_Settings_Duc";
    public static final String DEFAULT_PAY_AT_STORE = "Default Pay at Store";
    /**
     * DRIVE_UP_CARRYOUT uses underscores, while DRIVE_UP_CARRYOUT_GROUP further down holds the
     * same words separated by spaces. The two are unequal strings.
     */
    public static final String DRIVE_UP_CARRYOUT = "Drive_Up_Carryout";
    public static final String NOT_IN_CAMPAIGN = "Not In Campaign";
    public static final String CAR_IC = "Car Icon";
    public static final String NO_ACTIVE_DRIVERS = "No Active Drivers";
    public static final String CREDIT_CARD_SELECTED = "Credit Card Selected";
    public static final String DCD_SELECTED = "DCD Selected";
    /**
     * The three DCD_PERMISSION_POPUP_ values share the text DCD_Permission_Popup_ and differ only
     * in their last word. A startsWith test on that shared text matches all three and nothing else
     * in the class.
     */
    public static final String DCD_PERMISSION_POPUP_PRESENTED = "DCD_Permission_Popup_Presented";
    public static final String DCD_PERMISSION_POPUP_CANCEL = "DCD_Permission_Popup_Cancel";
    public static final String DCD_PERMISSION_POPUP_APPSETTINGS = "DCD_Permission_Popup_AppSettings";
    public static final String SETTINGS = "Settings";
    public static final String LOCATION_PRIMER = "Location Primer";
    public static final String SWITCH_PAYMENT_METHOD_EXPAND = "Switch Payment Method Expand";
    public static final String CLICK_TEXT = "click_text";
    public static final String CHANGE_ORDER_TIMING = "Change Order Timing";
    public static final String EASY_ORDER = "Easy Order";
    /**
     * RECENTORDERS and EASYORDER are the spaceless forms of RECENT_ORDERS and EASY_ORDER.
     * EASY_ORDER_CHECKED further down extends the spaceless form as EasyOrder/Checked, written out
     * as one literal.
     */
    public static final String RECENTORDERS = "RecentOrders";
    public static final String EASYORDER = "EasyOrder";
    public static final String ORDER_CARRYOUT = "Order Carryout";
    public static final String ORDER_DELIVERY = "Order Delivery";
    /**
     * PHONE_NUMBER and E_ADDRESS hold shortened keys, p_number and e_address. PHONE above holds
     * phone, so these are three different keys.
     */
    public static final String PHONE_NUMBER = "p_number";
    public static final String E_ADDRESS = "e_address";
    /**
     * This is the same text as SETTINGS, which PAGE_TO_URL maps to SETTINGS_URL.
     * PAGE_TO_URL.get(SETTINGS_STORE_LIST) therefore also returns /home/settings.
     */
    public static final String SETTINGS_STORE_LIST = "Settings";
    public static final String CREATE_EASY_ORDER = "Create Easy Order";
    public static final String DELETE_ACCOUNT_LOGIN = "Delete Account Dialog";
    public static final String RECENT_ORDERS = "Recent Orders";
    public static final String START_ORDER = "Start Order";
    public static final String EASY_ORDER_BOX = "Easy Order Box";
    /**
     * CANCEL has the same text as CCPA_BTN_CANCEL, so either constant yields the same Cancel
     * label.
     */
    public static final String CANCEL = "Cancel";
    public static final String ADD_TO_ORDER = "Add To Order";
    public static final String ORDER_CONFIRMATION = "Order Confirmation";
    public static final String SAVE_AS_EASY_ORDER = "Save as Easy Order";
    /**
     * MY_SERVICE_METHOD holds my_srv_methd, a different key from SERVICE_METHOD's service_method.
     * Events carrying one are not found under the other.
     */
    public static final String MY_SERVICE_METHOD = "my_srv_methd";
    public static final String FROM_PROFILE = "From Pizza Profile";
    public static final String SAVED_ADDRESS_URL = "/pizza_profile/saved_addresses";
    /**
     * REMOVE_COUPON writes coupon in lower case. NO_REMOVE_COUPON here and YES_REMOVE_COUPON
     * further down share the prefix "Remove Coupon - ". A startsWith("Remove Coupon") test matches
     * those two but not this one.
     */
    public static final String REMOVE_COUPON = "Remove coupon";
    public static final String NO_REMOVE_COUPON = "Remove Coupon - No";
    public static final String ADD_ANOTHER_ITEM = "Add Another Item To This Coupon";
    public static final String ADD_ANOTHER_ITEM_VIEW = "Add Another M&M Item View";
    public static final String DONE = "Done";
    public static final String DELIVERY_ADDRESS_TYPE = "Delivery Address Type";
    public static final String CHECKOUT = "Checkout";
    public static final String CHANGE_TO_DELIVERY_OR_CARRYOUT = "Change to Delivery or Carryout";
    public static final String USE_OTHER_ADDRESS = "Use Other Address";
    public static final String CHOOSE_FROM_SAVED_ADDRESSES = "Choose From Saved Addresses";
    static final String X_DPZ_D = "x_dpz_d";
    public static final String AB_CREATE_PROFILE = "Create Your Profile";
    public static final String AB_SIGN_NOW = "Sign Me Up Now";
    public static final String AB_SIGN_LATER = "I’ll Sign Up Later";
    public static final String DELIVERY = "Delivery";
    /**
     * This is the same text as AVAILABLE_PRODUCTS. COUPON_AVAILABLE_PRODUCTS further down is the
     * distinct variant.
     */
    public static final String AVAILABLE_PRODUCTS_MM = "Available Products";
    public static final String ALL_PUSH_ENABLED = "All Push Notifications Switch";
    public static final String MARKETING_PUSH_ENABLED = "Marketing Push Switch";
    public static final String AAA_OFFER = "AAA Offer";
    public static final String EMERGENCY_PIZZA_POPUP = "EMGClaimPopup";
    public static final String AAA_OFFER_ALREADY_CLAIMED = "AAA Offer Already Claimed";
    public static final String AAA_OFFER_EXPIRED = "AAA Offer Expired";
    public static final String AAA_PROMO_CODE = "AAA Promo Code";
    public static final String AAA_OFFER_GET_CODE = "Get Code";
    public static final String AAA_SERVICE_ERROR = "AAA Service Error";
    public static final String AAA_SERVICE_ERROR_TRY_AGAIN = "Try Again";
    public static final String AAA_ORDER_CANCELLED = "AAA Order Cancelled";
    /**
     * The five %s slots are filled in order. String.format(MITIGATION_LABEL, true, false, true,
     * false, "Delivery") gives "Mitigation=true; Saved Card=false; New Address=true; CVV
     * Prompted=false; ServiceMethod=Delivery". Fewer than five arguments throws
     * MissingFormatArgumentException, and extra ones are ignored.
     */
    public static final String MITIGATION_LABEL = "Mitigation=%s; Saved Card=%s; New Address=%s; CVV Prompted=%s; ServiceMethod=%s";
    public static final String TALK = "Talk";
    public static final String TEXT = "Text";
    public static final String NEW = "New";
    public static final String SAVED = "Saved";
    public static final String CHECK_OUT_CASH_APP = "Pay with Cash App Pay";
    /**
     * The %s follows a literal dollar sign, so the argument supplies only the number: passing "5"
     * yields text starting "$5 ", and passing "$5" would print two dollar signs. The dollar sign
     * needs no escaping, because only % starts a format specifier.
     */
    public static final String ST_JUDE_RADIO_GROUP = "$%s St.Jude donation";
    public static final String UPSELL = "Upsell";
    public static final String ST_JUDE_UPSELL = "St. Jude Upsell";
    /**
     * This path nests two levels under CART_URL: /cart, then UPSELL_URL's /cart/upsell, then this
     * value. PAGE_TO_URL maps UPSELL to UPSELL_URL and UPSELL_CONFIRMATION to this one.
     */
    public static final String UPSELL_CONFIRMATION_URL = "/cart/upsell/confirmation";
    public static final String UPSELL_NO = "No, Go To Checkout";
    public static final String UPSELL_YES = "Yes, Add To Order";
    public static final String BUTTON_ENABLED = "Button Enabled";
    public static final String BUTTON_DISABLED = "Button Disabled";
    /**
     * This follows the same dollar-sign rule: String.format(UPSELL_ST_JUDE_YES, "3.00") gives
     * "Yes, Add To Order $3.00". The formatted text starts with UPSELL_YES's text, so a
     * startsWith(UPSELL_YES) test matches both.
     */
    public static final String UPSELL_ST_JUDE_YES = "Yes, Add To Order $%s";
    public static final String UPSELL_URL = "/cart/upsell";
    public static final String LINK = "Link";
    public static final String CHECK_OUT_PAYPAL = "Check out with PayPal";
    public static final String CHECK_OUT_VENMO = "Venmo Checkout";
    /**
     * The PREFIX_ values are short lower-case tokens. PREFIX_UPSELL_INLINE and PREFIX_UPSELL_MODAL
     * further down begin with this value's text, so a startsWith(PREFIX_UPSELL) test is true for
     * all three.
     */
    public static final String PREFIX_TRAY = "tray";
    public static final String PREFIX_UPSELL = "upsell";
    public static final String PREFIX_PDP = "pdp";
    public static final String PREFIX_PLP = "plp";
    public static final String PREFIX_REORDER = "reorder";
    public static final String PREFIX_FAV = "favorites";
    public static final String CART_URL = "/cart";
    public static final String CHECKOUT_URL = "/checkout";
    /**
     * The header and footer variants share a base text and differ after " - ". ADD_TO_CART_HEADER
     * and ADD_TO_CART_FOOTER hold Add To Order, matching ADD_TO_ORDER rather than what their names
     * suggest.
     */
    public static final String CHECKOUT_HEADER = "Checkout - Header";
    public static final String CHECKOUT_FOOTER = "Checkout - Footer";
    public static final String ADD_TO_CART_HEADER = "Add To Order - Header";
    public static final String ADD_TO_CART_FOOTER = "Add To Order - Footer";
    /**
     * DENIED and DENIED_CAPITAL differ only in case. equalsIgnoreCase treats them as one value,
     * while equals and HashMap keys treat them as two.
     */
    public static final String GRANTED = "Granted";
    public static final String DENIED = "Denied";
    public static final String DENIED_CAPITAL = "DENIED";
    public static final String ALLOW_ALL_TIME = "Allow all the time";
    public static final String PUSH_NOTIFICATION = "Push Notificatio";
    public static final String WIZARD = "Wizard";
    public static final String RESULTS = "Results";
    public static final String SAVED_PAYMENT_URL = "/pizza_profile/saved_payment";
    public static final String FORGOT_PASS_URL = "/pizza_profile/forgot_password";
    public static final String PIZZA_PROFILE_SIGN_IN_URL = "/pizza_profile/sign_in";
    public static final String CREATE_PROFILE_URL = "/pizza_profile/account_registration_form";
    public static final String CHANGE_PASS_URL = "/pizza_profile/change_password";
    public static final String ORDER_SETTINGS_URL = "/cart/order_settings";
    public static final String REWARDS_HISTORY_URL = "/pizza_profile/popr_details/rewards_history";
    static final String DELETE_CONFIRMATION = "Delete Confirmation";
    public static final String ADDRESS_DETAILS_URL = "/pizza_profile/saved_addresses/address_details";
    public static final String DIPPING_CUP_ADDED = "Dipping Cup Added";
    public static final String DIPPING_CUP_REMOVED = "Dipping Cup Removed";
    /**
     * %s accepts any type, so an int argument prints in decimal:
     * String.format(DIP_UPSELL_ACCEPTED, 2) gives "Dip Cup Upsell - 2 dip cups".
     */
    public static final String DIP_UPSELL_ACCEPTED = "Dip Cup Upsell - %s dip cups";
    public static final String CHECKOUT_FAILED = "Checkout Failed";
    public static final String COUPON_NOT_VALID = "Coupon not valid";
    public static final String SUBMIT = "Submit";
    public static final String RESEND_CODE = "Resend Code";
    /**
     * The four CAPTCHA_ values share the prefix Captcha at Checkout and differ in their final
     * words. RECAPTCHA_V3_FAILURE does not share that prefix, and RECAPTCHA_LOGIN further down is
     * just the lower-case word login.
     */
    public static final String CAPTCHA_INVALID_TOKEN = "Captcha at Checkout Invalid Token";
    public static final String CAPTCHA_REQUEST_FAILURE = "Captcha at Checkout Request Failure";
    public static final String CAPTCHA_EXPIRED = "Captcha at Checkout Expired";
    public static final String CAPTCHA_REQUEST_CANCELLED = "Captcha at Checkout Request Cancelled";
    public static final String RECAPTCHA_V3_FAILURE = "ReCaptcha v3 Token Retrieval Failure";
    public static final String SSL_PROVIDER_FAILURE = "SSL Provider Install Failure";
    public static final String ORDER_NOT_FOUND = "Order Not Found";
    /**
     * This path nests under PIZZA_TRACKER_SEARCH_URL (/pizza_tracker_search), declared a few lines
     * below, as a separate full literal. Changing the parent path leaves this one as it is.
     */
    public static final String ORDER_NOT_FOUND_URL = "/pizza_tracker_search/not_found";
    public static final String ORDER_CONFIRMATION_URL = "/order_confirmation";
    /**
     * This nests under ORDER_CONFIRMATION_URL just above. PAGE_TO_URL maps RATE_APP to this value
     * and ORDER_CONFIRMATION to its parent.
     */
    public static final String RATE_APP_URL = "/order_confirmation/rate_app";
    /**
     * HOME_PAGE_URL is package-private, while its children SETTINGS_URL, EASY_ORDER_URL and
     * RECENT_ORDERS_URL are public. Outside the package, /home is reachable through
     * PAGE_TO_URL.get(HOME_PAGE).
     */
    static final String HOME_PAGE_URL = "/home";
    public static final String PIZZA_TRACKER_SEARCH = "Pizza Tracker Search";
    public static final String FORGOT_PASS_NOTICE = "Forgot password email sent";
    public static final String PIZZA_TRACKER_SEARCH_URL = "/pizza_tracker_search";
    public static final String PIZZA_PROFILE_POPUP = "Pizza Profile Popup";
    public static final String PIZZA_PROFILE_POPUP_URL = "/pizza_profile_popup";
    public static final String SETTINGS_URL = "/home/settings";
    public static final String COUPON_AVAILABLE_PRODUCTS = "Coupon Wizard Available Products";
    public static final String COUPON_ADDED = "Coupon Added";
    public static final String COUPON_CODE = "coupon_code";
    public static final String COUPON_REMOVED = "Coupon Removed";
    public static final String STORE_DETAILS_URL = "/store_details";
    public static final String PAY_NOW_OTHER_CARD = "Pay Now with Other Card";
    public static final String PAY_NOW_DEBIT_CREDIT_CARD = "Pay Now with Debit or Credit Card";
    public static final String YES_REMOVE_COUPON = "Remove Coupon - Yes";
    public static final String PIZZA_BUILDER_DETAILS = "Pizza Builder Details";
    public static final String AB_PRODUCT_QUANTITY_ADDED = "Product Quantity Added";
    public static final String AB_PRODUCT_QUANTITY_REMOVED = "Product Quantity Removed";
    /**
     * These templates put the argument first: String.format(AB_PRODUCT_SIDE_ADDED, "Garlic Bread")
     * gives "Garlic Bread Added". The two quantity labels above are fixed text with no slot.
     */
    public static final String AB_PRODUCT_SIDE_ADDED = "%s Added";
    public static final String AB_PRODUCT_SIDE_REMOVED = "%s Removed";
    public static final String PRODUCT_SWAPPED = "Products Swapped";
    public static final String AB_TOPPING_ADDED = "Topping Added";
    public static final String AB_SAUCE_ADDED = "Sauce Added";
    public static final String AB_TOPPING_REMOVED = "Topping Removed";
    public static final String AB_SAUCE_REMOVED = "Sauce Removed";
    /**
     * String.format(AB_TOPPING_WEIGHT_UPDATE, "Extra") gives "Topping weight updated to Extra". %s
     * uses the argument's toString, so an enum constant prints its name.
     */
    public static final String AB_TOPPING_WEIGHT_UPDATE = "Topping weight updated to %s";
    public static final String AB_SAUCE_WEIGHT_UPDATE = "Sauce weight updated to %s";
    public static final String HOTSPOT_LOADED = "Hotspot Loaded";
    /**
     * From here the menu pages come as a name and a path under /menu/, and most of them are
     * package-private. Several of the names are keys of PAGE_TO_URL, which is the public way to
     * reach their paths. CHICKEN_DETAILS, SALAD_DETAILS and TOTS_DETAILS are not keys there.
     */
    static final String DRINK_DETAILS = "Drink Details";
    static final String BREAD_DETAILS = "Bread Details";
    static final String BREAD_DETAILS_URL = "/menu/breads/details";
    static final String DESSERT_DETAILS = "Dessert Details";
    static final String DESSERT_DETAILS_URL = "/menu/desserts/details";
    static final String DRINK_DETAILS_URL = "/menu/drinks/details";
    static final String CHICKEN_DETAILS = "Chicken Details";
    static final String CHICKEN_URL = "/menu/chicken";
    public static final String PIZZA_DETAILS = "Pizza Details";
    public static final String PIZZA_DETAILS_URL = "/menu/pizza/details";
    static final String WINGS_DETAILS = "Wings Details";
    static final String WINGS_DETAILS_URL = "/menu/wings/details";
    static final String PASTA_FLAVORS_URL = "/menu/pastas/flavors";
    static final String PASTA_FLAVORS = "Pasta Flavors";
    static final String PASTA_DETAILS_URL = "/menu/pastas/details";
    static final String PASTAS_URL = "/menu/pastas";
    public static final String PASTA_DETAILS = "Pasta Details";
    static final String SALAD_URL = "/menu/salads";
    static final String SALAD_DETAILS = "Salad Details";
    static final String TOTS_DETAILS_URL = "/menu/tots/details";
    static final String TOTS_DETAILS = "Tots Details";
    public static final String SIDES = "Sides";
    static final String SIDES_URL = "/menu/sides";
    static final String SIDE_DETAILS = "Side Details";
    static final String SIDE_DETAILS_URL = "/menu/sides/details";
    static final String SIDE_FLAVORS = "Side Flavors";
    static final String SIDE_FLAVORS_URL = "/menu/sides/flavors";
    public static final String DESSERTS = "Desserts";
    static final String DESSERTS_URL = "/menu/desserts";
    public static final String MAC_AND_CHEESE_DETAILS = "Mac and Cheese Details";
    public static final String  DOMINOS_HOTSPOT = "Domino's Hotspots";
    public static final String CVV_REQUESTED = "CVV Requested";
    /**
     * IM_HERE and the VEHICLE_ values use underscores in place of spaces, as the GEOFENCE_ values
     * further down do. Each is therefore a single token, not a spaced phrase.
     */
    public static final String IM_HERE = "Im_Here";
    public static final String VEHICLE_MODEL = "Vehicle_Model";
    public static final String VEHICLE_MAKE = "Vehicle_Make";
    public static final String VEHICLE_COLOR = "Vehicle_Color";

    /**
     * The builder paths add a builder segment: /menu/pizza/builder/sizes here versus
     * PIZZA_SIZES_URL's /menu/pizza/sizes further down. Both are separate PAGE_TO_URL entries,
     * keyed by Pizza Builder Sizes and Pizza Sizes, and the crust paths split the same way.
     */
    static final String PIZZA_BUILDER_SIZES_URL = "/menu/pizza/builder/sizes";
    static final String PIZZA_BUILDER_CRUST_URL = "/menu/pizza/builder/crusts";
    public static final String TERMS_CONDITIONS = "Terms & Conditions";
    public static final String OPEN_DOMINOS_APP = "Open Domino’s App";
    public static final String REVIEW_US_ON_GOOGLE = "Review us on Google";
    public static final String NEED_DIRECTIONS = "Need_directions";
    public static final String OPT_OUT_POP = "Opt Out of Piece of the Pie";
    public static final String DELIVERY_MAP_DISPLAYED = "Delivery Tracker Map Displayed";
    public static final String DELIVERY_INSURANCE_DISPLAYED = "Delivery Insurance Displayed";
    public static final String MAKE_A_CLAIM = "Make a Claim";
    public static final String DELIVERY_TRACKING = "Delivery Tracker";
    public static final String INVALID_ETA = "Invalid Delivery Tracker ETA";
    public static final String TAX = "tax";
    public static final String MIN_DELIVERY_ERROR = "min_delivery_error_shown";
    public static final String CARRYOUT = "Carryout";
    /**
     * This is the same text as NATIONAL_COUPONS further down, so the two constants are
     * interchangeable by value.
     */
    public static final String NATIONAL_COUPONS_PAGE = "National Coupons";
    public static final String COUPON_CODE_TOP = "Coupon code field at the top";
    public static final String COUPON_CODE_BOTTOM = "Coupon code field at the bottom";
    public static final String ERROR = "Error";
    public static final String COUPON_SELECTED = "Coupon Selected";
    static final String PIZZA_CRUST_URL = "/menu/pizza/crusts";
    public static final String GEOFENCE_SET_SUCCESSFUL = "Geofence_Set_Successful";
    public static final String GEOFENCE_SET_FAILURE = "Geofence_Set_Failure";
    public static final String GEOFENCE_TRIGGERED = "Geofence_Triggered";
    public static final String PRODUCT_REMOVED = "Product Removed";
    public static final String LOYALTY_PTS_EARNED_DIALOG = "Points Earned for Saving Card";
    public static final String CALL_STORE = "Call Store";
    public static final String SEE_STORE_INFO = "See Store Information";
    /**
     * ORDER_SUBTOTAL, ORDER_TIP and SHIPPING_FEE are snake_case keys like TAX and
     * ORDER_GRAND_TOTAL. FOOD_BEVERAGE_DELIVERY_FEE further down holds food_and_beverage, so its
     * name and its key text do not line up.
     */
    public static final String ORDER_SUBTOTAL = "order_subtotal";
    public static final String ORDER_TIP = "order_tip";
    public static final String SHIPPING_FEE = "shipping_fee";
    public static final String SMS_ACKNOWLEDGEMENT = "Sms_Acknowledgement";

    /**
     * All four CST_ keys begin with cst_, so a startsWith("cst_") test picks out exactly these
     * keys among the values in this class.
     */
    public static final String CST_GATEWAY = "cst_gateway";
    public static final String CST_RESPONSE_CODE = "cst_response_code";
    public static final String CST_RESPONSE_TIME = "cst_repsonse_time";
    public static final String CST_TOKENIZE_FLAG = "cst_tokenize_flag";
    public static final String STORE_IS_CLOSED = "Store is closed";
    public static final String NOT_LOYALTY_STORE = "Not a loyalty store";

    //Loyalty Error Modal
    public static final String LOYALTY_CUSTOMER_NOT_ENROLLED = "Customer not enrolled in loyalty";
    /**
     * This has the same key text as LOYALTY_POINTS_APPBOY further down. That field is not final,
     * so this one stays loyalty_points while the other can be reassigned at run time.
     */
    public static final String LOYALTY_POINTS = "loyalty_points";
    public static final String LOYALTY_POINTS_REDEEMED = "loyalty_points_redeemed";
    public static final String LOYALTY_NOT_ENOUGH_POINTS = "Not enough loyalty points to redeem";
    public static final String LOYALTY_COUPON_LIMIT = "Loyalty redemption limit exceeded";
    public static final String LOYALTY_REDEMPTION_NOT_AVAILABLE = "Loyalty redemption not available";
    public static final String LOYALTY_PLACE_ORDER_ERROR = "Failed to place order loyalty";
    public static final String LOYALTY_PRICE_ORDER_ERROR = "Failed to price order loyalty";
    public static final String LOYALTY_HISTORY_FAIL = "Failed to retrieve loyalty history";
    public static final String LOYALTY_OPT_OUT_ERROR = "Failed to opt out of loyalty";
    public static final String LOYALTY_OPT_OUT_CONFIRMATION = "Loyalty opt out confirmation";
    public static final String LOYALTY_FAIL_TO_NEW_ENROLL = "Failed to enroll new user in loyalty";
    public static final String LOYALTY_FAIL_TO_PROFILED_ENROLL = "Failed to enroll profiled user in loyalty";
    public static final String NON_VENMO = "Non-Venmo Device – Customer Pushed to App Store";
    public static final String REMOVE_PRODUCT_CONFIRMATION = "Remove product confirmation";
    public static final String REMOVE_PRODUCT_COUPON_ALERT = "Remove product from coupon";
    /**
     * This value contains an en dash (U+2013), while the Claim Error values on the next lines use
     * an ASCII hyphen and the Redeem Error values below use the en dash again. String.equals
     * treats the two characters as different, so these values have to come from the constants and
     * not be retyped.
     */
    public static final String COBB_SERVICE_ERROR = "COBB Claim Error – Unknown Error";
    public static final String COBB_OFFER_EXPIRED = "COBB Claim Error - Claim Expired";
    public static final String COBB_ORDER_CANCELLED = "COBB Claim Error - Canceled";
    public static final String COBB_PROMO_CODE = "COBB Successful Claim Overlay OCP";
    public static final String COBB_OFFER = "COBB Claim Overlay OCP";
  public static final String COBB_OFFER_ALREADY_CLAIMED = "COBB Claim Error - Already Claimed";
  public static final String COBB_ERROR_INVALID_EMAIL = "COBB Redeem Error – Invalid Email";
  public static final String COBB_ERROR_COUPON_NOT_AVAILABLE = "COBB Redeem Error – Coupon Not Available";
  public static final String COBB_ERROR_WRONG_SERVICE_METHOD = "COBB Redeem Error – Wrong Service Method";
  public static final String COBB_ERROR_DATE_NOT_VALID = "COBB Redeem Error – Date Not Valid";
  public static final String COBB_ERROR_ALREADY_REDEEM = "COBB Redeem Error – Offer Already Redeemed";
  public static final String COBB_ERROR_NO_QUALIFYING_ORDER = "COBB Redeem Error – No Qualifying Order";
  public static final String LOYALTY_VERIFICATION = "Loyalty Verification Needed";

    //Deeplink Strings
    static final String UTM_SOURCE = "utm_source";
    static final String UTM_CAMPAIGN = "utm_campaign";
    static final String UTM_TERM = "utm_term";
    static final String UTM_CONTENT = "utm_content";
    static final String UTM_MEDIUM = "utm_medium";
    static final String UTM_AGY = "utm_agy";
    static final String GCLID = "gclid";

    /**
     * The list is built once at class initialization as a new ArrayList copied from Arrays.asList,
     * so it is resizable. Its order is source, medium, campaign, term, content, agy, then gclid,
     * which differs from the declaration order above. Any caller can add or remove entries, and
     * every other reader sees the change. The package-private keys are exposed through it.
     */
    public static final List<String> DL_CONVERSION_PARAMS_LIST = new ArrayList<>(Arrays.asList(UTM_SOURCE, UTM_MEDIUM,
                                                                UTM_CAMPAIGN, UTM_TERM,
                                                                UTM_CONTENT, UTM_AGY, GCLID));
    public static final String PULSE_ORDER_ID = "pulse_order_id";
    public static final String EXPAND_MAP = "Expand Map";
    public static final String COLLAPSE_MAP = "Collapse Map";


    @Retention(RetentionPolicy.SOURCE)
    public @interface Group {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Subgroup {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventLabel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCategory {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventName {
    }

    /**
     * Marking a String with PageUrl does not check that it starts with a slash or appears in
     * PAGE_TO_URL, so any string compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageUrl {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageName {
    }

    /**
     * The annotation has no element, so marking an int with it does not restrict that int to 0, 1
     * or 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnrollmentTag {
    }


    /**
     * This is the same text as ORDER_TIMING_URL without its leading slash. One is a key and the
     * other a path, so swapping them gives a value that reads almost the same but does not match.
     */
    public static final String PARAM_ORDER_TIMING = "order_timing";
    public static final String ANDROID_WEAR_ACTION = "Android-Wear Action";
    public static final String ORDER_GRAND_TOTAL = "order_grand_total";
    public static final String SPECIALTY_TOPPING_UPSELL = "Specialty Topping Upsell";
    public static final String LOOKING_BREAD_BOWL = "Looking for breadbowl?";
    public static final String TOPPING_LIMIT_DIALOG = "ToppingLimitReachedPopup";
    public static final String PBB_UPSELL = "PBB Upsell";
    /**
     * String.format(YES_ADD_TOPPING, "Bacon") gives "Yes, Add Bacon". YES_ADD_TO_ORDER and
     * YES_ADD_CHEESE further down are fixed texts with the same "Yes, Add " prefix, so a prefix
     * test alone cannot tell a filled template from them.
     */
    public static final String YES_ADD_TOPPING = "Yes, Add %s";
    public static final String NO_THANKS = "No Thanks";
    public static final String ORDER_PLACEMENT = "Order_Placement";

    /**
     * The value is DIGITAL_WALLET's text preceded by "Save to ", so a contains or endsWith test
     * with DIGITAL_WALLET is true for both constants.
     */
    public static final String EMERGENCY_PIZZA_CLAIMED_DIALOG = "Save to My Deals & Rewards";
    public static final String REWARDS_SIGN_IN_ACTIVATE = "Rewards Sign in to activate";
    public static final String REWARDS_DETAILS = "Rewards Details";
    public static final String SIGN_UP_POPR = "Sign up for Piece of the Pie Rewards";
    public static final String TAKE_ME_THERE_DIALOG = "Take Me There PU";

    public static final String PIZZA_TRACKER_RESULTS = "Pizza Tracker Results";
    public static final String REWARDS_TERMS_AND_CONDITIONS = "Rewards Terms and Conditions";

    public static final String LOYALTY_DOUBLE_POINTS = "Order Now Loyalty Double Points";
    public static final String LOYALTY_DOUBLE_POINTS_A = "DP Test Exp A (Control)";
    public static final String LOYALTY_DOUBLE_POINTS_B = "Apps- DP Test Exp B (Test)";
    public static final String REWARDS_LEARN_MORE = "Rewards Learn More";
    static final String TARGETED_OFFER_TEST = "targeted_offer_test_flag";
    public static final String LOYALTY_TEST_FLAG = "loyalty_test_flag";
    /**
     * Each DW_GROUP_ value is the same text as its own constant name, so the name and the reported
     * token match. Renaming one of these constants without changing its literal breaks that match.
     */
    public static final String DW_GROUP_1_NO_OFFER = "DW_GROUP_1_NO_OFFER";
    public static final String DW_GROUP_2_0PTS = "DW_GROUP_2_0PTS";
    public static final String DW_GROUP_2_10PTS = "DW_GROUP_2_10PTS";
    public static final String DW_GROUP_2_20PTS = "DW_GROUP_2_20PTS";
    public static final String DW_GROUP_2_40PTS = "DW_GROUP_2_40PTS";
    public static final String DW_GROUP_2_60PTS = "DW_GROUP_2_60PTS";
    public static final String MANUAL = "manual";
    public static final String AUTOMATIC = "automatic";
    public static final String FOOD_BEVERAGE_DELIVERY_FEE = "food_and_beverage";

    /**
     * Because this field is not final, it is not a compile-time constant, unlike every other
     * String here. Callers read the field at run time instead of having its text copied in, and
     * reading it triggers initialization of this class. An assignment anywhere changes what every
     * later reader sees.
     */
    public static String LOYALTY_POINTS_APPBOY = "loyalty_points";

    // Cash App
    public static final String CASH_APP = "Cashappbraintree";
    public static final String CASH_APP_A = "ECOM-96216-Ctrl";
    public static final String CASH_APP_B = "ECOM-96216-ExpB";


    public static final String REWARDS_ACTIVATE = "Rewards Activate";
    public static final String REWARDS_LEARN_MORE_LOGGED_IN = "Rewards Learn More Interstitial Logged In";
    public static final String REWARDS_LEARN_MORE_ANONYMOUS = "Rewards Learn More Interstitial Anonymous";
    /**
     * REWARDS_LEARN_MORE_INTER is the common prefix of the LOGGED_IN and ANONYMOUS texts above it,
     * so startsWith(REWARDS_LEARN_MORE_INTER) is true for all three. REWARDS_LEARN_MORE, declared
     * earlier, is a prefix of all four.
     */
    public static final String REWARDS_LEARN_MORE_INTER = "Rewards Learn More Interstitial";
    /**
     * The POI_ values share no common prefix: they mix Previously Ordered texts with Go To Cart
     * Overlay and Cart Icon. Grouping them therefore needs the constants themselves, not a text
     * pattern.
     */
    public static final String POI_MENU_TAB = "Previously Ordered";
    public static final String POI_VIEW_WHOLE = "Previously Ordered Item View";
    public static final String POI_ADD_ITEM = "Add Previously Ordered Item";
    public static final String POI_REMOVE_ITEM = "Remove Previously Ordered Item";
    public static final String POI_GO_TO_CART = "Go To Cart Overlay";
    public static final String POI_CART_ICON = "Cart Icon";

    public static final String PAYPAL_AUTO_FILL = "PayPal Auto-filled Customer Information";
    public static final String TOKEN_FAIL = "Unable to Retrieve Braintree Client Token";
    public static final String PAYPAL_CANCEL = "PayPal cancel";
    public static final String PAYPAL_ERROR = "PayPal error";
    public static final String PAYPAL_ERROR_AUTHORIZATION = "PayPal error authorization";
    public static final String LOCATION_ERROR = "Location couldn't be retrieved";
    public static final String COUPON_NOT_AVAILABLE = "Coupon not available";
    public static final String CARD_TIMEOUT = "Card Timeout";
    public static final String MISSING_FIELDS = "Registration error, missing fields";
    public static final String EMAIL_ALREADY_USED_ERROR = "Registration error, email already used";
    /**
     * The value ends in a space, so a stage appended by concatenation is separated from the text:
     * CURRENT_TRAKCER_STAGE + 3 gives "Current tracker stage 3".
     */
    public static final String CURRENT_TRAKCER_STAGE = "Current tracker stage ";
    public static final String MISSING_CREDIT_CARD_FIELDS = "Missing credit card fields";
    public static final String NO_NETWORK_CONNECTION = "No Network Connection";
    public static final String STORE_CLOSED_FO_DELIVERY = "Store is closed for future order delivery";
    public static final String STORE_CLOSED_FO_CARRYOUT = "Store is closed for future order carryout";
    public static final String FUTURE_ORDER_UNAVAILABLE = "Future order unavailable";
    public static final String FUTURE_ORDER_GC_NOT_SUPPORTED = "Future order doesn't support gift card";
    public static final String FUTURE_ORDER_RESTRICTIONS = "Future order timing restrictions";
    public static final String ORDER_HALF_TOPPINGS_NOT_SUPPORTED = "Half toppings are not supported by voice";
    public static final String COUPON_CANNOT_COMBINE = "Coupon cannot combine";
    public static final String COUPON_CARRYOUT_ONLY = "Coupon only available for carryout";
    public static final String LOYALTY_BASE_COUPON_MISSING = "Loyalty base coupon missing";

    public static final String ESPANOL = "Espanol";
    public static final String SPANISH_SETTINGS = "Spanish Information";

    public static final String FROM_CHECKOUT = "From Checkout";
    public static final String WE_HAVE_MADE_SOME_CHANGES = "WE'VE MADE SOME CHANGES";
    public static final String CREDIT_CARD = "Pay With Credit Card";
    public static final String PAYPAL = "PayPal";
    public static final String VENMO = "Venmo";
    public static final String CASH_APP_DECLINED = "Cash App Declined alert";
    public static final String YES_OPT_OUT = "Yes, opt out";
    public static final String YES_ADD_TO_ORDER = "Yes, Add To Order";
    public static final String YES_ADD_CHEESE = "Yes, Add Cheese";
    public static final String LOAD = "Load";
    public static final String ORDER_SELECTED = "Order Selected";
    public static final String TIMEOUT = "Timeout";

    //Location-Services
    public static final String TURN_ON_LOCATION = "Turn on location services";
    public static final String ALLOW = "Allow";
    public static final String SAVE_CC_CAPTCHA_NOT_TAPPED = "Save CC Captcha Not Tapped";
    /**
     * GEOLOCATION_ICON holds the bare word Geolocation, which begins all three Geolocation Used
     * values below. A startsWith(GEOLOCATION_ICON) test therefore matches four constants.
     */
    public static final String GEOLOCATION_ICON = "Geolocation";
    public static final String STORE_IC = "Store Icon";
    public static final String INVALID_DEL_LOCATION = "Invalid Delivery Location";
    public static final String HOTSPOT_PERMISSION = "Hotspot Location Pre-prompt";
    public static final String NAVIGATION = "Navigation";
    public static final String GEO_LOCATION_CARRYOUT = "Geolocation Used - Carryout";
    public static final String GEO_LOCATION_DELIVERY = "Geolocation Used - Delivery";
    public static final String GEO_LOCATION_HOTSPOT = "Geolocation Used - Hotspots";
    /**
     * LOCKED_PRODUCT and the two SECTION_ templates each take one argument:
     * String.format(LOYALTY_PRODUCTS_SECTION_EXPAND, 60) gives "60 Points Menu - Expand", and
     * LOCKED_PRODUCT puts its argument after "Locked - ".
     */
    public static final String LOYALTY_PRODUCTS_LOCKED_PRODUCT = "Locked - %s";
    public static final String LOYALTY_PRODUCTS_SECTION_EXPAND = "%s Points Menu - Expand";
    public static final String LOYALTY_PRODUCTS_SECTION_COLLAPSE = "%s Points Menu - Collapse";
    /**
     * This is the same text as ORDER_NOW further down, so both constants report the identical
     * label.
     */
    public static final String LOYALTY_PRODUCTS_ORDER_NOW = "Order Now";
    public static final String LOYALTY_PRODUCTS_FOOTER_VIEW_REWARDS_CLICK = "View Rewards Option";
    public static final String LOYALTY_PRODUCTS_WHATS_NEW_FOOTER = "See What’s New";
    public static final String LOYALTY_PRODUCTS_REDEMPTION_LIMIT_VIEW_DIALOG = "Loyalty Redemption Error";
    public static final String LOYALTY_PRODUCTS_FOOTER_VIEW_REWARDS_EXPAND = "View Rewards – Expand";
    public static final String LOYALTY_PRODUCTS_FOOTER_VIEW_REWARDS_COLLAPSE = "View Rewards – Collapse";

    public static final String WIDGET_REDEEM = "Widget - Redeem";
    public static final String WIDGET_IMAGE_TAP = "Widget Image Tap";

    /**
     * The map is filled by the instance initializer of an anonymous HashMap subclass, which runs
     * once while this class is being initialized. Many keys and values are constants declared
     * further down the file. The map still receives their text, not null, because each is a
     * compile-time constant whose text javac copies into the initializer. get returns null for a
     * name that is not a key, for example PAGE_TO_URL.get(CHICKEN_DETAILS). The map stays
     * modifiable and unsynchronized.
     */
    public static final HashMap<String, String> PAGE_TO_URL = new HashMap<String, String>() {
        {
            // The credit-card paths, add here, timeout for CARD_TIMEOUT and pay for the pay key,
            // all use /credit_card as their first segment. They are written inline in this map and
            // have no constant of their own.
            put(ADD_CREDIT_CARD, "/credit_card/add");
            put(ADDRESS_DETAILS, ADDRESS_DETAILS_URL);
            put(BREAD_DETAILS, BREAD_DETAILS_URL);
            put(CARD_TIMEOUT, "/credit_card/timeout");
            put(CART, CART_URL);
            put(CHANGE_PASS, CHANGE_PASS_URL);
            put(CHECKOUT, CHECKOUT_URL);
            put(CHEESE_UPSELL, CHEESE_UPSELL_URL);
            put(COUPON_WIZARD, COUPON_WIZARD_URL);
            put(COUPONS, COUPONS_URL);
            put(CREATE_NEW_ORDER, CREATE_NEW_ORDER_URL);
            put(CREATE_PROFILE, CREATE_PROFILE_URL);
            put(PASSWORD_RESET, PASSWORD_RESET_URL);
            put(CREDIT_CARD, "/credit_card");
            put(DELIVERY_ADDRESS_FORM, DELIVERY_ADDRESS_FORM_URL);
            put(DELIVERY_ADDRESS_TYPE, DELIVERY_ADDRESS_TYPE_URL);
            put(DESSERT_DETAILS, DESSERT_DETAILS_URL);
            put(DESSERT_SIZES, DESSERT_SIZES_URL);
            put(DESSERTS, DESSERTS_URL);
            put(DRINK_DETAILS, DRINK_DETAILS_URL);
            put(DRINK_SIZES, DRINK_SIZES_URL);
            put(DRINKS, DRINKS_URL);
            // This path is written inline, not taken from a _URL constant, as are FAQS,
            // PIZZA_TRACKER, RECENT_ORDERS, REWARDS_DETAILS and several others below. Within this
            // class these literals appear only here.
            put(EDIT_PIZZA_PROFILE, "/pizza_profile/edit");
            put(FAQS, "/faqs");
            put(FORGOT_PASS, FORGOT_PASS_URL);
            put(HOME_PAGE, HOME_PAGE_URL);
            // Here the value is the same text as the key, Login, not a slash-led path, so
            // PAGE_TO_URL.get(LOGIN) returns Login.
            put(LOGIN, "Login");
            put(ORDER_CONFIRMATION, ORDER_CONFIRMATION_URL);
            put(ORDER_NOT_FOUND, ORDER_NOT_FOUND_URL);
            put(ORDER_SETTINGS, ORDER_SETTINGS_URL);
            put(ORDER_TIMING, ORDER_TIMING_URL);
            put(ORDER_TIMING_CHECK, ORDER_TIMING_CHECK_URL);
            put(PASTA_DETAILS, PASTA_DETAILS_URL);
            put(PASTA_FLAVORS, PASTA_FLAVORS_URL);
            put(PASTAS, PASTAS_URL);
            // Same key as CREDIT_CARD above; this later entry is the one kept
            put(PAY_WITH_CREDIT_CARD, "/credit_card/pay");
            put(PERSONAL_INFORMATION, PERSONAL_INFORMATION_URL);
            put(PIECE_OF_THE_PIE_DETAILS, PIECE_OF_THE_PIE_DETAILS_URL);
            put(PIZZA, PIZZA_URL);
            put(PIZZA_BUILDER_CRUST, PIZZA_BUILDER_CRUST_URL);
            put(PIZZA_BUILDER_DETAILS, PIZZA_BUILDER_DETAILS_URL);
            put(PIZZA_BUILDER_SIZES, PIZZA_BUILDER_SIZES_URL);
            put(PIZZA_CRUST, PIZZA_CRUST_URL);
            put(PIZZA_DETAILS, PIZZA_DETAILS_URL);
            put(PIZZA_PROFILE, PIZZA_PROFILE_URL);
            put(PIZZA_PROFILE_POPUP, PIZZA_PROFILE_POPUP_URL);
            put(PIZZA_PROFILE_SIGN_IN, PIZZA_PROFILE_SIGN_IN_URL);
            put(PIZZA_SIZES, PIZZA_SIZES_URL);
            // /pizza_tracker is a prefix of PIZZA_TRACKER_SEARCH_URL's /pizza_tracker_search as
            // text, though not as a path segment. A startsWith("/pizza_tracker") test therefore
            // matches both pages.
            put(PIZZA_TRACKER, "/pizza_tracker");
            put(PIZZA_TRACKER_SEARCH, PIZZA_TRACKER_SEARCH_URL);
            put(PLACE_ORDER, "order_place");
            put(PUSH_NOTIFICATION, "/notification/push");
            put(RATE_APP, RATE_APP_URL);
            // RECENT_ORDERS maps to /order_recent, not to RECENT_ORDERS_URL (/home/recent_orders)
            // declared further down. A lookup through the map and a read of that constant give two
            // different paths.
            put(RECENT_ORDERS, "/order_recent");
            // This literal ends in a slash, while PIECE_OF_THE_PIE_DETAILS_URL, the value for
            // PIECE_OF_THE_PIE_DETAILS, is the same path without it. The two values are unequal
            // strings.
            put(REWARDS_DETAILS, "/pizza_profile/popr_details/");
            put(REWARDS_HISTORY, REWARDS_HISTORY_URL);
            put(SANDWICH_DETAILS, SANDWICH_DETAILS_URL);
            put(SANDWICHES, SANDWICHES_URL);
            put(SAVED_ADDRESS, SAVED_ADDRESS_URL);
            put(SAVED_PAYMENT, SAVED_PAYMENT_URL);
            put(SAVED_PAYMENT_DETAILS, SAVED_PAYMENT_DETAILS_URL);
            put(SETTINGS, SETTINGS_URL);
            put(SIDE_DETAILS, SIDE_DETAILS_URL);
            put(SIDE_FLAVORS, SIDE_FLAVORS_URL);
            put(SIDE_SIZES, SIDE_SIZES_URL);
            put(SIDES, SIDES_URL);
            // SIGN_UP_POPR and VIEW_POPR sit under /pizza_profile/popr/. A
            // startsWith("/pizza_profile/popr") test also matches the popr_details paths, because
            // popr_details starts with popr as text.
            put(SIGN_UP_POPR, "/pizza_profile/popr/sign_up");
            put(SPLASH_SCREEN, SPLASH_SCREEN_URL);
            put(STORE_DETAILS, STORE_DETAILS_URL);
            put(STORE_LIST, STORE_LIST_URL);
            put(STORE_PROFILE, STORE_PROFILE_URL);
            put(STORE_UPSELL, "/store_upsell");
            put(UPSELL, UPSELL_URL);
            put(UPSELL_CONFIRMATION, UPSELL_CONFIRMATION_URL);
            put(VIEW_POPR, "/pizza_profile/popr/view");
            put(WINGS_DETAILS, WINGS_DETAILS_URL);
            put(YOUR_ORDER_SETTINGS, YOUR_ORDER_SETTINGS_URL);
        }
    };
    /**
     * Being declared after PAGE_TO_URL does no harm only while this stays a final field with a
     * literal value. If it were computed at run time, the map's initializer would read it before
     * this line runs and store null as the key.
     */
    public static final String CHEESE_UPSELL = "Cheese Upsell";
    public static final String COKE_UPSELL = "Coke Upsell";
    public static final String CHEESE_UPSELL_URL = "/cheese_upsell";
    public static final String NATIONAL_COUPONS = "National Coupons";
    public static final String AB_BYPASS_CONFIRM = "Confirm";
    public static final String AB_BYPASS_MAKE_CHANGES = "Make Changes";
    public static final String COUPON_DONE = "Done With This Coupon";
    static final String CONVERSION_RATE = "Conversion Rate";
    static final String PIZZA_SIZES_URL = "/menu/pizza/sizes";
    static final String PIZZA_SIZES = "Pizza Sizes";
    public static final String PIZZA_BUILDER_DETAILS_URL = "/menu/pizza/builder/details";
    static final String PIZZA_CRUST = "Pizza Crusts";
    public static final String FIREBASE_PAGENAME = "Firebase";
    public static final String GOT_IT_CONTINUE = "Got It, Continue";
    public static final String DELIVERY_TRACKING_UNAVAILABLE = "Delivery Tracking Unavailable";
    public static final String TRACKER_UNAVAILABLE = "Tracker Unavailable";
    public static final String TRACK_ORDER = "Track Order";
    public static final String LATER = "Later";
    public static final String NOW = "Now";
    public static final String GOT_IT_THANKS = "Got It. Thanks";
    public static final String REMIND = "Remind";
    public static final String DRIVE_UP_CARRYOUT_GROUP = "Drive Up Carryout";
    public static final String ALL_DAY = "All Day";
    /**
     * REWARDS_ENROLL is a prefix of REWARDS_ENROLL_QUESTION and REWARDS_ENROLL_CHECKBOX, so
     * startsWith(REWARDS_ENROLL) matches all three.
     */
    public static final String REWARDS_ENROLL = "Rewards Enroll";
    public static final String REWARDS_ENROLL_QUESTION = "Rewards Enroll ?";
    public static final String ACCEPTED = "Accepted";
    public static final String DECLINE = "Decline";
    public static final String SPLASH_SCREEN = "Splash Screen";
    public static final String REWARDS_ENROLL_CHECKBOX = "Rewards Enroll Checkbox";

    public static final String INLINE_UPSELL_RANCH = "Ranch Dipping Cup";
    public static final String INLINE_UPSELL_LOYALTY = "Loyalty Inline Upsell";
    /**
     * INLINE_UPSELL is the tail of INLINE_UPSELL_LOYALTY's text, so endsWith(INLINE_UPSELL) is
     * true for both. PREFIX_UPSELL_INLINE holds the lower-case underscore form upsell_inline,
     * which matches neither.
     */
    public static final String INLINE_UPSELL = "Inline Upsell";
    public static final String APPBOY = "Appboy";
    public static final String SPLASH_SCREEN_URL = "/splash_screen";
    public static final String HOTSPOT_PERMISSION_URL = "/hotspot_location_pre_prompt";
    public static final String FORK_INCLUDED = "Fork Included";
    public static final String FORK_EXCLUDED = "Fork Excluded";
    public static final String CONGRATS_PAGE = "Congratulations – Loyalty Sign Up";
    /**
     * PASSWORD_RESET_URL joins words with a hyphen, while CHANGE_PASS_URL's
     * /pizza_profile/change_password uses an underscore. They are separate PAGE_TO_URL entries,
     * keyed by Password Reset and Change Password.
     */
    public static final String PASSWORD_RESET_URL = "/change-password";
    public static final String STORE_UPSELL = "Store Upsell";
    public static final String FEATURED_COUPON_SELECTED = "Featured Coupon Selected";
    public static final String COUPONS_URL = "/coupons";
    public static final String ACTIVATE_REWARDS_MODAL = "Activate Rewards Modal";
    public static final String CHEESE_IT_UP = "Yes, Cheese It Up";
    public static final String CHEESE_SAUCE_CONFIRMATION = "Cheese Sauce Confirmation";
    public static final String CHEESE_SAUCE_CONFIRMATION_URL = "menu/pizza/details/cheese_sauce";
    public static final String CUSTOMER_LOCATION_LOADED = "Customer Location Loaded";
    public static final String TRACKER = "Tracker";
    /**
     * The value starts with a space, so it can follow a number directly: 24 + HOURS evaluates to
     * "24 Hours". ALL_DAY is a separate fixed text.
     */
    public static final String HOURS = " Hours";
    public static final String APPLY_GIFT_CARD = "Apply Gift Card";
    public static final String BUY_GIFT_CARD = "Buy Gift Cards";

    public static final String MASK_MODAL_PAYMENT = "Mask Modal Payment";

    public static final String AB_BOWL_CLICKED = "Change Bowl Clicked";
    public static final String AB_CRUST_CLICKED = "Change Crust Clicked";
    public static final String AB_INSTRUCTION_CLICKED = "special instruction  %s clicked";
    /**
     * Both special-instruction templates put the argument in the middle:
     * String.format(AB_INSTRUCTION_SELECTED, "Well Done") gives "special instruction Well Done
     * selected". They are lower case, unlike the Change ... Clicked labels around them.
     */
    public static final String AB_INSTRUCTION_SELECTED = "special instruction %s selected";
    public static final String AB_SIZE_CLICKED = "Change Size Clicked";
    /**
     * AB_TEST holds ab_test with an underscore, while AB_TEST_1 and AB_TEST_4 hold abtest_1 and
     * abtest_4 without one. AB_TEST + "_1" therefore does not produce AB_TEST_1.
     */
    static final String AB_TEST = "ab_test";
    public static final String AB_TEST_1 = "abtest_1";
    public static final String AB_TEST_4 = "abtest_4";
    public static final String AB_VIEW_TRACKER = "View Tracker";
    public static final String ACCEPT = "Accept";
    public static final String ACCOUNT = "Account";
    public static final String ADDRESS_TYPE_FBA = "address_type";
    public static final String ADD_4_MORE_DRINKS = "Add 4 More Drinks";
    public static final String ADD_ANOTHER_ITEM_YES = "Yes";
    public static final String ADD_CARD = "Add Card";
    public static final String ADD_COKE = "Add_Coke";
    public static final String ADD_COUPON = "add_coupon";
    public static final String ADD_LOCATION_COMPLETE = "Add Location Complete";
    public static final String ALERT = "Alert";
    public static final String ALLOW_ONLY_WHILE_USING = " Allow only while using the app";
    static final String APP_START = "Application Start";
    static final String APP_VERSION = "app_version";
    public static final String ARRIVAL_ERROR = "Arrival_Error";
    public static final String AUTO_CHECK_IN_CHECKBOX_CHECKED = "Auto_Check_In_Checkbox_Checked";
    public static final String AUTO_CHECK_IN_CHECKBOX_UNCHECKED = "Auto_Check_In_Checkbox_Unchecked";
    public static final String BACKGROUND = "Background";
    public static final String BACK_BUTTON = "Back Button";
    public static final String BREADS = "Breads";
    static final String BREADS_URL = "/menu/breads";
    public static final String BUTTON = "Button";
    public static final String CALL_YOUR_DRIVER = "Call Your Driver";
    public static final String CANADA_ANONYMOUS = "anonymous";
    public static final String CANADA_USER_LOGGED_IN = "user_logged_in";
    public static final String CHANGE_STORE = "Change Store";
    public static final String CHECKBOX = "Checkbox";
    public static final String CHICKEN = "Chicken";
    public static final String CLOSE = "Close";
    /**
     * String.format(COLLAPSE_CATEGORY, "Pizza") gives "Pizza Collapse", and EXPAND_CATEGORY
     * further down gives "Pizza Expand" the same way.
     */
    public static final String COLLAPSE_CATEGORY = "%s Collapse";
    public static final String CONFIRM_DELIVERY_TO_THIS_HOTSPOT = "Looks Good";
    public static final String COUPONS = "Coupons";
    public static final String COUPONS_PRE_STORE_LOCATOR = "Coupons Pre Store Locator";
    public static final String COUPON_WIZARD = "Coupon Wizard";
    public static final String COUPON_WIZARD_DONE = "Done with Wizard";
    public static final String COUPON_WIZARD_URL = "/coupons/wizard";
    public static final String CREATE_NEW_ORDER = "Create A New Order";
    public static final String CREATE_NEW_ORDER_URL = "/create_new_order";
    public static final String CREDIT_CARD_TIMER = "Anonymous Card Timer";
    public static final String DCD_NON_PREPAID_POP_UP = "DCD Non Prepaid Pop Up";
    public static final String DEEP_LINK = "Deep Link";
    public static final String DELIVERY_LOC_IC = "Delivery Location Icon";
    /**
     * DELIVER_TO_ME holds the camel-case token deliverToMe. The DELIVER_TO_ME_ values below are
     * spaced phrases that do not contain it, so none of them starts with this text.
     */
    public static final String DELIVER_TO_ME = "deliverToMe";
    public static final String DELIVER_TO_ME_CONFIRMATION = "Pinpoint Delivery Checklist";
    public static final String DELIVER_TO_ME_INFO = "PinPoint Delivery Info";
    public static final String DELIVER_TO_ME_SEARCH = "Confirm Pickup Spot";
    public static final String DELIVER_TO_ME_SET_NEW_LOCATION = "Pinpoint Delivery Set New Location";
    public static final String DELIVER_TO_ME_TRACKER = "Deliver To Me Tracker";
    static final String DESSERT_SIZES = "Dessert Sizes";
    static final String DESSERT_SIZES_URL = "/menu/desserts/sizes";
    static final String DISPLAYED_ACCEPTED = "Displayed & Accepted";
    /**
     * String.format(DISPLAYED_ITEMS, 3) gives "Displayed Items: 3". A List argument prints through
     * its toString, for example "Displayed Items: [a, b]".
     */
    public static final String DISPLAYED_ITEMS = "Displayed Items: %s";
    static final String DISPLAYED_REJECTED = "Displayed & Rejected";
    public static final String DOMINOS_DROPS = "Domino\u2019s drops";
    public static final String DOMINOS_UNAVAILABLE = "Domino's Unavailable";
    public static final String DOMINOS_UNAVAILABLE_TIMEOUT = "Domino's Unavailable - Timeout";
    public static final String DRINKS = "Drinks";
    static final String DRINKS_URL = "/menu/drinks";
    static final String DRINK_SIZES = "Drink Sizes";
    static final String DRINK_SIZES_URL = "/menu/drinks/sizes";
    public static final String EASY_ORDER_CHECKED = "EasyOrder/Checked";
    public static final String EASY_ORDER_URL = "/home/easy_order";
    public static final String EDIT = "Edit";
    public static final String EDIT_PIZZA = "Edit Pizza";
    public static final String EDIT_PROFILE_MISSING_FIELDS = "Edit profile, missing fields";
    public static final String EMAIL_OPT_IN = "email_opt_in";
    public static final String EXPANDED_MAP = "Expanded Map";
    public static final String EXPAND_CATEGORY = "%s Expand";
    public static final String FIND_HOTSPOT = "Find Nearby HotSpot";
    public static final String FUTURE_ORDER = "Future Order";
    static final String GENERIC_PULSE_ERROR = "Generic Pulse Error";
    public static final String HAMBURGER_CLOSE = "Hamburger Close";
    public static final String HAMBURGER_OPEN = "Hamburger Open";
    public static final String HOAGIES = "Hoagies";
    static final String HOAGIE_URL = "/menu/hoagies";
    public static final String HOTSPOT_INFO_URL = "/hotspot_info";
    public static final String HOTSPOT_SELECTED = "Hotspot Selected";
    public static final String INVALID_EMAIL = "Invalid Email";
    public static final String JOIN_NOW = "Join Now";
    public static final String LEAVE_AT_DOOR_DESELECTED = "Leave it at the door deselected";
    public static final String LEAVE_AT_DOOR_SELECTED = "Leave it at the door selected";
    public static final String LOADING_INTERRUPTED = "Loading Interrupted";
    public static final String LOC_PERMISSION_REQUEST = "Location Permission Request Dialog";
    public static final String LOC_PERMISSION_REQUEST_OS = "Location Permission Request - OS Dialog";
    public static final String LOC_PERMISSION_REQUEST_RETURNING = "Location Permission Request - Returning Denied Dialog";
    public static final String LOC_PERMISSION_STATUS = "Location Permission Status";
    public static final String LOGIN = "Login";
    public static final String LOGIN_DIALOG = "Login Dialog";
    /**
     * The argument comes first: String.format(MAC_AND_CHEESE_SAUCE_DRIZZLE, "Add") gives "Add
     * Spicy Buffalo Sauce Drizzle".
     */
    public static final String MAC_AND_CHEESE_SAUCE_DRIZZLE = "%s Spicy Buffalo Sauce Drizzle";
    public static final String MENU_TAB = "Menu Tab";
    public static final String MITIGATIONS = "mitigations";
    public static final String NONE = "None";
    public static final String NOTIFICATION_SETTINGS = "Notification Settings";
    public static final String NO_KEEP_POINTS = "No, keep points";
    public static final String ORDER_NOW = "Order Now";
    public static final String ORDER_TIMING_CHECK = "Order Timing Check";
    public static final String ORDER_TIMING_CHECK_URL = "/order_timing_check";
    /**
     * ORDER_TIMING_URL is a text prefix of ORDER_TIMING_CHECK_URL just above, so
     * startsWith(ORDER_TIMING_URL) is true for both pages. PAGE_TO_URL keeps them as separate
     * entries.
     */
    public static final String ORDER_TIMING_URL = "/order_timing";
    static final String PASTAS = "Pastas";
    static final String PENNE_PASTAS = "Penne Pastas";
    public static final String PERMISSION_REQUESTED = "Permission Requested";
    public static final String PERSONAL_INFORMATION_URL = "/pizza_profile/personal_info";
    public static final String PIECE_OF_THE_PIE_DETAILS = "Piece of the Pie Details";
    public static final String PIECE_OF_THE_PIE_DETAILS_URL = "/pizza_profile/popr_details";
    public static final String PIZZA = "Pizza";
    static final String PIZZA_BUILDER_CRUST = "Pizza Builder Crusts";
    static final String PIZZA_BUILDER_SIZES = "Pizza Builder Sizes";
    static final String PIZZA_URL = "/menu/pizza";
    public static final String POP_UP = "Pop up";
    public static final String PREFIX_UPSELL_INLINE = "upsell_inline";
    public static final String PREFIX_UPSELL_MODAL = "upsell_modal";
    public static final String PRIMARY_CARD = "Primary Card";
    public static final String PRODUCT_ADDED = "Product Added";
    public static final String PURCHASE_STORE_NUMBER = "store_number";
    /**
     * RADIO_BUTTON is a prefix of RADIO_BUTTON_LATER and RADIO_BUTTON_NOW. Their upper-case
     * suffixes LATER and NOW differ from the title-case values of the LATER and NOW constants
     * (Later, Now).
     */
    public static final String RADIO_BUTTON = "Radio Button";
    public static final String RADIO_BUTTON_LATER = "Radio Button LATER";
    public static final String RADIO_BUTTON_NOW = "Radio Button NOW";
    public static final String RECAPTCHA_LOGIN = "login";
    public static final String RECENT_ORDERS_URL = "/home/recent_orders";
    static final String REFRESHING_DRINKS = "Refreshing Drinks";
    public static final String REGISTER = "Register";
    public static final String REMEMBERED = "remembered";
    public static final String REMOVE = "Remove";
    public static final String REMOVE_COKE = "Remove_Coke";
    public static final String REWARDS_X = "Rewards X";
    public static final String SALAD = "Salads";
    public static final String SALT_INITIATIVE = "Salt Initiative";
    public static final String SANDWICHES = "Sandwiches";
    static final String SANDWICHES_URL = "/menu/sandwiches";
    static final String SANDWICH_DETAILS = "Sandwich Details";
    static final String SANDWICH_DETAILS_URL = "/menu/sandwiches/details";
    public static final String SET_LOCATION = "Set Location";
    public static final String SET_NEW_LOCATION = "Set New Location";
    static final String SIDE_SIZES = "Side Sizes";
    static final String SIDE_SIZES_URL = "/menu/sides/sizes";
    public static final String SIGN_OUT = "Sign Out";
    static final String SPECIALTY_PIZZAS = "Specialty Pizzas";
    public static final String STANDARD = "Standard";
    public static final String STORE_CLOSED_FOR_CAR_SIDE = "DCD No Longer Available Pop Up";
    public static final String STORE_PROFILE_URL = "/store_profile";
    public static final String TAKE_ME_THERE = "Take Me There";
    public static final String TAP = "Tap";
    static final String TEALIUM_INITIALIZED = "Tealium Initialized";
    public static final String TOTS = "Tots";
    public static final String UNKNOWN_PAGE = "Unknown Page";
    /**
     * This is fixed text, not a template: it has no %s, and if passed to String.format the dollar
     * sign prints as is, since only % starts a specifier.
     */
    public static final String UPGRADE_DIPS_2_MORE = "Upgrade for only $2More - Dips";
    public static final String UPSELL_CONFIRMATION = "Upsell Confirmation";
    public static final String VIEW_POPR = "View Piece of the Pie Rewards";
    public static final String WRONG_SERVICE_METHOD = "Coupon with Wrong Service Method";
    public static final String X_CLOSE = "X";
    /**
     * The value begins with lower-case upsell after PBB and ends in a space. "PBB upsell - yes
     * ".startsWith(PBB_UPSELL) is false, because PBB_UPSELL holds PBB Upsell with a capital U.
     */
    public static final String YES_EMERGENCY_PIZZA_UPSELL = "PBB upsell - yes ";
    /**
     * YOUR_ORDERS is not a key of PAGE_TO_URL, so this path is reachable only through this
     * constant. YOUR_ORDER_SETTINGS, with singular ORDER, does map to YOUR_ORDER_SETTINGS_URL.
     */
    public static final String YOUR_ORDERS_URL = "/your_orders";
    public static final String YOUR_RECENT_ORDERS = "Your Recent Orders";
}
