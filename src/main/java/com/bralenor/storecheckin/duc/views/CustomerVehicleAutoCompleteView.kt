/*
 * Shows a labelled drop-down field for one vehicle detail and reports each value change to a
 * listener, tagged with the field it stands for. bind sets the label and wires the auto-complete
 * box through setAdapter, which fills it from the given choices. setAdapter reports the current
 * text both when an item is picked and on every text change. Clicking the box, focusing it or
 * clearing its text opens the drop-down. When the keyboard is not allowed, gaining focus also
 * hides the soft keyboard and sets the input type to none, so the box works only as a picker.
 */
package com.bralenor.storecheckin.duc.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.annotation.StringRes
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout

class CustomerVehicleAutoCompleteView(context: Context, attributeSet: AttributeSet) : BaseLinearLayout(context, attributeSet) {

    private companion object {
        /**
         * Delay in milliseconds passed to postDelayed before showing the drop-down after a click
         * or after the text is cleared.
         */
        const val SHOW_DROP_DOWN_DELAY = 50L
    }

    override fun getLayoutId(): Int = R.layout.view_customer_vehicle_auto_complete

    override fun onAfterViews() {}

    fun bind(
        listener: CustomerVehicleAutoCompleteListener,
        @StringRes labelId: Int,
        array: Array<String>,
        field: CustomerVehicleField,
        allowKeyboard: Boolean
    ) {
        getViewById<TextView>(R.id.ducVehicleTextView).setText(
            getString(labelId)
        )
        setAdapter(
            getViewById(R.id.ducVehicleAutoCompleteTextView),
            array,
            allowKeyboard
        ) { listener.onValueChanged(field, it) }
    }

    fun setText(vehicleInfo: String) {
        // With false as the filter argument, the text is set without filtering the list. The text
        // watcher still fires, so the listener receives this value too.
        getViewById<AutoCompleteTextView>(R.id.ducVehicleAutoCompleteTextView).setText(
            vehicleInfo,
            false
        )
    }

    private fun setAdapter(
        autoCompleteTextView: AutoCompleteTextView,
        placeOrderValues: Array<String>,
        allowKeyboard: Boolean,
        onValueChangedCallback: (newValue: String) -> Unit
    ) {
        val adapter = ArrayAdapter(autoCompleteTextView.context, android.R.layout.simple_spinner_dropdown_item, placeOrderValues)
        autoCompleteTextView.apply {
            setAdapter(adapter)
            // By the time this runs, the chosen item is already in the box, so the callback reads
            // the text rather than the position. The text watcher has also fired for that change,
            // so the listener can get the same value twice.
            setOnItemClickListener { _, _, _, _ ->
                onValueChangedCallback(text?.toString() ?: "")
            }
            setOnClickListener {
                postDelayed({ showDropDown() }, SHOW_DROP_DOWN_DELAY)
            }
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDropDown()
                    if (!allowKeyboard) {
                        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(windowToken, 0)

                        // TYPE_NULL keeps the keyboard from opening on later taps; it is set only
                        // when focus is gained and is never reset in this class.
                        inputType = InputType.TYPE_NULL
                    }
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(char: Editable?) {
                    onValueChangedCallback(char?.toString() ?: "")
                    // An emptied box reopens the full list after the short delay; a non-blank
                    // value leaves the drop-down to normal filtering.
                    if (char == null || char.isBlank()) {
                        postDelayed(
                            { showDropDown() },
                            SHOW_DROP_DOWN_DELAY
                        )
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    interface CustomerVehicleAutoCompleteListener {
        fun onValueChanged(field: CustomerVehicleField, value: String)
    }
}
