/*
 * Holds a phone number and a code, both stored as given without checks. There are no setters, so
 * both stay fixed after construction, and toString prints both in quotes.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class ConfirmPhoneEvent {
    private String mPhoneNumber;
    private String mCode;

    public ConfirmPhoneEvent(String phoneNumber, String code) {
        mPhoneNumber = phoneNumber;
        mCode = code;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "ConfirmPhoneEvent{" +
                "mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mCode='" + mCode + '\'' +
                '}';
    }
}
