/*
 * Unchecked exception that holds a fixed code and a reason code that can be set after
 * construction; constructors that take no code use -1, and getMessage puts the reason code in
 * front of the message.
 */
package com.jalrevio.runtime.plugin.manager;

public class EsException extends RuntimeException {

    public final int code;
    public int reasonCode;

    public EsException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public EsException(Exception e) {
        this(-1, e.getMessage());
    }

    public EsException(String msg) {
        this(-1, msg);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // reasonCode is 0 until set, so new EsException(5, "x").getMessage() yields "0 x", while
        // toString uses the plain message.
        return reasonCode + " " + super.getMessage();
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
        return "code: " + code + ", " + super.getMessage();
    }

}
