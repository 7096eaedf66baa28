package com.bralenor.android.sdk.common;

import java.util.List;

/**
 * A form that checks its fields and builds its object: validate() lists the problems found (empty
 * when the form is valid) and getFormObject() builds the object from the fields.
 */
public interface ValidatableForm<E, T> {
    List<E> validate();

    T getFormObject();
}
