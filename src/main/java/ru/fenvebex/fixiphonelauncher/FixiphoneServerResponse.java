package ru.fenvebex.fixiphonelauncher;

/**
 * Base for server responses. Status codes are compared as strings, for example "0" rather than 0.
 */
public abstract class FixiphoneServerResponse {
    /**
     * Request succeeded
     */
    protected static final String STATUS_SUCCESS = "0";
    /**
     * User IS NOT from MTS
     */
    protected static final String STATUS_NOT_MTS = "100";
    /**
     * Error
     */
    protected static final String STATUS_ERROR = "101";
    /**
     * User's number is not specified
     */
    protected static final String STATUS_MTS_NO_PHONE = "102";
    /**
     * SMS with code has been sent
     */
    protected static final String STATUS_MTS_SMS_SENT = "103";
    /**
     * Too early to resend SMS
     */
    protected static final String STATUS_MTS_SMS_TOO_EARLY = "104";
    /**
     * Phone is on MTS but no Fixi SKU found
     */
    protected static final String STATUS_MTS_FIXI_NOT_OWNED = "105";
    /**
     * Wrong code
     */
    protected static final String STATUS_MTS_WRONG_CODE = "106";
    /**
     * User owns Fixi SKU but it is blocked
     */
    protected static final String STATUS_MTS_FIXI_OWNED_BUT_BLOCKED = "107";

    protected String token;
    protected String sku;
    protected String stat;

    protected String ph;
    protected String sign;

    /**
     * Checks validity of the response
     *
     * @param salt random salt used for the signature
     * @return true if signature is valid, false otherwise
     */
    public boolean isValid(String salt) {
        // Recomputes the signature over the salt and getData() and compares it with the received
        // sign. A null result or a null sign gives false. Subclasses decide which fields are
        // signed and in what order.
        String validSign = SignatureUtils.computeSignature(
                "YOUR_SIGN_KEY",
                salt,
                getData()
        );
        return validSign != null && validSign.equals(sign);
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return sign;
    }

    public String getStatusCode() {
        return stat;
    }

    public String getPhoneNumber() {
        return ph;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The order of the returned values is part of the signature input, so changing it changes the
     * result.
     */
    protected abstract String[] getData();

    @Override
    public String toString() {
        return "FixiphoneServerResponse{" +
                "token='" + token + '\'' +
                ", sku='" + sku + '\'' +
                ", stat='" + stat + '\'' +
                ", ph='" + ph + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
