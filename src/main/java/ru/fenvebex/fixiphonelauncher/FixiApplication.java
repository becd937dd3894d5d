package ru.fenvebex.fixiphonelauncher;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.GET;
import retrofit.http.Query;
import ru.fenvebex.fixiphonelauncher.downloader.AnimationDownloader;
import ru.fenvebex.fixiphonelauncher.downloader.AnimationListModel;
import ru.fenvebex.fixiphonelauncher.launcher2.FixiBubbleTextView;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * The application: one shared HTTP client, the animation list service, and the user status set up
 * at start.
 */
public class FixiApplication extends Application {

    /**
     * The animation list on the app's server, an XML list of packs.
     */
    public interface AnimationsApiService {
        @GET("/animations")
        void getAnimations(@Query("configVersion") int configVersion,
                           Callback<AnimationListModel> callback);
    }

    private OkHttpClient mHttpClient;
    private AnimationsApiService mAnimationsApiService;

    @Override
    public void onCreate() {
        super.onCreate();
        mHttpClient = new OkHttpClient();
        UserStatus.getInstance(this).setup(UserData.getInstallationId(this), mHttpClient);
        FixiBubbleTextView.init(this);
        AnimationDownloader.setServiceAlarm(this);
    }

    public void setInstallationId(String installationId) {
        UserStatus.getInstance(this).setInstallationId(installationId);
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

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
}
