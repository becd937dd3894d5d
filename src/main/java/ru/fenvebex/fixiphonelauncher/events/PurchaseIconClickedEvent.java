/*
 * Empty marker class; it has no fields, so only its type is meaningful.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class PurchaseIconClickedEvent {}
