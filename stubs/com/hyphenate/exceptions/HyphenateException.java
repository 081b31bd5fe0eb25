package com.hyphenate.exceptions;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's checked exception, thrown by the in-memory store,
 * e.g. when a message attribute is missing.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
