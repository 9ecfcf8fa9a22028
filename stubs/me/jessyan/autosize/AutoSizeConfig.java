// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize, not served): the global design and screen sizes.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    /**
     * This stub starts from fixed defaults of 360 by 640 dp, unlike AndroidAutoSize, which reads
     * the design width and height from the app manifest's meta-data when it is initialised.
     */
    private int designWidthInDp = 360;
    private int designHeightInDp = 640;
    private int screenWidth;
    private int screenHeight;
    private boolean baseOnWidth = true;
    private boolean excludeFontScale;
    private onAdaptListener onAdaptListener;

    private AutoSizeConfig() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static AutoSizeConfig getInstance() { return INSTANCE; }

    public ExternalAdaptManager getExternalAdaptManager() { return externalAdaptManager; }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) { this.designWidthInDp = designWidthInDp; return this; }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) { this.designHeightInDp = designHeightInDp; return this; }

    public int getDesignWidthInDp() { return designWidthInDp; }

    public int getDesignHeightInDp() { return designHeightInDp; }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) { this.baseOnWidth = baseOnWidth; return this; }

    public boolean isBaseOnWidth() { return baseOnWidth; }

    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }

    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }

    public int getScreenWidth() { return screenWidth; }

    public int getScreenHeight() { return screenHeight; }

    /** Fragments are not adapted here (only activities are), so there is nothing to set. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) { return this; }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) { this.excludeFontScale = excludeFontScale; return this; }

    public boolean isExcludeFontScale() { return excludeFontScale; }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) { this.onAdaptListener = onAdaptListener; return this; }

    public onAdaptListener getOnAdaptListener() { return onAdaptListener; }
}
