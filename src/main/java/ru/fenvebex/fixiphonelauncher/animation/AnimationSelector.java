/*
 * Shows one randomly chosen animation in an overlay on top of the launcher's views. start()
 * removes any previous overlay, inflates a fresh one into the parent and, on a later UI-thread
 * message, picks a director and starts the texture view. stop() hides, stops and detaches the
 * overlay. Selection draws a name from AnimationData, maps it to a director and draws again
 * whenever the director cannot be built or its resources are not ready. Animations that act on an
 * icon are placed over a random shortcut on the current workspace page.
 */
package ru.fenvebex.fixiphonelauncher.animation;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import ru.fenvebex.fixiphonelauncher.FixiLauncher;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.animations.BaseAnimationDirector;
import ru.fenvebex.fixiphonelauncher.animations.FirerMeasureAnimation;
import ru.fenvebex.fixiphonelauncher.animations.FirerPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.FirerShockAnimation;
import ru.fenvebex.fixiphonelauncher.animations.MasyaPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.NolikHammerAnimation;
import ru.fenvebex.fixiphonelauncher.animations.NolikPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.NolikSpannerAnimation;
import ru.fenvebex.fixiphonelauncher.animations.PapusPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.ShpulyaPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.SimkaCleaningAnimation;
import ru.fenvebex.fixiphonelauncher.animations.SimkaPromoAnimation;
import ru.fenvebex.fixiphonelauncher.animations.SimkaSolderingAnimation;
import ru.fenvebex.fixiphonelauncher.animations.TestAnimation;
import ru.fenvebex.fixiphonelauncher.animations.VertaPromoAnimation;
import ru.fenvebex.fixiphonelauncher.launcher2.CellLayout;
import ru.fenvebex.fixiphonelauncher.launcher2.FixiBubbleTextView;
import ru.fenvebex.fixiphonelauncher.launcher2.Launcher;
import ru.fenvebex.fixiphonelauncher.launcher2.ShortcutAndWidgetContainer;
import ru.fenvebex.fixiphonelauncher.launcher2.Workspace;

public class AnimationSelector {

    private static final String TAG = AnimationSelector.class.getSimpleName();

    /**
     * Weak references do not keep the launcher or parent alive; once either is cleared, the
     * helpers below return null and each caller does nothing or returns null.
     */
    private WeakReference<FixiLauncher> mLauncherRef;
    private WeakReference<ViewGroup> mParentRef;
    /**
     * Holds the animated view from the current overlay, or null when none is shown; start() and
     * stop() use it to tell whether an animation is active.
     */
    private AnimatedTextureView mTextureView;
    private ViewGroup mTextureViewParent;

    public AnimationSelector(FixiLauncher launcher, ViewGroup parent) {
        mLauncherRef = new WeakReference<>(launcher);
        mParentRef = new WeakReference<>(parent);
    }

    private void createTextureView(){
        FixiLauncher launcher = getLauncher();
        ViewGroup parent = getParent();

        if(launcher != null && parent != null){
            // Inflating with attachToRoot false returns the overlay root itself, so it can be kept
            // in the field; the next line adds it to the parent explicitly.
            mTextureViewParent = (FrameLayout) LayoutInflater.from(launcher).inflate(R.layout.animations, parent, false);
            parent.addView(mTextureViewParent);
            // Raises the overlay above its siblings so the animation draws over the launcher
            // content.
            mTextureViewParent.bringToFront();
            mTextureView = (AnimatedTextureView)mTextureViewParent.findViewById(R.id.animatedTextureView);
        }
    }

    /**
     * Запуск анимации
     */
    public void start(){
        // A second start() while an animation runs is ignored, so the running one is not torn
        // down.
        if(mTextureView != null && mTextureView.isRunning()) return;
        // Detaches any overlay left from an earlier run before inflating a new one, so overlays do
        // not pile up in the parent.
        removeTextureView();
        createTextureView();
        if(mTextureView != null && !mTextureView.isRunning()){
            mTextureView.setVisibility(View.VISIBLE);
            // Selection is deferred to a later UI-thread message because getActionPosition reads
            // the new overlay's on-screen bounds.
            mTextureView.post(new Runnable() {
                @Override
                public void run() {
                    // stop() may have removed the overlay before this ran.
                    if (mTextureView == null) {
                        return;
                    }
                    selectRandomDirector();
                    mTextureView.start();
                }
            });
        }
    }

    /**
     * Остановка анимации
     */
    public void stop(){
        if(mTextureView != null){
            mTextureView.setVisibility(View.GONE);
            // removeTextureView() calls stop() again; the repeated call comes before the overlay
            // is detached.
            mTextureView.stop();
            removeTextureView();
            mTextureView = null;
        }
    }

    /**
     * Удаление анимации
     */
    private void removeTextureView(){
        if(mTextureView != null){
            mTextureView.stop();
        }
        ViewGroup parent = getParent();
        // Nothing is removed if the parent has been collected or no overlay was ever inflated.
        if(parent != null && mTextureViewParent != null){
            parent.removeView(mTextureViewParent);
        }
    }

    /**
     * Выбор в точке входа анимации, случайно
     */
    public AnimationDirector selectRandomDirector(){
        BaseAnimationDirector director = null;
        Launcher launcher = getLauncher();

        if(launcher == null)
            return null;


        AnimatedTextureView textureView = mTextureView;
        // Assumed size of the animation drawing in dp; getActionPosition uses it to centre the
        // drawing on an icon.
        Rect animationSvgSize = new Rect(0,0,200,200);

        //create animation

        String availableAnimations[] = AnimationData.getAvailableAnimationsForUser(launcher);

        Random r = new Random();
        // Each name in the user's available list has the same chance of being drawn.
        int animationIndex = r.nextInt(availableAnimations.length);
        String animationName = availableAnimations[animationIndex];

        // Maps the drawn name to a numeric case; a name not listed here becomes -1, reaches the
        // default branch below, leaves director null and causes a new draw.
        switch (animationName){
            case "TEST_ANIMATION":
                animationIndex = 0;
                break;
            case "NOLIK_HAMMER":
                animationIndex = 1;
                break;
            case "NOLIK_SPANNER":
                animationIndex = 2;
                break;
            case "FIRER_MEASURE":
                animationIndex = 3;
                break;
            case "FIRER_SHOCK":
                animationIndex = 4;
                break;
            case "SIMKA_CLEAN":
                animationIndex = 5;
                break;
            case "SIMKA_SOLDERING":
                animationIndex = 6;
                break;
            case "FIRER_PROMO":
                animationIndex = 7;
                break;
            case "MASYA_PROMO":
                animationIndex = 8;
                break;
            case "NOLIK_PROMO":
                animationIndex = 9;
                break;
            case "PAPUS_PROMO":
                animationIndex = 10;
                break;
            case "SHPULYA_PROMO":
                animationIndex = 11;
                break;
            case "SIMKA_PROMO":
                animationIndex = 12;
                break;
            case "VERTA_PROMO":
                animationIndex = 13;
                break;
            default:
                animationIndex = -1;
                break;
        }

        switch (animationIndex){
            case 0:
                director = new TestAnimation(textureView);
                Log.w(TAG,"TEST_ANIMATION selected.");
                break;
            case 1:
                // Cases 1 to 6 act on an icon. When no icon is on the current page,
                // getActionPosition returns null and a different animation is drawn. Cases 7 to 13
                // need no position.
                Point hammerStartPoint = getActionPosition(textureView,animationSvgSize);
                if(hammerStartPoint == null){
                    return selectRandomDirector();
                }
                director = new NolikHammerAnimation(textureView,hammerStartPoint);
                // Only this case and case 9 give the director a launcher reference.
                director.setLauncher(getLauncher());
                break;
            case 2:
                Point spannerStartPoint = getActionPosition(textureView,animationSvgSize);
                if(spannerStartPoint == null){
                    return selectRandomDirector();
                }
                director = new NolikSpannerAnimation(textureView,spannerStartPoint);
                break;
            case 3:
                Point firerMeasureStartPoint = getActionPosition(textureView,animationSvgSize);
                if(firerMeasureStartPoint == null){
                    return selectRandomDirector();
                }
                director = new FirerMeasureAnimation(textureView,firerMeasureStartPoint);
                break;
            case 4:
                Point firerShockStartPoint = getActionPosition(textureView,animationSvgSize);
                if(firerShockStartPoint == null){
                    return selectRandomDirector();
                }
                director = new FirerShockAnimation(textureView,firerShockStartPoint);
                break;
            case 5:
                Point simkaCleanPoint = getActionPosition(textureView, animationSvgSize);
                if(simkaCleanPoint == null){
                    return selectRandomDirector();
                }
                director = new SimkaCleaningAnimation(textureView,simkaCleanPoint);
                break;
            case 6:
                Point simkaSolderingPoint = getActionPosition(textureView, animationSvgSize);
                if(simkaSolderingPoint == null){
                    return selectRandomDirector();
                }
                director = new SimkaSolderingAnimation(textureView,simkaSolderingPoint);
                break;
            case 7:
                director = new FirerPromoAnimation(textureView);
                break;
            case 8:
                director = new MasyaPromoAnimation(textureView);
                break;
            case 9:
                director = new NolikPromoAnimation(textureView);
                director.setLauncher(getLauncher());
                break;
            case 10:
                director = new PapusPromoAnimation(textureView);
                break;
            case 11:
                director = new ShpulyaPromoAnimation(textureView);
                break;
            case 12:
                director = new SimkaPromoAnimation(textureView);
                break;
            case 13:
                director = new VertaPromoAnimation(textureView);
                break;
            default:
                Log.e(TAG, "Undefined animation!!!");
                break;
        }

        // Any failure to build a director, or resources that are not ready for this launcher,
        // leads to a fresh random draw through a recursive call.
        if(director == null || !director.isResourcesReady(launcher)){
            return selectRandomDirector();
        }

        return director;
    }

    /**
     * Возвращается стартовая точка для анимации
     */
    private Point getActionPosition(AnimatedTextureView textureView, Rect animationSvgSize){
        Point p = null;

        FixiBubbleTextView btnView = getRandomIcon();
        if(btnView == null){
            return null;
        }

        Rect btnViewRect = new Rect();
        Rect textureRect = new Rect();

        btnView.getGlobalVisibleRect(btnViewRect);


        textureView.getGlobalVisibleRect(textureRect);
        float scale = textureView.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the dp-to-pixel result to the nearest pixel
        // instead of truncating it.
        int animationWidth = (int) (animationSvgSize.width() * scale + 0.5f);
        int animationHeight = (int) (animationSvgSize.height() * scale + 0.5f);
        p = new Point(btnViewRect.centerX() - animationWidth/2 - textureRect.left,
                btnViewRect.centerY() - animationHeight/2 - textureRect.top);

        return p;
    }

    private ArrayList<FixiBubbleTextView> getOnScreenIcons(){
        ArrayList<FixiBubbleTextView> icons = new ArrayList<>();
        FixiLauncher launcher = getLauncher();
        Workspace workspace = null;

        if(launcher != null){
            workspace = launcher.getWorkspace();
        }

        if(workspace != null){
            int currentScreen = workspace.getCurrentPage();
            CellLayout cellLayout = (CellLayout) workspace.getChildAt(currentScreen);
            // Treats the first child of the page's cell layout as the container that holds its
            // shortcuts and widgets.
            ShortcutAndWidgetContainer shortcutsAndWidgets = (ShortcutAndWidgetContainer) cellLayout.getChildAt(0);


            // Children that are not FixiBubbleTextView, such as widgets, throw ClassCastException
            // on the cast and are skipped. The result then holds only icons.
            for(int i = 0; i < shortcutsAndWidgets.getChildCount(); i++){
                try{
                    icons.add((FixiBubbleTextView)shortcutsAndWidgets.getChildAt(i));
                }catch(ClassCastException e){}
            }
        }else{
            // Returns null when there is no launcher or workspace, but an empty list when the page
            // simply has no icons; getRandomIcon treats both as no icon.
            return null;
        }
        return icons;
    }

    private FixiBubbleTextView getRandomIcon(){
        ArrayList<FixiBubbleTextView> icons = getOnScreenIcons();
        if(icons == null || icons.size() <= 0){
            return null;
        }

        Random r = new Random();
        int iconIndex = r.nextInt(icons.size());

        return icons.get(iconIndex);
    }

    private FixiLauncher getLauncher(){
        return mLauncherRef != null ? mLauncherRef.get() : null;
    }

    private ViewGroup getParent(){
        return mParentRef != null ? mParentRef.get() : null;
    }
}
