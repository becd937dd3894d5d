/*
 * Carries a phone number, stored unchecked and fixed after construction; toString prints it in
 * quotes.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class PhoneConfirmedEvent {
    private String mPhoneNumber;

    public PhoneConfirmedEvent(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public String toString() {
        return "PhoneConfirmedEvent{" +
            "mPhoneNumber='" + mPhoneNumber + '\'' +
            '}';
    }
}
