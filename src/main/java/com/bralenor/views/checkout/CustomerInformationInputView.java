/*
 * Checkout form for the customer's first and last name, phone, phone extension, email and delivery
 * instructions. It uses one of two layouts, chosen by the session's cell-order flag. onAfterViews
 * looks up the child views and attaches name filters and an email focus check; the host then calls
 * bind to prefill fields, set up the instruction box and register a listener. Results are read
 * through getUserInformation, getDeliveryInstructions and getValidationResult. Once
 * setUpContactlessDelivery has installed a ZeroContactView, instruction text comes from that view
 * instead of the plain field.
 */
package com.bralenor.views.checkout;

import com.bralenor.analytics.Analytics;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import ca.vallerel.R;

import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.dto.Contactless;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.fragments.checkout.CheckoutFragment;
import com.bralenor.fragments.checkout.DominosFormValidationResult;
import com.bralenor.inputfilters.NameInputFilter;
import com.bralenor.utils.CharacterCountTextWatcher;
import com.bralenor.utils.EmailValidator;
import com.bralenor.views.custom.PhoneNumberEditText;

public class CustomerInformationInputView extends BaseLinearLayout {

    /**
     * Applied to the instruction field as a LengthFilter, so input past 70 characters is dropped
     * as it is typed.
     */
    private static final int MAX_DELIVERY_INST_LENGTH = 70;
    /**
     * A non-empty phone must have exactly this many digits; getValidationResult flags 9 or 11
     * digits alike.
     */
    private static final int MIN_PHONE_NUMBER_LENGTH_REQUIRED = 10;
    /**
     * With a value of 1, each "< MIN_INPUT_LENGTH_REQUIRED" check means empty after trimming.
     */
    private static final int MIN_INPUT_LENGTH_REQUIRED = 1;

    private EditText mFirstNameView;

    private EditText mLastNameView;

    private PhoneNumberEditText mPhoneNumberView;

    private EditText mPhoneExtensionView;

    private EditText mInputEmailView;

    private EditText mDeliveryInstructionView;

    private View mDeliveryInstructionDividerView;

    private TextView mDeliveryInstructionTitle;

    private LinearLayout mDeliveryInstructionContainer;

    /**
     * Set by bind; it selects which phone and instruction error strings validation reports and is
     * passed on to ZeroContactView.
     */
    private boolean mIsDtmOrder;

    /**
     * Only ever set to true, in bind; while true, validation makes delivery instructions a
     * required field.
     */
    private boolean mIsHotspotDeliveryOrder;

    private TextView mDeliveryInstructionCountTv;

    /**
     * Stored by bind and read by the email focus handler and updateUserInformation; it may be
     * null, and both check for that.
     */
    private CustomerInformationInputListener mListener;

    private View mDriverSafety;

    /**
     * Null until setUpContactlessDelivery runs; after that it replaces mDeliveryInstructionView as
     * the source of instructions.
     */
    private ZeroContactView mZeroContactView;

    private LinearLayout mPhoneExtensionContainerView;

    /**
     * Skips blank values, so prefilling never writes empty text into a field, and places the
     * cursor after any text it does set.
     */
    private void setText(EditText view, String text) {
        if (StringUtil.isNotBlank(text)) {
            view.setText(text);
            view.setSelection(text.length());
        }
    }

    /**
     * Must run after onAfterViews, since it writes into the views found there. Each call adds
     * another phone text watcher. When instructions are shown, it sets up the field, its length
     * cap and its counter. Otherwise it puts the keyboard's Done action on last name when cell
     * ordering is enabled, and on email when it is not.
     */
    public void bind(Customer customer, boolean shouldShowDeliveryInstruction, String deliveryInstruction, boolean isHotspotDelivery, boolean isEmailDisabled, boolean isDtmOrder, CustomerInformationInputListener listener) {
        mListener = listener;
        mIsDtmOrder = isDtmOrder;

        if (listener != null) {
            // Only the new phone string is forwarded; the null return is needed because the
            // watcher callback's signature expects a value back.
            mPhoneNumberView.addPhoneTextWatcher((newPhoneNumber) -> {
                listener.onPhoneNumberTyped(newPhoneNumber);
                return null;
            });
        }

        if (customer != null) {
            setText(mFirstNameView, customer.getFirstName());
            setText(mLastNameView, customer.getLastName());
            setText(mPhoneNumberView, customer.getPhone());
            setText(mPhoneExtensionView, customer.getExtension());
            setText(mInputEmailView, customer.getEmail());
        }

        if (shouldShowDeliveryInstruction) {
            mDeliveryInstructionView.setText(deliveryInstruction);
            mDeliveryInstructionView.setVisibility(View.VISIBLE);
            mDeliveryInstructionDividerView.setVisibility(View.VISIBLE);
            mDeliveryInstructionView.setSingleLine();
            // The container is assigned only on this path, so it stays null when bind runs with
            // instructions hidden.
            mDeliveryInstructionContainer = getViewById(R.id.customer_input_ll_delivery_instructions_container);
            mDeliveryInstructionContainer.setVisibility(View.VISIBLE);
            mDeliveryInstructionView.setVisibility(View.VISIBLE);
            mDeliveryInstructionView.setBackgroundResource(android.R.drawable.edit_text);
            // Replaces any filters from the layout with a single 70-character limit.
            mDeliveryInstructionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DELIVERY_INST_LENGTH)});
            // The counter starts at the prefilled length, e.g. 12 for a 12-character instruction,
            // or at 0 when it is blank or null.
            mDeliveryInstructionView.addTextChangedListener(new CharacterCountTextWatcher(getContext(), mDeliveryInstructionCountTv, StringUtil.isBlank(deliveryInstruction) ? 0 : deliveryInstruction.length()));
            // The character count is visible only while the instruction field has focus.
            mDeliveryInstructionView.setOnFocusChangeListener((view, hasFocus) -> mDeliveryInstructionCountTv.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
        } else {
            if (getSession().getApplicationConfiguration().isCellOrderEnabled()) {
                mLastNameView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                mInputEmailView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }

        // A hotspot order hides the extension, swaps the phone and instruction hints and retitles
        // the instructions. The flag set here also makes instructions required during validation.
        if (isHotspotDelivery) {
            mIsHotspotDeliveryOrder = true;
            mPhoneNumberView.setHint(R.string.ppd_mobile_no_required_hint);
            mPhoneExtensionContainerView.setVisibility(View.GONE);
            mDeliveryInstructionView.setHint(R.string.hotspot_delivery_instruction_hint);
            mDeliveryInstructionTitle = getViewById(R.id.customer_input_et_delivery_instructions_title);
            mDeliveryInstructionTitle.setText(R.string.ppd_delivery_instructions_label);
            String hotspotDeliveryTitle = getString(R.string.ppd_delivery_instructions_label);
            // Joins title and hint with " ," so accessibility services announce both as one
            // description.
            mDeliveryInstructionTitle.setContentDescription(hotspotDeliveryTitle + " ," + getString(R.string.hotspot_delivery_instruction_hint));
        }

        // Disabling only stops editing: validation still reads this field, so an empty disabled
        // email still produces the email-required error.
        if (isEmailDisabled) {
            mInputEmailView.setEnabled(false);
        }
    }

    /**
     * Returns trimmed text from the plain field, unless a ZeroContactView is set up, in which case
     * its value is returned unchanged.
     */
    public String getDeliveryInstructions() {
        if (mZeroContactView != null) {
            return mZeroContactView.getDeliveryInstructions();
        } else {
            return mDeliveryInstructionView.getText().toString().trim();
        }
    }

    /**
     * Returns the raw text, untrimmed, unlike getUserInformation and getValidationResult.
     */
    public String getEmailAddress() {
        return mInputEmailView.getText().toString();
    }

    @Override
    public int getLayoutId() {
        // Either layout must contain every view that onAfterViews looks up and configures.
        if (getSession().getApplicationConfiguration().isCellOrderEnabled()) {
            return R.layout.view_customer_personal_information_input_alternate;
        } else {
            return R.layout.view_customer_personal_information_input;
        }
    }

    public String getPhoneNumber() {
        // Digits only, as extracted by PhoneNumberEditText; validation and getUserInformation use
        // the same form.
        return mPhoneNumberView.getDigitsText();
    }

    /**
     * Writes the form onto the customer object from CustomerAgent for this session: text is
     * trimmed and the phone is stored as digits. Blank fields overwrite earlier values with empty
     * strings.
     */
    public Customer getUserInformation() {
        Customer customer = CustomerAgent.getCustomer(getSession());
        customer.setFirstName(mFirstNameView.getText().toString().trim());
        customer.setLastName(mLastNameView.getText().toString().trim());
        customer.setPhone(mPhoneNumberView.getDigitsText());
        customer.setExtension(mPhoneExtensionView.getText().toString().trim());
        customer.setEmail(mInputEmailView.getText().toString().trim());
        return customer;
    }

    /**
     * Each field is checked separately and adds its own message, so one call can report several
     * errors. If any error is found, the main container is brought into view.
     */
    public DominosFormValidationResult getValidationResult() {
        DominosFormValidationResult validationResult = new DominosFormValidationResult();

        String firstNameStr = mFirstNameView.getText().toString().trim();
        if (firstNameStr.length() < MIN_INPUT_LENGTH_REQUIRED) {
            validationResult.appendMessage(getString(R.string.first_name_required_));
        }

        String lastNameStr = mLastNameView.getText().toString().trim();
        if (lastNameStr.length() < MIN_INPUT_LENGTH_REQUIRED) {
            validationResult.appendMessage(getContext().getString(R.string.last_name_required_));
        }

        String phoneNumberStr = mPhoneNumberView.getDigitsText();
        // An empty phone reports the ppd message for a mIsDtmOrder order or a hotspot order, and
        // the generic required message otherwise.
        if (phoneNumberStr.trim().length() < MIN_INPUT_LENGTH_REQUIRED) {
            if (!mIsDtmOrder) {
                validationResult.appendMessage(mIsHotspotDeliveryOrder ? getString(R.string.ppd_phone_no_required_error_message) : getString(R.string.phone_number_is_required_));
            } else {
                validationResult.appendMessage(getString(R.string.ppd_phone_no_required_error_message));
            }

        } else if (phoneNumberStr.trim().length() != MIN_PHONE_NUMBER_LENGTH_REQUIRED) {
            // Reached only for a non-empty phone whose digit count is not 10.
            validationResult.appendMessage(getString(R.string.phone_number_must_be_10_digits_));
        }

        String emailAddress = mInputEmailView.getText().toString().trim();
        // A non-empty email is then checked with EmailValidator, so at most one email message is
        // added.
        if (emailAddress.trim().length() < MIN_INPUT_LENGTH_REQUIRED) {
            validationResult.appendMessage(getString(R.string.email_required));
        } else if (!EmailValidator.isValidEmail(emailAddress)) {
            validationResult.appendMessage(getString(R.string.invalid_email_address));
        }

        // Instructions are required only for hotspot orders. They are read the same way as in
        // getDeliveryInstructions, and the error text depends on mIsDtmOrder.
        if (mIsHotspotDeliveryOrder) {
            String deliveryInstructions = mZeroContactView != null ? mZeroContactView.getDeliveryInstructions() : mDeliveryInstructionView.getText().toString().trim();
            if (deliveryInstructions.length() < MIN_INPUT_LENGTH_REQUIRED) {
                if (mIsDtmOrder) {
                    validationResult.appendMessage(getString(R.string.ppd_delivery_instruction_error_message));
                } else {
                    validationResult.appendMessage(getString(R.string.deliver_to_me_instruction_error_message));
                }
            }
        }

        if (validationResult.hasError()) {
            View mainView = getViewById(R.id.customer_input_ll_main);
            // Asking the parent to focus the main container makes a scrolling parent bring the
            // form, and its errors, into view.
            mainView.getParent().requestChildFocus(mainView, mainView);
        }

        return validationResult;
    }

    @Override
    public void onAfterViews() {
        // Runs once the layout is in place and assigns the views that bind, the getters and
        // validation use. The instruction container, the title and ZeroContactView are looked up
        // later.
        mFirstNameView = getViewById(R.id.customer_input_et_first_name);
        mLastNameView = getViewById(R.id.customer_input_et_last_name);
        mPhoneNumberView = getViewById(R.id.customer_input_et_phone_number);
        mPhoneExtensionView = getViewById(R.id.customer_input_et_phone_extension);
        mPhoneExtensionContainerView = getViewById(R.id.customer_extension_input_container);
        mInputEmailView = getViewById(R.id.customer_input_et_email);
        mDeliveryInstructionView = getViewById(R.id.customer_input_et_delivery_instructions);
        mDeliveryInstructionCountTv = getViewById(R.id.customer_input_tv_delivery_instructions_limit_count);
        mDeliveryInstructionDividerView = getViewById(R.id.customer_input_view_delivery_instruction_divider);
        mDriverSafety = getViewById(R.id.driver_safety_container);

        // Each name field gets its own NameInputFilter, replacing any filters set in the layout.
        mFirstNameView.setFilters(new InputFilter[]{new NameInputFilter(getContext())});
        mLastNameView.setFilters(new InputFilter[]{new NameInputFilter(getContext())});

        // On losing focus, the inline invalid-email message is refreshed. A non-blank, valid
        // address is then passed to the listener.
        mInputEmailView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // The user has completed entering their email address
                TextView invalidEmailText = getViewById(R.id.customer_text_invalid_email);

                // Validate entering email
                EmailValidator.changeEmailErrorMessageVisibility(invalidEmailText, mInputEmailView.getText().toString());

                // If the email is valid, notify the listener of the new email.
                // Skipped if there is a Twist product in the cart.
                if (mListener != null && !OrderUtil.isOrderWithTwistProduct(getSession().getOrderProducts())) {
                    String emailAddress = mInputEmailView.getText().toString();

                    // Both tests reject empty and whitespace-only text; a valid address is
                    // forwarded untrimmed.
                    if (!StringUtil.isBlank(emailAddress) && emailAddress.trim().length() >= MIN_INPUT_LENGTH_REQUIRED) {
                        if (EmailValidator.isValidEmail(emailAddress)) {
                            mListener.onNewEmailEntered(mInputEmailView.getText().toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Brings the form into view through its parent, focuses the phone field and selects its text,
     * then forces the soft keyboard open so the number can be retyped at once.
     */
    public void selectAndMoveFocusToPhoneNumberField() {
        View view = getViewById(R.id.customer_input_ll_main);
        view.getParent().requestChildFocus(view, view);
        mPhoneNumberView.requestFocus();
        mPhoneNumberView.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPhoneNumberView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Needs bind to have run with instructions shown, because that is where
     * mDeliveryInstructionContainer is assigned. The current hotspot and mIsDtmOrder flags are
     * read here too. checkoutFragment must implement ZeroContactView.ZeroContactListener, or the
     * cast throws ClassCastException.
     */
    public void setUpContactlessDelivery(ContactlessType contactlessType, Contactless contactless, String instructions, CheckoutFragment checkoutFragment) {
        mDeliveryInstructionContainer.setVisibility(View.GONE);
        mZeroContactView = getViewById(R.id.customer_input_cv_zero_contact);
        mZeroContactView.bindView(contactlessType, contactless, instructions, mIsHotspotDeliveryOrder, (ZeroContactView.ZeroContactListener) checkoutFragment, mIsDtmOrder);
        mZeroContactView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the driver safety container.
     */
    public void showDriverSafety() {
        mDriverSafety.setVisibility(View.VISIBLE);
    }

    public void showDriverSafety(String safePlace) {
        // Does the same as the no-argument form, and also sets the container's message text to the
        // given safe place.
        mDriverSafety.setVisibility(View.VISIBLE);
        ((TextView) mDriverSafety.findViewById(R.id.driver_safety_msg)).setText(safePlace);
    }

    /**
     * Fills only fields that are blank, so nothing the user typed is overwritten, and strips
     * dashes from the phone first. The auto-fill event is tracked only when isPayPal is true and
     * at least one field was filled.
     */
    public void updateUserInformation(String firstName, String lastName, String email, String phone, boolean isPayPal) {
        boolean updated = false;
        if (StringUtil.isBlank(mFirstNameView.getText().toString())) {
            mFirstNameView.setText(firstName);
            updated = true;
        }

        if (StringUtil.isBlank(mLastNameView.getText().toString())) {
            mLastNameView.setText(lastName);
            updated = true;
        }

        if (StringUtil.isBlank(mPhoneNumberView.getDigitsText().toString())) {
            mPhoneNumberView.setText(StringUtil.replace(phone, "-", ""));
            updated = true;
        }

        if (StringUtil.isBlank(mInputEmailView.getText().toString())) {
            mInputEmailView.setText(email);
            updated = true;

            // Unlike the focus handler, this notifies the listener without running EmailValidator
            // on the filled email.
            if (mListener != null) {
                mListener.onNewEmailEntered(email);
            }
        }

        if (updated && isPayPal) {
            Analytics.trackEvent("Checkout", "PayPal Auto-filled Customer Information");
        }

    }

    public CustomerInformationInputView(Context context) {
        super(context);
    }

    public CustomerInformationInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks that the host passes to bind.
     */
    public interface CustomerInformationInputListener {
        void onNewEmailEntered(String emailAddress);
        void onPhoneNumberTyped(String newPhoneNumber);
    }
}
