/*
 * Empty marker class with no fields; receivers can only match on its type.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class CheckForUpdatesEvent {
}
