// Stand-in for the OPPWA mobile SDK's error codes (vendor AAR, not served here): the ones the
// stand-in can give.
package com.oppwa.mobile.connect.exception;

public enum ErrorCode {
    ERROR_CODE_NO_AVAILABLE_NETWORK,
    ERROR_CODE_TRANSACTION_ABORTED,
    ERROR_CODE_PAYMENT_PARAMS_INVALID
}
