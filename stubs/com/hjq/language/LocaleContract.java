// Stand-in for com.hjq.language.LocaleContract (MultiLanguages, JitPack only): the locales the app offers.
package com.hjq.language;

import java.util.Locale;

public final class LocaleContract {
    private LocaleContract() {}

    public static Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }

    public static Locale getTraditionalChineseLocale() {
        return Locale.TRADITIONAL_CHINESE;
    }
}
