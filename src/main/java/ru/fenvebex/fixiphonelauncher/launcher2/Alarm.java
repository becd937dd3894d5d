package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * The alarm an OnAlarmListener is told of.
 */
class Alarm {
}
