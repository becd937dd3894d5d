/*
 * Pairs a statistic id with a value. Both strings are stored unchecked and stay fixed after
 * construction, with the constructor's stat_id becoming mStatId; toString prints both in quotes.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class ReportActivityLaunchedEvent {
    private String mStatId;
    private String mValue;

    public ReportActivityLaunchedEvent(String stat_id, String value) {
        mStatId = stat_id;
        mValue = value;
    }

    public String getStatId() {
        return mStatId;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "ReportActivityLaunchedEvent{" +
                "mStatId='" + mStatId + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }
}
