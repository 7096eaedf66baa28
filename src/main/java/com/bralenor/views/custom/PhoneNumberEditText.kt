/*
 * Phone-number field that allows only digits, spaces, parentheses and hyphens, caps input at 14
 * characters, and keeps at most one formatting watcher attached. The watcher is built at init and
 * kept in a field, so adding a new one first detaches the old one. A PhoneTextWatcherV2 passed
 * through the standard listener method is swapped for a freshly built watcher.
 */
package com.bralenor.views.custom

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import ca.vallerel.R
import com.bralenor.utils.PhoneTextWatcherV2
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class PhoneNumberEditText
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle)
    : TextInputEditText(context, attrs, defStyleAttr) {

    private var watcher: PhoneTextWatcherV2? = null

    val rawtext: Editable?
        get() = super.getText()

    // Strips formatting, so "(555) 123-4567" yields "5551234567"; null text gives an empty string.
    fun getDigitsText(): String = super.getText()?.filter { it.isDigit() }?.toString() ?: ""

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        // The limit counts every character, formatting included, not only digits.
        filters = arrayOf(InputFilter.LengthFilter(MAX_DIGITS))
        keyListener = DigitsKeyListener.getInstance("0123456789 ()-")
        addPhoneTextWatcher()
    }

    fun removePhoneTextWatcher() {
        removeTextChangedListener(watcher)
    }

    fun setText(text: String?) {
        // The cast picks the platform CharSequence overload instead of calling this String
        // overload again.
        setText(PhoneNumberUtils.formatNumber(text, Locale.US.country) as CharSequence?)
    }

    fun addPhoneTextWatcher(view: android.view.View? = null, afterTextChanged: ((String) -> Unit)? = null) {
        // Detaching first stops two watchers from reformatting the same edit.
        removePhoneTextWatcher()
        val phoneTextWatcher = PhoneTextWatcherV2(context, view, afterTextChanged)
        // Calls super because this class's override would send a PhoneTextWatcherV2 back into this
        // method without end.
        super.addTextChangedListener(phoneTextWatcher)
        watcher = phoneTextWatcher
    }

    fun addPhoneTextWatcher(afterTextChanged: ((String) -> Unit)? = null) {
        addPhoneTextWatcher(null, afterTextChanged)
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        when (watcher) {
            // a phone watcher passed from outside is replaced by this view's own one
            is PhoneTextWatcherV2 -> addPhoneTextWatcher()
            else -> super.addTextChangedListener(watcher)
        }
    }

    private companion object {
        const val MAX_DIGITS = 14
        val TAG = "PhoneNumberEditText"
    }
}
