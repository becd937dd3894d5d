/*
 * Shortcut view that draws an app icon over a square background picked per app component. The
 * four-argument applyFromShortcutInfo scales the icon and sizes the square from the enclosing
 * CellLayout cell. It picks a background index that is kept in the IconBackgrounds preferences
 * under the component's flattened name, so a component gets the same background on later binds.
 * While pressed, the view shows the bare icon and restores the background on release. The static
 * init seeds those preferences with fixed indexes once, wiping earlier picks.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import ru.fenvebex.fixiphonelauncher.R;

public class FixiBubbleTextView extends BubbleTextView {
    private boolean mHotseatChild;
    /**
     * Set only through setAllAppsButton. Like mFolderChild, it must be set before
     * applyFromShortcutInfo to suppress the background, and it also stops the touch swap.
     */
    private boolean mAllAppsButton;
    private boolean mFolderChild;
    private int mCellWidth;
    private int mCellHeight;
    /**
     * Side of the square background: the smaller of the cell's width and height.
     */
    private int mShortcutBackgroundSize;
    private int mScaledIconSize;
    /**
     * Offset that centers the icon in the background square; it is negative when the icon is wider
     * than the square.
     */
    private int mIconPadding;
    private Bitmap mShortcutIcon;
    /**
     * Null for hotseat, folder and all-apps icons, after the two-argument bind, or when scaling
     * the background failed.
     */
    private Bitmap mShortcutBackground;
    /**
     * Preferences file mapping flattened ComponentName strings to background indexes.
     */
    public static final String PREF_NAME = "IconBackgrounds";
    /**
     * Once this flag is stored as true, init does nothing; a new key value makes init wipe and
     * reseed the preferences again.
     */
    public static final String KEY_INITIAL_SETUP_DONE = "ru.fenvebex.fixiphonelauncher.INITIAL_SETUP_DONE_4";
    private static final String TAG = FixiBubbleTextView.class.getSimpleName();

    /**
     * Holds 33 backgrounds, indexes 0 to 32. Stored indexes are used directly as array positions,
     * so any stored value outside that range throws on lookup.
     */
    private final int[] mIconBackgrounds = {
            R.drawable.bg_icons_00, R.drawable.bg_icons_01, R.drawable.bg_icons_02, R.drawable.bg_icons_03,
            R.drawable.bg_icons_04, R.drawable.bg_icons_05,
            R.drawable.bg_icons_06, R.drawable.bg_icons_07,
            R.drawable.bg_icons_08, R.drawable.bg_icons_09,
            R.drawable.bg_icons_10, R.drawable.bg_icons_11,
            R.drawable.bg_icons_12, R.drawable.bg_icons_13,
            R.drawable.bg_icons_14, R.drawable.bg_icons_15,
            R.drawable.bg_icons_16, R.drawable.bg_icons_17,
            R.drawable.bg_icons_18, R.drawable.bg_icons_19,
            R.drawable.bg_icons_20, R.drawable.bg_icons_21,
            R.drawable.bg_icons_22, R.drawable.bg_icons_23,
            R.drawable.bg_icons_24, R.drawable.bg_icons_25,
            R.drawable.bg_icons_26, R.drawable.bg_icons_27,
            R.drawable.bg_icons_28, R.drawable.bg_icons_29,
            R.drawable.bg_icons_30, R.drawable.bg_icons_31,
			R.drawable.bg_icons_mts};

    /**
     * Constructor used for creating the view from code.
     *
     * @param context The current context.
     */
    public FixiBubbleTextView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is created from a XML resource.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public FixiBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor used when the view is created from a XML resource.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public FixiBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binding without a parent: clears the hotseat flag, keeps the icon at full size and drops any
     * background. The cell sizes and mIconPadding keep whatever an earlier four-argument bind
     * left.
     */
    @Override
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        mHotseatChild = false;
        setShortcutInfo(info);

        mShortcutIcon = info.getIcon(iconCache);

        mScaledIconSize = mShortcutIcon.getWidth();
        mShortcutBackground = null;

        FixiFastBitmapDrawable fastBitmapDrawable = new FixiFastBitmapDrawable(mShortcutIcon);

        setCompoundDrawablesWithIntrinsicBounds(null, fastBitmapDrawable, null, null);

        setText(info.title);
        setTag(info);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, boolean hotseat, ViewGroup parent) {
        mHotseatChild = hotseat;
        // The tag must hold the info before getShortcutBackground runs, because that method reads
        // the component through getShortcutInfo.
        setShortcutInfo(info);

        Bitmap icon = info.getIcon(iconCache);

        // Shrinks the icon to 90 percent with truncation: a 72 px icon becomes 64 px, since 72 *
        // 0.9 = 64.8.
        mShortcutIcon = Bitmap.createScaledBitmap(icon, (int)(icon.getWidth()*0.9f), (int)(icon.getHeight()*0.9f), true);

        // The cell layout gives the cell size used for the background
        CellLayout cl;

        // A ShortcutAndWidgetContainer parent is unwrapped to its own parent, which must be a
        // CellLayout; a parent that is neither throws ClassCastException.
        if (parent instanceof ShortcutAndWidgetContainer) {
            cl = (CellLayout) parent.getParent();
        } else {
            cl = (CellLayout) parent;
        }

        mScaledIconSize = mShortcutIcon.getWidth();

        mCellWidth = cl.getCellWidth();
        mCellHeight = cl.getCellHeight();
        // Example: a 96x110 cell with a 64 px icon gives a 96 px square and a padding of (96 - 64)
        // / 2 = 16.
        mShortcutBackgroundSize = Math.min(mCellWidth, mCellHeight);
        mIconPadding = (mShortcutBackgroundSize - mScaledIconSize)/2;
        // Must follow the size computation, since getBackgroundBitmap scales to
        // mShortcutBackgroundSize; a zero cell size makes the scaling fail and leaves the
        // background null.
        mShortcutBackground = getShortcutBackground();

        FixiFastBitmapDrawable fastBitmapDrawable = new FixiFastBitmapDrawable(mShortcutIcon, mShortcutBackground, mIconPadding);

        setCompoundDrawablesWithIntrinsicBounds(null, fastBitmapDrawable, null, null);

        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_drawable_padding));

        setText(info.title);
        setTag(info);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All-apps buttons and folder icons keep their drawable during touches.
        if (!isAllAppsButton() && !isFolderChild()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While pressed, the background is dropped and only the icon is drawn.
                    setCompoundDrawablesWithIntrinsicBounds(null, new FixiFastBitmapDrawable(mShortcutIcon), null, null);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release or cancel rebuilds the icon-with-background drawable from the stored
                    // fields.
                    setCompoundDrawablesWithIntrinsicBounds(null, new FixiFastBitmapDrawable(mShortcutIcon, mShortcutBackground, mIconPadding), null, null);

                    break;
            }
        }
        // The superclass still receives every event and decides the return value.
        return super.onTouchEvent(event);
    }

    private Bitmap getShortcutBackground() {
        Bitmap bitmap = null;
        // Hotseat, folder and all-apps icons get null here, without any preference read or write.
        if (!isHotseatChild() && !isFolderChild() && !isAllAppsButton()) {
            ComponentName componentName = null;
            try {
                // A null tag or a null intent throws here. The catch leaves componentName null,
                // which leads to a random background that is never saved.
                componentName = getShortcutInfo().intent.getComponent();
            } catch (NullPointerException ex) {
                // no component, a random background is used
            }

            bitmap = getBackground(componentName);
        }
        return bitmap;
    }

    private Bitmap getBackground(ComponentName componentName) {
        int backgroundResId = getBackgroundResourceId(componentName);

        return getBackgroundBitmap(backgroundResId);
    }

    /**
     * Looks up the saved index for the component. When none exists (-1), it picks a random index
     * and saves it, so later binds of that component reuse it.
     */
    private int getBackgroundResourceId(ComponentName componentName) {
        int backgroundIndex = -1;
        SharedPreferences prefs = null;
        // Without a component, nothing is read or written, so every bind picks a new random
        // background.
        if (componentName != null) {
            prefs = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            backgroundIndex = prefs.getInt(componentName.flattenToString(), backgroundIndex); // finds background index by key
        }

        if (backgroundIndex == -1) {
            // nextInt(length - 1) returns 0 to 31 out of 33 entries, so the last entry is never
            // picked at random.
            backgroundIndex =  new Random().nextInt( mIconBackgrounds.length - 1);
            if (prefs != null) {
                // apply writes to disk asynchronously, but the in-memory preferences already
                // return the new value to the next lookup.
                prefs.edit().putInt(componentName.flattenToString(), backgroundIndex).apply(); // stores background index by key
            }
        }
        return mIconBackgrounds[backgroundIndex];
    }

    /**
     * Reads the whole raw resource into memory and returns its MD5 as 32 lowercase hex digits.
     * Returns null when reading fails or MD5 is unavailable; it is only called to enrich the error
     * log.
     */
    private static String computeResourceMD5(Context context, int resId) {
        String hashString;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte [] buffer = new byte[10240];
            int len;

            // read returns -1 at end of stream, which ends the loop.
            while ( ( len = is.read( buffer, 0, buffer.length ) ) > 0 ) {
                baos.write(buffer, 0, len);
            }
            is.close();

            byte[] data = baos.toByteArray();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data, 0, data.length);

            byte[] messageDigest = digest.digest();
            BigInteger bigInt = new BigInteger(1,messageDigest);
            hashString = bigInt.toString(16).toLowerCase();
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a prints as 31
            // digits. Padding to width 32 and turning the spaces into zeros restores the leading
            // zero.
            hashString = String.format("%32s", hashString).replace(' ', '0');
        } catch (IOException e) {
            hashString = null;
        } catch (NoSuchAlgorithmException e) {
            hashString = null;
        }

        return hashString;
    }

    /**
     * Decodes the background resource and scales it to a square of mShortcutBackgroundSize. Any
     * failure, such as a null decode or a size of zero or less, is logged to Crashlytics with
     * resource details and yields null.
     */
    private Bitmap getBackgroundBitmap(int backgroundResId) {
        Bitmap shortcutBackgroundRaw = BitmapFactory.decodeResource(getResources(), backgroundResId);
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap
                    (shortcutBackgroundRaw, mShortcutBackgroundSize,
                            mShortcutBackgroundSize, true);
        } catch (Exception e) {
            StringBuilder exceptionInfoBuilder = new StringBuilder();
            exceptionInfoBuilder.append("Exception occurred: ");
            exceptionInfoBuilder.append("Icon bitmap: ").append(shortcutBackgroundRaw).append(". ");
            exceptionInfoBuilder.append("Background resource name: ").append(getResources().getString(backgroundResId)).append(". ");
            exceptionInfoBuilder.append("Background resource ID: 0x").append(Integer.toHexString(backgroundResId)).append(". ");
            exceptionInfoBuilder.append("MD5 hash: ").append(computeResourceMD5(getContext(), backgroundResId)).append(". ");
            exceptionInfoBuilder.append("Density: ").append(getResources().getDisplayMetrics().density).append(". ");
            Crashlytics.log(Log.ERROR, TAG, exceptionInfoBuilder.toString());
            Crashlytics.logException(e);
        }
        return result;
    }

    public boolean isHotseatChild() {
        return mHotseatChild;
    }

    public void setHotseatChild(boolean hotseatChild) {
        mHotseatChild = hotseatChild;
    }

    public boolean isAllAppsButton() {
        return mAllAppsButton;
    }

    public void setAllAppsButton(boolean allAppsButton) {
        mAllAppsButton = allAppsButton;
    }

    public boolean isFolderChild() {
        return mFolderChild;
    }

    public void setFolderChild(boolean folderChild) {
        mFolderChild = folderChild;
    }

    /**
     * Casts the view tag, so the tag must be a ShortcutInfo or null; setShortcutInfo stores into
     * the same tag.
     */
    public ShortcutInfo getShortcutInfo() {
        return (ShortcutInfo)getTag();
    }

    public void setShortcutInfo(ShortcutInfo shortcutInfo) {
        setTag(shortcutInfo);
    }

    /**
     * The icon as drawn: scaled to 90 percent after the four-argument bind and unscaled after the
     * two-argument one.
     */
    public Bitmap getShortcutIcon() {
        return mShortcutIcon;
    }

    @Override
    public String toString() {
        // Debug text; each width reads 0 when its bitmap is null.
        return "FixiBubbleTextView{" +
                "mCellWidth=" + mCellWidth +
                ", mScaledIconSize=" + mScaledIconSize +
                ", mIconPadding=" + mIconPadding +
                ", mShortcutIcon=" + mShortcutIcon +
                ", mShortcutIcon width=" + (mShortcutIcon!=null?mShortcutIcon.getWidth():0) +
                ", mShortcutBackground=" + mShortcutBackground +
                ", mShortcutBackground width=" + (mShortcutBackground!=null?mShortcutBackground.getWidth():0) +
                ", mShortcutInfo=" + getShortcutInfo() +
                ", mFolderChild=" + mFolderChild +
                ", mHotseatChild=" + mHotseatChild +
                ", mAllAppsButton=" + mAllAppsButton +
                '}';
    }

    /**
     * Synchronized on the class so that two callers cannot run the reset at once. The reset runs
     * only while the setup flag is missing or false.
     */
    public static synchronized void init(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        boolean done = prefs.getBoolean(KEY_INITIAL_SETUP_DONE, false);
        if (!done) {
            // clear storage
            prefs.edit().clear().commit();

            // Each preset pins one component to a background index, and indexes must stay within 0
            // to 32. Index 32 is reachable only this way, and both settings components share index
            // 31.
            Preset[] presets = {
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.BonusContentActivity"), 32),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiMail"), 4),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiMusic"), 23),
                new Preset(new ComponentName("com.android.settings", "com.android.settings.Settings"), 31),
                new Preset(new ComponentName("com.android.settings", "com.android.settings.SettingsTabActivity"), 31),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiPuzzleLauncherActivity"), 4),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiCamera"), 1),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiClickLauncherActivity"), 23),
                new Preset(new ComponentName(context.getPackageName(), "ru.fenvebex.fixiphonelauncher.inner_activities.FixiGallery"), 15)
            };

            final SharedPreferences.Editor editor = prefs.edit();
            for (Preset preset : presets) {
                // Keys use the same flattenToString form that getBackgroundResourceId looks up.
                editor.putInt(preset.component, preset.backgroundIndex);
            }

            // The flag goes into the same batch as the presets, so both are applied together.
            editor.putBoolean(KEY_INITIAL_SETUP_DONE,  true);

            editor.apply();
        }
    }

    /**
     * Pairs a component's flattened name with its background index; the flattening happens once,
     * in the constructor.
     */
    static class Preset {
        String component;
        int backgroundIndex;

        Preset(ComponentName componentName, int backgroundIndex) {
            this.component = componentName.flattenToString();
            this.backgroundIndex = backgroundIndex;
        }
    }
}
