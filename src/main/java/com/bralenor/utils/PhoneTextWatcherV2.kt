/*
 * Formats a phone number as it is typed while keeping a country code and a leading 0 or 1 out of
 * the field, warning the user when one is removed. afterTextChanged strips a leading "+1", then
 * one leading 0 or 1 with an error, lets the platform formatter run, and passes the digits-only
 * text to the optional callback.
 */
package com.bralenor.utils

import android.app.Activity
import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import ca.vallerel.R
import com.google.android.material.snackbar.Snackbar

/**
 * Phone number formatting watcher that strips a leading "+1", "1" or "0"
 * and passes the remaining digits to [afterTextChanged].
 */
class PhoneTextWatcherV2(
  private val context: Context,
  private val view: View?,
  private val afterTextChanged: ((String) -> Unit)?
) :
  PhoneNumberFormattingTextWatcher() {

  /**
   * An application or other non-Activity context yields null, and then showError shows nothing.
   */
  private fun getActivityForErrorMessages(inContext: Context): Activity? {
    return when (inContext) {
      is Activity -> inContext
      is ContextThemeWrapper -> getActivityForErrorMessages(inContext.baseContext)
      else -> null
    }
  }

  constructor(context: Context) : this(context, null, null)

  constructor(context: Context, view: View?) : this(context, view, null)

  constructor(context: Context, afterTextChanged: ((String) -> Unit)?) : this(context, null, afterTextChanged)

  /**
   * Remove any non-digits
   */
  private fun getNumbersOnly(editable: Editable): String {
    return editable
      .fold(StringBuilder("")) { b, c ->
        if(c.isDigit()){
          b.append(c)
        }else{
          b
        }
      }.trim()
      .toString()
  }

  /**
   * Shows the error as a snackbar on the view, or as a toast without one
   *
   * @param errorRes
   */
  private fun showError(errorRes: Int) {
    val activity = getActivityForErrorMessages(context)
    activity?.runOnUiThread {
      if (view != null) {
        val snackbar =
          Snackbar.make(view, errorRes, Snackbar.LENGTH_LONG)
        snackbar.setAction(context.getString(R.string.got_it), View.OnClickListener { })
        snackbar.show()
      } else {
        Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun afterTextChanged(s: Editable) {
    if (s.startsWith("+1")) {
      val divide = 2
      // "+1 416" becomes " 416", whose leading space passes the 0/1 check below.
      val withoutCountryCode = s.toString().trim().substring(divide)
      s.clear()
      s.append(withoutCountryCode)
    }

    when {
      s.startsWith("0") -> R.string.country_code_is_not_required
      s.startsWith("1") -> R.string.starting_with_1_is_not_required_
      else -> null
    }?.let {
      showError(it)
      // Only one digit goes per pass; editing s inside afterTextChanged makes the framework call
      // it again, where a further leading 0 or 1 is caught.
      val divide = 1
      val withoutLeadingDigit = s.toString().trim().substring(divide)
      s.clear()
      s.append(withoutLeadingDigit)
    }

    super.afterTextChanged(s)

    // For example, "(416) 555-0100" reaches the callback as "4165550100".
    afterTextChanged?.invoke(getNumbersOnly(s))
  }

}
