// Stand-in for me.jessyan.autosize.AutoSizeCompat (AndroidAutoSize, not served): sets density from the design size.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {}

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        autoConvertDensity(resources, config.isBaseOnWidth() ? config.getDesignWidthInDp() : config.getDesignHeightInDp(), config.isBaseOnWidth());
    }

    /** The density that makes the screen's width (or height) sizeInDp wide. */
    static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float density = (isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight()) / sizeInDp;
        if (density <= 0) return;
        DisplayMetrics dm = resources.getDisplayMetrics();
        float fontScale = config.isExcludeFontScale() ? 1f : dm.scaledDensity / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (density * 160);
        dm.scaledDensity = density * fontScale;
    }
}
