package com.bralenor.contactless

/**
 * getContactlessType always returns DISABLE, so the other values matter only where callers compare
 * against them.
 */
enum class ContactlessType {
    /**
     * Contactless disabled
     */
    DISABLE,

    /**
     * Contactless available
     */
    AVAILABLE,

    /**
     * Contactless Required
     */
    REQUIRED,

    /**
     * Contactless Required Cashless only
     */
    REQUIRED_CASHLESS,

    /**
     * Contactless Required Prepaid only
     */
    REQUIRED_PREPAID,

    INSTRUCTION
}
