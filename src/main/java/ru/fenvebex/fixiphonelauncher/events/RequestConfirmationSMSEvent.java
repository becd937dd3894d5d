/*
 * Carries the phone number to send a confirmation SMS to, stored unchecked and fixed after
 * construction; toString quotes it.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class RequestConfirmationSMSEvent {
    private String mPhoneNumber;

    public RequestConfirmationSMSEvent(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public String toString() {
        return "RequestConfirmationSMSEvent{" +
            "mPhoneNumber='" + mPhoneNumber + '\'' +
            '}';
    }
}
