package com.bralenor.utils;

import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address the customer typed.
 */
public final class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
                    + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*"
                    + "\\.[A-Za-z]{2,}$");

    private EmailValidator() {
    }

    /**
     * True for a local part, one "@" and a domain with a top-level part of two letters or more.
     * Surrounding spaces are ignored; null and blank are invalid.
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * Shows the error text under an email field while its content is not a valid address, and
     * hides it once it is.
     */
    public static void changeEmailErrorMessageVisibility(TextView errorText, String email) {
        if (errorText == null) {
            return;
        }
        errorText.setVisibility(isValidEmail(email) ? View.GONE : View.VISIBLE);
    }
}
