/*
 * Sets up one OkHttpClient shared by every Retrofit service, registers itself on the default
 * EventBus and answers server-bound events with asynchronous Retrofit calls whose callbacks save
 * results or post follow-up events. Phone confirmation takes two steps in order: a
 * RequestConfirmationSMSEvent stores the number in mPhoneNumber, and a later ConfirmPhoneEvent
 * sends the code for that stored number. Signed answers to authentication, code confirmation and
 * purchase validation are accepted only when isValid passes for the random salt made for that same
 * request. Each handler keeps that salt in a final local so its callback can compare against it. A
 * confirmed phone posts a new AuthenticateUserEvent, and a validated purchase posts
 * PurchaseValidatedEvent, which this class also handles to update UserStatus.
 */
package ru.fenvebex.fixiphonelauncher;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.GET;
import retrofit.http.Query;
import ru.fenvebex.fixiphonelauncher.downloader.AnimationDownloader;
import ru.fenvebex.fixiphonelauncher.downloader.AnimationListModel;
import ru.fenvebex.fixiphonelauncher.events.AuthenticateUserEvent;
import ru.fenvebex.fixiphonelauncher.events.CheckForUpdatesEvent;
import ru.fenvebex.fixiphonelauncher.events.CheckWeatherEvent;
import ru.fenvebex.fixiphonelauncher.events.ConfirmPhoneEvent;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.PhoneNotConfirmedEvent;
import ru.fenvebex.fixiphonelauncher.events.PurchaseValidatedEvent;
import ru.fenvebex.fixiphonelauncher.events.ReportActivityLaunchedEvent;
import ru.fenvebex.fixiphonelauncher.events.RequestConfirmationSMSEvent;
import ru.fenvebex.fixiphonelauncher.events.UpdateAvailableEvent;
import ru.fenvebex.fixiphonelauncher.events.ValidatePurchaseEvent;
import ru.fenvebex.fixiphonelauncher.events.WeatherReceivedEvent;
import ru.fenvebex.fixiphonelauncher.fixiwidget.WidgetUpdateService;
import ru.fenvebex.fixiphonelauncher.launcher2.FixiBubbleTextView;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.PurchaseData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;
import ru.fenvebex.fixiphonelauncher.util.Purchase;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherData;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherKeys;

/**
 * The application: one shared HTTP client, the animation list service, the user status set up
 * at start, and the handlers of the events that talk to the app's server and the weather server.
 * Requests run on Retrofit's threads; their answers arrive on the main thread.
 */
public class FixiApplication extends Application {
    private static final String TAG = FixiApplication.class.getSimpleName();

    /**
     * The animation list on the app's server, an XML list of packs.
     */
    public interface AnimationsApiService {
        @GET("/animations")
        void getAnimations(@Query("configVersion") int configVersion,
                           Callback<AnimationListModel> callback);
    }

    /**
     * The app's own server, answering in JSON. Signed answers are checked against the salt sent.
     */
    interface ServerApiService {
        @GET("/auth")
        void authenticate(@Query("id") String installationId, @Query("phone") String phone,
                          @Query("salt") String salt, Callback<AuthServerResponse> callback);

        @GET("/sms_code")
        void requestCode(@Query("phone") String phone, @Query("salt") String salt,
                         Callback<CodeSentServerResponse> callback);

        @GET("/confirm_code")
        void confirmCode(@Query("phone") String phone, @Query("code") String code,
                         @Query("salt") String salt, Callback<CodeSentServerResponse> callback);

        @GET("/validate_purchase")
        void validatePurchase(@Query("sku") String sku, @Query("order_id") String orderId,
                              @Query("token") String token, @Query("signature") String signature,
                              @Query("salt") String salt, Callback<AuthServerResponse> callback);

        @GET("/latest_version")
        void getLatestVersion(Callback<JsonObject> callback);

        /**
         * Typed as the raw Response, so Retrofit hands the answer back without converting its
         * body.
         */
        @GET("/stats")
        void reportStat(@Query("id") String installationId, @Query("stat_id") String statId,
                        @Query("value") String value, Callback<Response> callback);
    }

    /**
     * The weather server, answering current weather in the OpenWeatherMap shape.
     */
    interface WeatherApiService {
        @GET("/weather")
        void getWeather(@Query("lat") double latitude, @Query("lon") double longitude,
                        @Query("appid") String key, @Query("units") String units,
                        Callback<JsonObject> callback);
    }

    /**
     * A request's answer goes to success; a failed request is only logged.
     */
    private abstract static class ServerCallback<T> implements Callback<T> {
        @Override
        public void failure(RetrofitError error) {
            // Nothing is posted on failure, so anything waiting for a follow-up event gets none; a
            // confirmation dialog, for one, stays open.
            Log.w(TAG, "Request failed: " + error.getUrl(), error);
        }
    }

    /**
     * One client is used by every service built here and is also handed to UserStatus, so they all
     * share its settings and connection pool.
     */
    private OkHttpClient mHttpClient;
    /**
     * Built on first use by getAnimationsApiService, not in onCreate.
     */
    private AnimationsApiService mAnimationsApiService;
    private ServerApiService mServerApiService;
    private WeatherApiService mWeatherApiService;
    private EventBus mBus;
    /**
     * The phone the last confirmation code was asked for; the code is confirmed for it.
     */
    private String mPhoneNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        // The client must exist before createService and UserStatus.setup, since both take it.
        mHttpClient = new OkHttpClient();
        mServerApiService = createService(R.string.config_serverUrl, ServerApiService.class);
        mWeatherApiService = createService(R.string.config_weatherUrl, WeatherApiService.class);
        mBus = EventBus.getDefault();
        // Registered after the services are built, so a handler never finds them null.
        mBus.register(this);
        UserStatus.getInstance(this).setup(UserData.getInstallationId(this), mHttpClient);
        FixiBubbleTextView.init(this);
        AnimationDownloader.setServiceAlarm(this);
    }

    @Override
    public void onTerminate() {
        mBus.unregister(this);
        super.onTerminate();
    }

    public void setInstallationId(String installationId) {
        // Only UserStatus gets the new id; the handlers below still read the id from UserData.
        UserStatus.getInstance(this).setInstallationId(installationId);
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Synchronized so that two threads asking at once build only one service. It parses XML with
     * SimpleXMLConverter, unlike createService's default JSON converter, though both use the
     * server URL.
     */
    public synchronized AnimationsApiService getAnimationsApiService() {
        if (mAnimationsApiService == null) {
            mAnimationsApiService = new RestAdapter.Builder()
                    .setEndpoint(getString(R.string.config_serverUrl))
                    .setClient(new OkClient(mHttpClient))
                    .setConverter(new SimpleXMLConverter())
                    .build()
                    .create(AnimationsApiService.class);
        }
        return mAnimationsApiService;
    }

    /**
     * Each call builds its own RestAdapter over the shared client with Retrofit's default
     * converter, which is used for the JSON services.
     */
    private <T> T createService(int endpointId, Class<T> service) {
        return new RestAdapter.Builder()
                .setEndpoint(getString(endpointId))
                .setClient(new OkClient(mHttpClient))
                .build()
                .create(service);
    }

    /**
     * A valid answer saves the token and sets the fixiphone SKU from the subscription status.
     */
    public void onEvent(AuthenticateUserEvent event) {
        // A fresh random salt per request; the callback passes this same value to isValid.
        final String salt = SignatureUtils.getRandomSalt();
        mServerApiService.authenticate(UserData.getInstallationId(this),
                UserData.getSavedPhoneNumber(this), salt, new ServerCallback<AuthServerResponse>() {
                    @Override
                    public void success(AuthServerResponse answer, Response response) {
                        // An invalid answer is dropped silently: no token is saved and the status
                        // is left as it was.
                        if (answer.isValid(salt)) {
                            UserData.saveToken(FixiApplication.this, answer.getToken());
                            // The fixiphone SKU is set from this answer only, since
                            // PurchasableLauncher leaves it out of its store query.
                            UserStatus.getInstance(FixiApplication.this).updateSku(UserStatus.SKU_FIXIPHONE,
                                    answer.isFixiphoneMtsOwned(), answer.isFixiphoneMtsActive());
                        }
                    }
                });
    }

    /**
     * Posts UpdateAvailableEvent only when the server's version is strictly newer than the
     * installed versionCode. For example, 42 against an installed 41 posts, and 41 against 41 does
     * not.
     */
    public void onEvent(CheckForUpdatesEvent event) {
        mServerApiService.getLatestVersion(new ServerCallback<JsonObject>() {
            @Override
            public void success(JsonObject answer, Response response) {
                int latestVersion = answer.get("version").getAsInt();
                try {
                    if (latestVersion > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        mBus.post(new UpdateAvailableEvent(latestVersion));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "No package info for " + getPackageName(), e);
                }
            }
        });
    }

    /**
     * Fire and forget: the empty success ignores the answer, and a failure is only logged.
     */
    public void onEvent(ReportActivityLaunchedEvent event) {
        mServerApiService.reportStat(UserData.getInstallationId(this), event.getStatId(),
                event.getValue(), new ServerCallback<Response>() {
                    @Override
                    public void success(Response answer, Response response) {
                    }
                });
    }

    public void onEvent(RequestConfirmationSMSEvent event) {
        // Stored before the request is sent, so a later ConfirmPhoneEvent confirms the code for
        // this number even if this request fails. A second request replaces it, so the code is
        // then confirmed for the newest number.
        mPhoneNumber = event.getPhoneNumber();
        // The salt is not kept, because this answer is only logged and never checked.
        mServerApiService.requestCode(mPhoneNumber, SignatureUtils.getRandomSalt(),
                new ServerCallback<CodeSentServerResponse>() {
                    @Override
                    public void success(CodeSentServerResponse answer, Response response) {
                        Log.d(TAG, "Confirmation code requested: " + answer);
                    }
                });
    }

    /**
     * The code is confirmed for the phone it was asked for. A confirmed phone is saved and the user
     * authenticated again with it.
     */
    public void onEvent(ConfirmPhoneEvent event) {
        // Copied to a final local so the callback saves and posts the number the code was sent
        // for, even if another SMS request changes mPhoneNumber meanwhile. It is null when no code
        // was asked for first.
        final String phone = mPhoneNumber;
        final String salt = SignatureUtils.getRandomSalt();
        mServerApiService.confirmCode(phone, event.getCode(), salt,
                new ServerCallback<CodeSentServerResponse>() {
                    @Override
                    public void success(CodeSentServerResponse answer, Response response) {
                        // Both the signature check and the confirmation flag must hold; anything
                        // else counts as not confirmed.
                        if (answer.isValid(salt) && answer.isPhoneConfirmed()) {
                            UserData.savePhoneNumber(FixiApplication.this, phone);
                            mBus.post(new PhoneConfirmedEvent(phone));
                            // The AuthenticateUserEvent handler reads the phone from UserData, so
                            // saving it first is what makes re-authentication send the confirmed
                            // number.
                            mBus.post(new AuthenticateUserEvent());
                        } else {
                            // The wrong-code message is shown only in that case, but every failure
                            // still posts PhoneNotConfirmedEvent.
                            if (answer.isWrongCode()) {
                                mBus.post(new MessageEvent(FixiApplication.this, R.string.mts_wrong_code));
                            }
                            mBus.post(new PhoneNotConfirmedEvent());
                        }
                    }
                });
    }

    public void onEvent(ValidatePurchaseEvent event) {
        // Made final so the callback can build PurchaseData from the purchase's own SKU.
        final Purchase purchase = event.getPurchase();
        final String salt = SignatureUtils.getRandomSalt();
        mServerApiService.validatePurchase(purchase.getSku(), purchase.getOrderId(),
                purchase.getToken(), purchase.getSignature(), salt,
                new ServerCallback<AuthServerResponse>() {
                    @Override
                    public void success(AuthServerResponse answer, Response response) {
                        if (answer.isValid(salt)) {
                            // The SKU comes from the purchase, while owned and active come from
                            // the server's fixiphone flags, whichever SKU was bought.
                            mBus.post(new PurchaseValidatedEvent(new PurchaseData(purchase.getSku(),
                                    answer.isFixiphoneMtsOwned(), answer.isFixiphoneMtsActive())));
                        }
                    }
                });
    }

    /**
     * Every posted PurchaseValidatedEvent, from the callback above or from elsewhere, updates
     * UserStatus through this handler.
     */
    public void onEvent(PurchaseValidatedEvent event) {
        PurchaseData purchaseData = event.getPurchaseData();
        UserStatus.getInstance(this).updateSku(purchaseData.getSku(), purchaseData.isOwned(),
                purchaseData.isActive());
    }

    /**
     * The reading is saved, announced and drawn into the widget.
     */
    public void onEvent(CheckWeatherEvent event) {
        // WeatherKeys chooses the key from the installation id.
        String key = WeatherKeys.getKey(UserData.getInstallationId(this));
        // "metric" asks for the temperature in degrees Celsius.
        mWeatherApiService.getWeather(event.getLatitude(), event.getLongitude(), key, "metric",
                new ServerCallback<JsonObject>() {
                    @Override
                    public void success(JsonObject answer, Response response) {
                        // Only the first entry of the weather array gives the icon code.
                        String icon = answer.getAsJsonArray("weather").get(0).getAsJsonObject()
                                .get("icon").getAsString();
                        // Math.round rounds halves up: 21.5 becomes 22, -0.5 becomes 0 and -0.6
                        // becomes -1.
                        int temperature = Math.round(answer.getAsJsonObject("main").get("temp").getAsFloat());
                        // Stamped with the device time the answer arrived, not with a time from
                        // the answer.
                        WeatherData weatherData = new WeatherData(icon, temperature, System.currentTimeMillis());
                        // Saved before the broadcast and the widget update start, so anything they
                        // trigger finds this reading already stored.
                        WeatherData.saveWeather(FixiApplication.this, weatherData);
                        mBus.post(new WeatherReceivedEvent(weatherData));
                        WidgetUpdateService.startBasicUpdate(FixiApplication.this);
                    }
                });
    }
}
