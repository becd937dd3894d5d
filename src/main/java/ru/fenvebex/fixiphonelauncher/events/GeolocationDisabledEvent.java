/*
 * Empty marker class with no fields; only its type is meaningful.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class GeolocationDisabledEvent {
}
