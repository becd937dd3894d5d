/*
 * Renders the home screen widget into a bitmap from WidgetData. Each getWidgetBitmap call clears
 * the reusable bitmap and draws the background, weekday, month, date, hour and minute. It then
 * draws either the weather block, when a location is known and weather is available, or a
 * no-location button. Sizes and positions are in dp and multiplied by the screen density; the
 * widget size, density, paints and font are static, created lazily under synchronization and
 * shared by all instances.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;

import java.text.DateFormatSymbols;

import ru.fenvebex.fixiphonelauncher.LocationHelper;
import ru.fenvebex.fixiphonelauncher.R;

public class WidgetPainter {

    private static final String TAG = WidgetPainter.class.getSimpleName();

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int WIDGET_BG_RES = R.drawable.fixiwidget_bg_no_weather;
    private static final int WIDGET_WEATHER_BG_RES = R.drawable.fixiwidget_weather_bg;
    private static final int WIDGET_NO_GEO_BUTTON = R.drawable.fixiwidget_btn_no_geo;

    private static final Point ORIGIN_BG = new Point(0, 0);

    /**
     * Text origins give the horizontal center and the baseline, since all text paints
     * center-align; at density 2 the day text sits at (148, 38) px.
     */
    private static final Point ORIGIN_DAY_TEXT = new Point(74, 19);
    private static final int TEXT_SIZE_DAY = 10;

    private static final Point ORIGIN_DATE = new Point(74, 45);
    private static final int TEXT_SIZE_DATE = 28;

    private static final Point ORIGIN_MONTH_TEXT = new Point(74, 59);
    private static final int TEXT_SIZE_MONTH = 12;

    private static final Point ORIGIN_ICON = new Point(293, 14);
    private static final Point ORIGIN_TEMP = new Point(315, 53);
    private static final int TEXT_SIZE_TEMP = 20;

    /**
     * The no-location button uses the same origin, so both occupy one slot, and only one of them
     * is drawn in a call.
     */
    private static final Point ORIGIN_WEATHER = new Point(289, 4);
    private static final Point ORIGIN_HOUR = new Point(136, 157);
    private static final Point ORIGIN_MINUTE = new Point(240, 157);
    private static final Point ORIGIN_NO_GEO = new Point(289, 4);


    /**
     * At density 2, hour and minute are drawn at 146 px.
     */
    private static final int TEXT_SIZE_TIME = 73;


    private static final String FONT_NAME = "fixifont.ttf";

    /**
     * Set once by setup and read by every paint getter; the getters run only from getWidgetBitmap,
     * after a constructor has called setup, so sDensity is already set when sizes are scaled.
     */
    private static Point sWidgetSize;
    private static float sDensity;
    private static Paint sImagePaint;
    private static Paint sDayPaint;
    private static Paint sDatePaint;
    private static Paint sTempPaint;
    private static Paint sTimePaint;
    private static Paint sMonthPaint;

    private static Typeface sFont;

    private Context mContext;
    private Canvas mCanvas;
    private Bitmap mBitmapOut;
    private Bitmap mBitmap;


    private static synchronized void setup(Context context) {
        if (sWidgetSize == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode reads the background's dimensions without allocating pixels,
            // and the widget takes exactly that size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), WIDGET_BG_RES, options);
            sWidgetSize = new Point(options.outWidth, options.outHeight);
        }
        if (sDensity == 0f) {
            sDensity = context.getResources().getDisplayMetrics().density;
        }
    }

    private static synchronized Paint getImagePaint(Context context) {
        if (sImagePaint == null) {
            // Bitmap filtering and dithering smooth the drawn images; this one paint is shared by
            // every image draw.
            sImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }
        return sImagePaint;
    }

    private static synchronized Paint getDayPaint(Context context) {
        if (sDayPaint == null) {
            // Unlike the other text paints, the day paint keeps the default typeface.
            sDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sDayPaint.setTextSize(TEXT_SIZE_DAY * sDensity);
            sDayPaint.setColor(Color.WHITE);
            sDayPaint.setTextAlign(Paint.Align.CENTER);
        }
        return sDayPaint;
    }

    private static synchronized Paint getDatePaint(Context context) {
        if (sDatePaint == null) {
            sDatePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sDatePaint.setTextSize(TEXT_SIZE_DATE * sDensity);
            sDatePaint.setTypeface(getFont(context));
            sDatePaint.setColor(Color.WHITE);
            sDatePaint.setTextAlign(Paint.Align.CENTER);
        }
        return sDatePaint;
    }

    private static synchronized Paint getTempPaint(Context context) {
        if (sTempPaint == null) {
            sTempPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sTempPaint.setTextSize(TEXT_SIZE_TEMP * sDensity);
            sTempPaint.setTypeface(getFont(context));
            sTempPaint.setColor(Color.WHITE);
            sTempPaint.setTextAlign(Paint.Align.CENTER);
        }
        return sTempPaint;
    }

    private static synchronized Paint getTimePaint(Context context) {
        if (sTimePaint == null) {
            sTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sTimePaint.setTextSize(TEXT_SIZE_TIME * sDensity);
            sTimePaint.setTypeface(getFont(context));
            sTimePaint.setColor(Color.WHITE);
            sTimePaint.setTextAlign(Paint.Align.CENTER);
        }
        return sTimePaint;
    }

    private static synchronized Paint getMonthPaint(Context context) {
        if (sMonthPaint == null) {
            sMonthPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            sMonthPaint.setTextSize(TEXT_SIZE_MONTH * sDensity);
            sMonthPaint.setTypeface(getFont(context));
            sMonthPaint.setColor(Color.WHITE);
            sMonthPaint.setTextAlign(Paint.Align.CENTER);
        }
        return sMonthPaint;
    }

    private static synchronized Typeface getFont(Context context) {
        if (sFont == null) {
            // Loaded from the assets once per process; a missing font asset makes createFromAsset
            // throw.
            sFont = Typeface.createFromAsset(context.getAssets(), FONT_NAME);
        }
        return sFont;
    }

    public WidgetPainter(Context context) {
        // The application context is kept rather than the caller's context, so the painter does
        // not hold on to a shorter-lived one.
        mContext = context.getApplicationContext();
        setup(context);

        // Create bitmaps and canvas if not yet present
        if ((mBitmap == null || mCanvas == null)) {
            // Each instance owns a bitmap of the background's size, reused by every
            // getWidgetBitmap call.
            mBitmap = Bitmap.createBitmap(sWidgetSize.x, sWidgetSize.y, BITMAP_CONFIG);
            mBitmapOut = Bitmap.createBitmap(sWidgetSize.x, sWidgetSize.y, BITMAP_CONFIG);
            mCanvas = new Canvas();
        }

    }

    public Bitmap getWidgetBitmap(WidgetData data) {
        // Clear canvas to prevent painting with existing stuff => remove alpha
        mCanvas.setBitmap(mBitmap);
        // CLEAR mode zeroes every pixel, alpha included, so nothing from the previous render
        // survives; plain drawing with a transparent color would blend and change nothing.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Draw background picture
        Bitmap background = BitmapFactory.decodeResource(mContext.getResources(), WIDGET_BG_RES);
        mCanvas.drawBitmap(background, ORIGIN_BG.x * sDensity, ORIGIN_BG.y * sDensity,
                getImagePaint(mContext));
        background.recycle();

        // Translate day of week
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekdays = dfs.getWeekdays();
        // getWeekdays holds localized names at indexes 1 through 7, matching Calendar's SUNDAY to
        // SATURDAY, so getDayOfWeek must return such a value; a value outside the array's 8 slots
        // throws.
        String day = weekdays[data.getDayOfWeek()];
        mCanvas.drawText(day, ORIGIN_DAY_TEXT.x * sDensity, ORIGIN_DAY_TEXT.y * sDensity,
                getDayPaint(mContext));
        mCanvas.drawText(data.getMonth(), ORIGIN_MONTH_TEXT.x * sDensity,
                ORIGIN_MONTH_TEXT.y * sDensity, getMonthPaint(mContext));

        mCanvas.drawText(data.getDate(), ORIGIN_DATE.x * sDensity, ORIGIN_DATE.y * sDensity,
                getDatePaint(mContext));

        mCanvas.drawText(data.getHour(), ORIGIN_HOUR.x * sDensity, ORIGIN_HOUR.y * sDensity,
                getTimePaint(mContext));

        mCanvas.drawText(data.getMinute(), ORIGIN_MINUTE.x * sDensity, ORIGIN_MINUTE.y * sDensity,
                getTimePaint(mContext));

        LocationHelper locationHelper = LocationHelper.getInstance(mContext);
        Location location = locationHelper.getLocation();
        // Without a location, the no-location button is drawn; with a location but no weather,
        // that slot stays empty.
        if (location != null) {
            if (data.isWeatherAvailable()) {
                Bitmap weatherBg = BitmapFactory.decodeResource(mContext.getResources(),
                        WIDGET_WEATHER_BG_RES);

                mCanvas.drawBitmap(weatherBg, ORIGIN_WEATHER.x * sDensity,
                        ORIGIN_WEATHER.y * sDensity, getImagePaint(mContext));
                weatherBg.recycle();

                // The icon resource comes from the data and, like the other images, is recycled
                // once drawn.
                Bitmap weatherIconBg = BitmapFactory.decodeResource(mContext.getResources(),
                        data.getWeatherIconResId());

                mCanvas.drawBitmap(weatherIconBg, ORIGIN_ICON.x * sDensity,
                        ORIGIN_ICON.y * sDensity, getImagePaint(mContext));
                weatherIconBg.recycle();

                String temperature = data.getTemperature();
                mCanvas.drawText(temperature, ORIGIN_TEMP.x * sDensity, ORIGIN_TEMP.y * sDensity,
                        getTempPaint(mContext));
            }
        } else {
            Bitmap noGeoButton = BitmapFactory.decodeResource(mContext.getResources(),
                    WIDGET_NO_GEO_BUTTON);

            mCanvas.drawBitmap(noGeoButton, ORIGIN_NO_GEO.x * sDensity, ORIGIN_NO_GEO.y * sDensity,
                    getImagePaint(mContext));
            noGeoButton.recycle();
        }

        // Release canvas
        mCanvas.setBitmap(null);
        // The same bitmap object is returned every time, so a later call overwrites what earlier
        // callers received.
        return mBitmap;
    }

}
