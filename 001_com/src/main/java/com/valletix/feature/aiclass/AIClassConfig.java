/*
 * Holds a set of configuration values that can be written to and rebuilt from a Parcel. Feature
 * switches live as single bits in one int, flag. setFlag turns them on with OR, clearFlag turns
 * them off with AND-NOT, and the isSupport methods read them back. kehouTab, kehouButton and
 * screenMode are bit sets handled the same way, while the style, platform, device-level and
 * class-type fields are plain values. The no-argument constructor turns on the default bits. The
 * Parcel constructor rebuilds an instance from the fifteen values writeToParcel writes, and must
 * read them in exactly the write order.
 */
package com.valletix.feature.aiclass;

import android.os.Parcel;
import android.os.Parcelable;

public class AIClassConfig implements Parcelable {

    /**
     * {@link #flag}：是否支持截图，默认支持
     */
    public static final int FLAG_SUPPORT_SCREENSHOT = 0x200;
    /**
     * {@link #flag}：是否支持锁屏，默认支持
     */
    public static final int FLAG_SUPPORT_LOCK_SCREEN = 0x400;
    /**
     * {@link #flag}：是否支持欢迎提示音，默认支持
     */
    public static final int FLAG_SUPPORT_WELCOME_AUDIO = 0x40000;
    /**
     * {@link #flag}：支持分享，默认支持
     */
    public static final int FLAG_SUPPORT_SHARE = 0x8000000;
    /**
     * {@link #flag}：支持引擎，默认支持
     */
    public static final int FLAG_SUPPORT_ENGINE = 0x10;
    /**
     * {@link #flag}：支持Yuxi音乐，默认支持
     */
    public static final int FLAG_SUPPORT_YUXI_MUSIC = 0x80000;
    /**
     * {@link #flag}：支持转场动画，默认支持
     */
    public static final int FLAG_SUPPORT_TRANSITION = 0x1000000;
    /**
     * {@link #flag}：是否弱化课后
     */
    public static final int FLAG_SUPPORT_WEAKEN_KEHOU = 0x800000;
    /**
     * {@link #flag}：是否支持保存分组
     */
    public static final int FLAG_SUPPORT_SAVE_GROUP = 0x100000;
    /**
     * {@link #flag}：是否支持评估
     */
    public static final int FLAG_SUPPORT_EVALUATION = 0x400000;
    /**
     * {@link #flag}：是否显示fix字样
     */
    public static final int FLAG_SUPPORT_SHOW_FIX = 0x100;
    /**
     * {@link #flag}：是否显示提示，默认支持
     */
    public static final int FLAG_SUPPORT_SHOW_TIP = 0x4000;
    /**
     * {@link #flag}：是否显示状态栏，默认支持
     */
    public static final int FLAG_SUPPORT_STATUS_BAR = 0x800;
    /**
     * {@link #flag}：是否显示返回，默认支持
     */
    public static final int FLAG_SUPPORT_BACK_ACTION = 0x1000;
    /**
     * {@link #flag}：是否支持打印
     */
    public static final int FLAG_SUPPORT_USAGE_PRINTER = 0x2000;
    /**
     * {@link #flag}：是否支持高清视频
     */
    public static final int FLAG_SUPPORT_HD_VIDEO = 0x40;
    /**
     * {@link #flag}：是否重新请求焦点
     */
    public static final int FLAG_SUPPORT_REQUEST_FOCUS = 0x8000;

    public static final int DIALOG_STYLE_DEFAULT = 0; //默认弹框
    public static final int EXIT_DIALOG_STYLE_DEFAULT = 0; //默认退出弹框

    public static final int PREPARE_STYLE_NONE = 0; //不显示准备题
    public static final int PREPARE_STYLE_STUDENT = 1; //显示学生准备题

    public static final String PLATFORM_ANDROID = "android";

    public static final int SORT_STYLE_DEFAULT = 0;
    public static final int SCORE_STYLE_DEFAULT = 0;
    public static final int SCORE_STYLE_OTT = 1;
    //素材文字显示大小
    public static final int EXERCISE_TEXT_NORMAL = 0;
    public static final int EXERCISE_TEXT_MEDIUM = 1;
    public static final int EXERCISE_TEXT_BIG = 2;

    public static final int LAND_SCREEN_NAVIGATION_DEFAULT = 0;
    public static final int LAND_SCREEN_NAVIGATION_SCHOOL = 1;

    public static final int INTERRUPT_RESULT_DEFAULT = 0;
    public static final int INTERRUPT_RESULT_NEW = 1;
    public static final int INTERRUPT_RESULT_SCHOOL = 2;

    public static final int DEVICE_LEVEL_LOW = 1; //低端机
    public static final int DEVICE_LEVEL_HIGH = 2; //高端机

    public static final int CLASS_TYPE_NORMAL = 1; //普通课程
    public static final int CLASS_TYPE_TRIAL = 2; //试听课

    /**
     * Screen modes are separate bits (1, 2, 4) because screenMode is built with OR. The
     * constructor starts it at FULLSCREEN, so adding LANDSCREEN with setScreenMode gives 3, not 2,
     * unless clearScreenMode removes the fullscreen bit first.
     */
    public static final int SCREEN_MODE_FULLSCREEN = 1; //全屏
    public static final int SCREEN_MODE_LANDSCREEN = 1 << 1; //横屏
    public static final int SCREEN_MODE_PORTRAITSCREEN = 1 << 2; //竖屏

    /**
     * One bit per tab, from 1 to 16, combined in kehouTab; getKehouTab turns the set into a
     * five-element array.
     */
    public static final int KEHOU_TAB_1 = 1;
    public static final int KEHOU_TAB_2 = 1 << 1;
    public static final int KEHOU_TAB_3 = 1 << 2;
    public static final int KEHOU_TAB_4 = 1 << 3;
    public static final int KEHOU_TAB_5 = 1 << 4;

    /**
     * Button bits are combined in kehouButton; the constructor sets both, so it starts at 3.
     */
    public static final int KEHOU_BUTTON_1 = 1;
    public static final int KEHOU_BUTTON_2 = 1 << 1;

    /**
     * Bit set of the FLAG_SUPPORT constants, each a distinct single bit. It starts at 0, and the
     * no-argument constructor ORs in the defaults, giving 0x90C5E10. The show-fix, HD video,
     * weaken, save-group, evaluation, printer and request-focus bits are off by default.
     */
    private int flag; //功能开关

    /**
     * {@link #exitStyle}：退出弹框样式：0:默认弹框
     */
    private int exitStyle;
    /**
     * {@link #dialogStyle}：弹框样式，0:默认弹框
     */
    private int dialogStyle;
    /**
     * {@link #prepareStyle}：准备题显示方式，0：不显示准备题，1：显示准备题
     */
    private int prepareStyle;
    /**
     * {@link #sortStyle}：题目素材排序方式
     */
    private int sortStyle;
    /**
     * {@link #scoreStyle}：分值计算样式
     */
    private int scoreStyle;
    /**
     * {@link #exerciseTextMode}：素材文字显示样式
     */
    private int exerciseTextMode;

    /**
     * Stays at 0, the value of LAND_SCREEN_NAVIGATION_DEFAULT, unless setNavigationStyle changes
     * it; no setter here checks that a value is one of the named constants.
     */
    private int navigationStyle;
    /**
     * {@link #interruptResultStyle}：打断逻辑，0：默认，1：新打断逻辑，2：学校打断逻辑
     */
    private int interruptResultStyle = INTERRUPT_RESULT_NEW;

    /**
     * {@link #platform}：平台
     */
    private String platform = PLATFORM_ANDROID;
    /**
     * {@link #deviceLevel}：设备等级 1低端机，2高端机
     */
    private int deviceLevel = DEVICE_LEVEL_HIGH;
    /**
     * {@link #classType}：课程类型
     */
    private int classType = CLASS_TYPE_NORMAL;
    /**
     * {@link #screenMode}：屏幕模式
     */
    private int screenMode;
    /**
     * {@link #kehouTab}：课后tab样式，由{@link #KEHOU_TAB_1}到{@link #KEHOU_TAB_5}组成
     */
    private int kehouTab;
    /**
     * {@link #kehouButton}：课后按钮，由{@link #KEHOU_BUTTON_1}、{@link #KEHOU_BUTTON_2}组成
     */
    private int kehouButton;


    /**
     * Builds the default configuration: ten feature bits on, tab 1 only, both buttons, and
     * fullscreen mode. Field initializers have already set interrupt style 1, platform android,
     * high device level and normal class.
     */
    public AIClassConfig() {
        setFlag(FLAG_SUPPORT_SCREENSHOT);
        setFlag(FLAG_SUPPORT_LOCK_SCREEN);
        setFlag(FLAG_SUPPORT_WELCOME_AUDIO);
        setFlag(FLAG_SUPPORT_SHARE);
        setFlag(FLAG_SUPPORT_ENGINE);
        setFlag(FLAG_SUPPORT_YUXI_MUSIC);
        setFlag(FLAG_SUPPORT_TRANSITION);
        setFlag(FLAG_SUPPORT_SHOW_TIP);
        setFlag(FLAG_SUPPORT_STATUS_BAR);
        setFlag(FLAG_SUPPORT_BACK_ACTION);
        setKehouTab(KEHOU_TAB_1);
        setKehouButton(KEHOU_BUTTON_1);
        setKehouButton(KEHOU_BUTTON_2);
        setScreenMode(SCREEN_MODE_FULLSCREEN);
    }

    /**
     * Rebuilds an instance for CREATOR, reading the values in writeToParcel's order. dialogStyle
     * comes before exitStyle, and platform, the only string, is read between kehouButton and
     * deviceLevel. A swap in one method alone would shift every later value. Field initializers
     * run first and are then overwritten, and the default flag bits are not applied, so the flags
     * are exactly what was written.
     */
    protected AIClassConfig(Parcel in) {
        flag = in.readInt();
        dialogStyle = in.readInt();
        exitStyle = in.readInt();
        prepareStyle = in.readInt();
        sortStyle = in.readInt();
        scoreStyle = in.readInt();
        exerciseTextMode = in.readInt();
        navigationStyle = in.readInt();
        interruptResultStyle = in.readInt();
        screenMode = in.readInt();
        kehouTab = in.readInt();
        kehouButton = in.readInt();
        platform = in.readString();
        deviceLevel = in.readInt();
        classType = in.readInt();
    }

    /**
     * Adds bits without clearing others. Passing several FLAG constants ORed together turns them
     * all on at once, and passing 0 changes nothing.
     */
    public void setFlag(int flag) {
        this.flag |= flag;
    }

    /**
     * Removes only the given bits; for example, clearFlag(FLAG_SUPPORT_SHARE) on the default
     * 0x90C5E10 leaves 0x10C5E10.
     */
    public void clearFlag(int flag) {
        this.flag &= ~flag;
    }

    public void setExitStyle(int exitStyle) {
        this.exitStyle = exitStyle;
    }

    public int getExitStyle() {
        return exitStyle;
    }

    public int getDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public int getPrepareStyle() {
        return prepareStyle;
    }

    public void setPrepareStyle(int prepareStyle) {
        this.prepareStyle = prepareStyle;
    }

    public int getSortStyle() {
        return sortStyle;
    }

    public void setSortStyle(int sortStyle) {
        this.sortStyle = sortStyle;
    }

    public int getScoreStyle() {
        return scoreStyle;
    }

    public void setScoreStyle(int scoreStyle) {
        this.scoreStyle = scoreStyle;
    }

    public int getExerciseTextMode() {
        return exerciseTextMode;
    }

    public void setExerciseTextMode(int exerciseTextMode) {
        this.exerciseTextMode = exerciseTextMode;
    }

    public int getNavigationStyle() {
        return navigationStyle;
    }

    public void setNavigationStyle(int navigationStyle) {
        this.navigationStyle = navigationStyle;
    }

    public int getInterruptResultStyle() {
        return interruptResultStyle;
    }

    public void setInterruptResultStyle(int interruptResultStyle) {
        this.interruptResultStyle = interruptResultStyle;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getDeviceLevel() {
        return deviceLevel;
    }

    public void setDeviceLevel(int deviceLevel) {
        this.deviceLevel = deviceLevel;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    /**
     * ORs tab bits in, like setFlag, so tabs set earlier stay set until clearKehouTab removes
     * them.
     */
    public void setKehouTab(int kehouTab) {
        this.kehouTab |= kehouTab;
    }

    public void clearKehouTab(int kehouTab) {
        this.kehouTab &= ~kehouTab;
    }

    /**
     * Spreads kehouTab into five ints by shifting right 4, 3, 2, 1 and 0 places, without masking.
     * With the default value 1 the shifts give [0, 0, 0, 0, 1]. With 17 (tabs 1 and 5) they give
     * [1, 2, 4, 8, 17], since each element keeps every bit at or above its position.
     */
    public int[] getKehouTab() {
        int[] tabs = new int[5];
        for (int i = 0; i < 5; i++) {
            tabs[i] = kehouTab >> (4 - i);
        }
        return tabs;
    }

    public void setKehouButton(int kehouButton) {
        this.kehouButton |= kehouButton;
    }

    /**
     * x & ~x is always 0, so this resets every button bit at once; unlike the other clear methods
     * it takes no argument.
     */
    public void clearKehouButton() {
        kehouButton &= ~kehouButton;
    }

    public int getKehouButton() {
        return kehouButton;
    }

    /**
     * ORs the mode in rather than replacing it, so the default fullscreen bit stays set until
     * clearScreenMode removes it.
     */
    public void setScreenMode(int screenMode) {
        this.screenMode |= screenMode;
    }

    public void clearScreenMode(int screenMode) {
        this.screenMode &= ~screenMode;
    }

    public int getScreenMode() {
        return screenMode;
    }

    /**
     * Each isSupport check masks flag with one constant and compares the result to that constant.
     * For these single-bit constants that is true exactly when the bit is set.
     */
    public boolean isSupportScreenshot() {
        return (flag & FLAG_SUPPORT_SCREENSHOT) == FLAG_SUPPORT_SCREENSHOT;
    }

    public boolean isSupportLockScreen() {
        return (flag & FLAG_SUPPORT_LOCK_SCREEN) == FLAG_SUPPORT_LOCK_SCREEN;
    }

    public boolean isSupportWelcomeAudio() {
        return (flag & FLAG_SUPPORT_WELCOME_AUDIO) == FLAG_SUPPORT_WELCOME_AUDIO;
    }

    public boolean isSupportShare() {
        return (flag & FLAG_SUPPORT_SHARE) == FLAG_SUPPORT_SHARE;
    }

    public boolean isSupportEngine() {
        return (flag & FLAG_SUPPORT_ENGINE) == FLAG_SUPPORT_ENGINE;
    }

    public boolean isSupportHDVideo() {
        return (flag & FLAG_SUPPORT_HD_VIDEO) == FLAG_SUPPORT_HD_VIDEO;
    }

    public boolean isSupportWeakenKehou() {
        return (flag & FLAG_SUPPORT_WEAKEN_KEHOU) == FLAG_SUPPORT_WEAKEN_KEHOU;
    }

    public boolean isSupportYuxiMusic() {
        return (flag & FLAG_SUPPORT_YUXI_MUSIC) == FLAG_SUPPORT_YUXI_MUSIC;
    }

    public boolean isSupportSaveGroup() {
        return (flag & FLAG_SUPPORT_SAVE_GROUP) == FLAG_SUPPORT_SAVE_GROUP;
    }

    public boolean isSupportTransition() {
        return (flag & FLAG_SUPPORT_TRANSITION) == FLAG_SUPPORT_TRANSITION;
    }

    public boolean isSupportShowTip() {
        return (flag & FLAG_SUPPORT_SHOW_TIP) == FLAG_SUPPORT_SHOW_TIP;
    }

    public boolean isSupportStatusBar() {
        return (flag & FLAG_SUPPORT_STATUS_BAR) == FLAG_SUPPORT_STATUS_BAR;
    }

    public boolean isSupportBackAction() {
        return (flag & FLAG_SUPPORT_BACK_ACTION) == FLAG_SUPPORT_BACK_ACTION;
    }

    public boolean isSupportRequestFocus() {
        return (flag & FLAG_SUPPORT_REQUEST_FOCUS) == FLAG_SUPPORT_REQUEST_FOCUS;
    }

    /**
     * deviceLevel is a plain value, not a bit set; any value other than 1 or 2 makes both this and
     * isLowLevelDevice false.
     */
    public boolean isHighLevelDevice() {
        return deviceLevel == DEVICE_LEVEL_HIGH;
    }

    public boolean isLowLevelDevice() {
        return deviceLevel == DEVICE_LEVEL_LOW;
    }

    /**
     * As with the device-level pair, a classType other than 1 or 2 makes both isNormalClass and
     * isTrialClass false.
     */
    public boolean isNormalClass() {
        return classType == CLASS_TYPE_NORMAL;
    }

    public boolean isTrialClass() {
        return classType == CLASS_TYPE_TRIAL;
    }

    @Override
    public String toString() {
        // Lists every parcelled field, in the same order as writeToParcel.
        return "WangXiaoConfig{" +
                "flag=" + flag +
                ", dialogStyle=" + dialogStyle +
                ", exitStyle=" + exitStyle +
                ", prepareStyle=" + prepareStyle +
                ", sortStyle=" + sortStyle +
                ", scoreStyle=" + scoreStyle +
                ", exerciseTextMode=" + exerciseTextMode +
                ", navigationStyle=" + navigationStyle +
                ", interruptResultStyle=" + interruptResultStyle +
                ", screenMode=" + screenMode +
                ", kehouTab=" + kehouTab +
                ", kehouButton=" + kehouButton +
                ", platform='" + platform + '\'' +
                ", deviceLevel=" + deviceLevel +
                ", classType=" + classType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special objects such as file descriptors in the parcel, which
        // holds only ints and one string.
        return 0;
    }

    /**
     * Writes fifteen values in the fixed order the Parcel constructor reads them. Adding a field
     * means adding it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(dialogStyle);
        dest.writeInt(exitStyle);
        dest.writeInt(prepareStyle);
        dest.writeInt(sortStyle);
        dest.writeInt(scoreStyle);
        dest.writeInt(exerciseTextMode);
        dest.writeInt(navigationStyle);
        dest.writeInt(interruptResultStyle);
        dest.writeInt(screenMode);
        dest.writeInt(kehouTab);
        dest.writeInt(kehouButton);
        dest.writeString(platform);
        dest.writeInt(deviceLevel);
        dest.writeInt(classType);
    }

    /**
     * Required by Parcelable for reading instances back. createFromParcel delegates to the
     * protected Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AIClassConfig> CREATOR = new Creator<AIClassConfig>() {
        @Override
        public AIClassConfig createFromParcel(Parcel in) {
            return new AIClassConfig(in);
        }

        @Override
        public AIClassConfig[] newArray(int size) {
            return new AIClassConfig[size];
        }
    };
}
