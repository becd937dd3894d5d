/*
 * Empty marker class; only its type is meaningful, with no data.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class ShowPhoneConfirmationDialogEvent {
}
