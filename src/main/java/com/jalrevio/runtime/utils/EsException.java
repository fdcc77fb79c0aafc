/*
 * An unchecked exception carrying an error code, -1 unless given, and an optional reason code that
 * is put before the message when nonzero.
 */
package com.jalrevio.runtime.utils;

public class EsException extends RuntimeException {

    public final int code;

    public int reasonCode;

    public EsException(int errorCode, String msg) {
        super(msg);
        this.code = errorCode;
    }

    /**
     * Keeps only the message of ex; ex is not attached as the cause.
     */
    public EsException(Exception ex) {
        this(-1, ex.getMessage());
    }

    public EsException(String msg) {
        this(-1, msg);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // E.g. reason 404 with message "x" gives "404 x"; toString uses the plain message without
        // the reason.
        return reasonCode == 0 ? super.getMessage() : reasonCode + " " + super.getMessage();
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public EsException setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder("code: ").append(code).append(", ").append(super.getMessage()).toString();
    }
}
