/*
 * Single-method callback interface that receives an Alarm instance through onAlarm.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

interface OnAlarmListener
{
    public abstract void onAlarm(Alarm alarm);
}
