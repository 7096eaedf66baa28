/*
 * Checks a national identifier and matches input against the stored text. Editable input is
 * checked through IkanoOiPaymentParams.f and yields either a success marker or an error string
 * resource. Typed spans equal to the text are rejected. The text also serves as the key, and kind
 * picks how toString shows it.
 */
package app.runtime

import android.text.Editable
import android.text.TextUtils
import com.oppwa.mobile.connect.R
import com.oppwa.mobile.connect.checkout.dialog.IPaymentFormListener
import com.oppwa.mobile.connect.checkout.dialog.s0_2
import com.oppwa.mobile.connect.payment.ikanooi.IkanoOiPaymentParams
import forms.FieldMode
import values.KeyedValue
import values.ValueCallback

class NationalIdValidator : TextMatcher, s0_2, KeyedValue {
    override fun a(editable: Editable): Int {
        // Returns -1 as the "valid" marker, or the invalid-identifier string resource.
        return if (IkanoOiPaymentParams.f(editable.toString(), text))
            -1
        else R.string.checkout_error_national_identifier_invalid
    }
    var text: String? = null

    /**
     * A query string always gets kind 2.
     */
    constructor(query: String): this(2) {
        this.text = query
    }

    constructor(text: String?, i: Int): this(i) {
        this.text = text
    }
    open val kind: Int
    constructor(kind: Int) {
        this.kind = kind
    }
    override fun a(): Int {
        return R.string.checkout_error_national_identifier_invalid
    }
    override fun acceptInput(sequence: CharSequence, i: Int, i1: Int, info: SpanInfo): Boolean {
        if (TextUtils.equals(sequence.subSequence(i, i1), text)) {
            // Keeps the low two flag bits and sets bit value 4: flags 11 become (11 and 3) or 4 =
            // 7, and the span is then refused.
            info.flags = info.flags and 3 or 4
            return false
        }
        return true
    }
    override fun toString(): String {
        val kind = kind
        // Kind 5 gives the bare text, or "" when it is null. Kind 6 gives "<text>". Any other kind
        // falls back to the default Object form.
        return if (kind != 5) {
            if (kind != 6) super.toString()
            else "<" + text + '>'
        } else text.orEmpty()
    }
    override fun i(s1: String, iPaymentFormListener: IPaymentFormListener?): FieldMode {
        return FieldMode.DEFAULT
    }
    override fun onEvent(callback: ValueCallback) {}
    override fun asValue(): Any {
        return this
    }
    override fun key(): String? {
        return text
    }
}
