package ru.fenvebex.fixiphonelauncher;

public class AuthServerResponse extends FixiphoneServerResponse{
    private static final String TAG = AuthServerResponse.class.getSimpleName();


    @Override
    protected String[] getData() {
        // Each entry is key=value; a null field prints as the text null.
        return new String[] {
                "ph=" + ph,
                "sku=" + sku,
                "stat=" + stat,
                "token=" + token
        };
    }

    /**
     *
     * @return 0 — авторизация разрешена, пользователь аутентифицирован и телефон находится в активном или приостановленном статусе в сервис фикайфона оператора МТС.
     * 107 — авторизация разрешена, телефон на аутенфицирован и находится в неактивном статусе в базе оператора – можно дальше проверить наличие телефона в базе фикайфона. */
    public boolean isFixiphoneMtsOwned() {
        // Both 0 and 107 count as owned; a null stat yields false.
        if ("0".equals(stat) || "107".equals(stat)) return true;
        return false;
    }

    public boolean isFixiphoneMtsActive() {
        // Only 0 counts, so a phone with status 107 is owned but not active.
        return "0".equals(stat);
    }

    /**
     * Метод позволяет проверить, является ли это вообще мтс номером
     */
    public boolean isMtsNumber() {
        // Any status except 100, null included, is treated as an MTS number.
        return !"100".equals(stat);
    }

    /** 101 — внутренняя ошибка, т.е. сервис не доступен или вы пытаетесь его вызвать с IP с которого нельзя вызывать */
    public boolean isError() {
        return "101".equals(stat);
    }

    /**
     *
     * @return 102 — телефон не принадлежит оператору /по префиксу /
     */
    public boolean isPhoneUnknown() {
        return "102".equals(stat);
    }
}
