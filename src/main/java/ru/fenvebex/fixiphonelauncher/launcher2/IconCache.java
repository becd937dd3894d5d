/*
 * Turns an activity intent or a shortcut icon resource into a square bitmap of app_icon_size
 * pixels. Each icon is drawn once and then served from a HashMap keyed by the intent's URI or by
 * package and resource name. Both lookups fall back to the default activity icon and cache that
 * fallback under the same key. A later install under that key therefore keeps showing the default
 * for as long as this cache lives. Entries are only ever added, never removed.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

import ru.fenvebex.fixiphonelauncher.R;

/**
 * Icons drawn once at the launcher's icon size and kept by activity or resource name.
 */
public class IconCache {
    private final Context mContext;
    private final int mIconSize;
    private final HashMap<String, Bitmap> mCache = new HashMap<>();

    public IconCache(Context context) {
        mContext = context;
        mIconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    /**
     * The icon of the activity the intent starts or, with no component named, resolves to; the
     * default icon when there is none.
     */
    public Bitmap getIcon(Intent intent) {
        // toUri(0) writes the action, data, categories and component into one string, so equal
        // intents share a key.
        String key = intent.toUri(0);
        Bitmap icon = mCache.get(key);
        if (icon == null) {
            PackageManager pm = mContext.getPackageManager();
            Drawable d;
            try {
                d = pm.getActivityIcon(intent);
            } catch (PackageManager.NameNotFoundException e) {
                d = pm.getDefaultActivityIcon();
            }
            icon = createIconBitmap(d);
            mCache.put(key, icon);
        }
        return icon;
    }

    /**
     * The icon an installed shortcut names, or the default icon when it cannot be found.
     */
    public Bitmap getIcon(Intent.ShortcutIconResource iconResource) {
        String key = iconResource.packageName + "/" + iconResource.resourceName;
        Bitmap icon = mCache.get(key);
        if (icon == null) {
            PackageManager pm = mContext.getPackageManager();
            Drawable d;
            try {
                Resources res = pm.getResourcesForApplication(iconResource.packageName);
                // getIdentifier with a null type and package needs a fully qualified name such as
                // pkg:drawable/icon. A name it cannot find gives 0, and getDrawable(0) then throws
                // Resources.NotFoundException, which is caught below.
                d = res.getDrawable(res.getIdentifier(iconResource.resourceName, null, null), null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                d = pm.getDefaultActivityIcon();
            }
            icon = createIconBitmap(d);
            mCache.put(key, icon);
        }
        return icon;
    }

    private Bitmap createIconBitmap(Drawable d) {
        // ARGB_8888 keeps the icon's transparent pixels.
        Bitmap bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_8888);
        // Every drawable is stretched to the full square, whatever its own shape.
        d.setBounds(0, 0, mIconSize, mIconSize);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }
}
