/*
 * Empty marker class; its type alone carries the meaning, with no data.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class AuthenticateUserEvent {
}
