package app.serial

/**
 * Thrown during deserialization when fields are missing.
 *
 * @param missingFields the missing fields.
 */
public class MissingFieldsException(
    public val missingFields: List<String>,
    message: String?, cause: MissingFieldsException?
) : MissingFieldsBase(message, cause)
