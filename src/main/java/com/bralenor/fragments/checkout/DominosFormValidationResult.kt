package com.bralenor.fragments.checkout

/**
 * Collects distinct error messages in the order they were first added.
 */
class DominosFormValidationResult {
    // Use Set to avoid duplicate error messages
    private val errorSet: MutableSet<String> = LinkedHashSet()

    /**
     * Append the error result
     *
     * @param message error that is to be appended
     * @return true if message was appended, false if it was a duplicate message
     */
    fun appendMessage(message: String): Boolean {
        return errorSet.add(message)
    }

    /**
     * Returns the error message
     *
     * @return the error message
     */
    fun getMessage(): String {
        // Messages are joined with no separator, so each must carry its own spacing. The result is
        // empty when there are no errors.
        return errorSet.joinToString("")
    }

    /**
     * Determines if there are error messages
     *
     * @return true if there are error messages, false otherwise
     */
    fun hasError(): Boolean {
        return !errorSet.isEmpty()
    }

    /**
     * Join (union) validation results from different fields to include errors from all fields in one result
     *
     * @param other result of validation from another validated field
     * @return true if the base validation result has changed as a result of the join
     */
    fun join(other: DominosFormValidationResult): Boolean {
        // Keeps this result's errors first, followed by any new ones from other.
        return errorSet.addAll(other.errorSet)
    }
}
