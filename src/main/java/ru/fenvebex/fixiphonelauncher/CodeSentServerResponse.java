/*
 * Interprets a server reply about a confirmation code by matching its stat field against fixed
 * codes, and exposes ph and stat as key=value strings through getData.
 */
package ru.fenvebex.fixiphonelauncher;

public class CodeSentServerResponse extends FixiphoneServerResponse {
    private static final String TAG = CodeSentServerResponse.class.getSimpleName();

    @Override
    protected String[] getData() {
        // String concatenation turns a null field into the text "null" rather than failing.
        return new String[]{
                "ph=" + ph,
                "stat=" + stat
        };
    }

    /**
     * 0 — код успешно отправлен
     */
    public boolean isPhoneConfirmed() {
        // Comparing from the constant side returns false instead of throwing when stat is null.
        return "0".equals(stat);
    }


    /**
     * 106 — ошибка в коде подтвержения
     */
    public boolean isWrongCode() {
        return "106".equals(stat);
    }
}
