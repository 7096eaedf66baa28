/*
 * Strips one prefixed entry from a divisor-joined string and appends new entries; private helpers
 * compute the range to remove, and the companion lets callers use the extensions directly.
 */
package com.bralenor.digitalwallet.data.analytics


interface StringDataDivisor {

    fun String.removeDataWith(prefix: String, divisor: String): String {
        val flagStartIndex = digitalWalletFlagStartIndex(prefix)

        if (flagStartIndex < 0) {
            return this
        }

        val flagEndIndex = digitalWalletFlagEndIndex(flagStartIndex, divisor)

        return removeRange(flagStartIndex, flagEndIndex).toString()
    }

    fun String?.applyData(data: String, divisor: String): String {
        val currentAnalyticsEvents = this.orEmpty()

        // A null or blank current string yields data alone, with no leading divisor.
        if (currentAnalyticsEvents.isBlank()) return data

        return currentAnalyticsEvents + divisor + data
    }

    private fun String.digitalWalletFlagStartIndex(flagPrefix: String): Int {
        val index = indexOf(flagPrefix)

        if (index > 0) {
            return index - 1
        }

        return index
    }

    private fun String.digitalWalletFlagEndIndex(flagStartIndex: Int, flagEndChar: String) = run {
        var flagEndIndex = indexOf(flagEndChar, flagStartIndex + 1)

        // A mid-string entry: "a,flag1,b" with prefix "flag" gives the range 1 to 7, leaving
        // "a,b".
        if (flagStartIndex > 0 && flagEndIndex > -1) {
            return@run flagEndIndex
        }

        // A leading entry also drops its trailing divisor, so "flag1,b" becomes "b"; with no later
        // divisor found, removal runs to the string's end.
        if (flagStartIndex == 0 && flagEndIndex > -1) {
            flagEndIndex += 1

            return@run flagEndIndex
        }

        lastIndex + 1
    }

    companion object : StringDataDivisor
}
