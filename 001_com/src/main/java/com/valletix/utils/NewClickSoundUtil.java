/*
 * Holds the asset-relative paths of sound-effect files as string constants in the nested Sound
 * class. The paths point into either a click_sounds or an init_sounds folder.
 */
package com.valletix.utils;

/**
 * 按键音效资源路径
 */
  public class NewClickSoundUtil {

    public static class Sound {
        public static final String SOUND_1 = "click_sounds/1_按钮点击、开关音效.mp3";
        /**
         * Same file name as SOUND_1 with a 禁用 suffix, giving a separate disabled-state variant.
         */
        public static final String SOUND_1_DISABLE = "click_sounds/1_按钮点击、开关音效_禁用.mp3";
        public static final String SOUND_5_5 = "click_sounds/5_5颗星星出现音效.mp3";
        public static final String SOUND_6_1 = "click_sounds/6_目录滚动音效.mp3";
        public static final String SOUND_9 = "click_sounds/9_播放速度调整滑动音效.mp3";
        /**
         * Sits in init_sounds with an English file name, unlike SOUND_11_1 beside it.
         */
        public static final String SOUND_DEFAULT_WELCOME = "init_sounds/welcome.mp3";
        public static final String SOUND_11_1 = "init_sounds/11_1_打开魔法课本翻书音效.mp3";
        public static final String SOUND_RECITE_SUCC = "click_sounds/背诵整轮挑战成功音效.mp3";
        public static final String SOUND_RECITE_FAIL = "click_sounds/背诵整轮挑战失败音效.mp3";

        public static final String SOUND_RECITE_ONE_FAIL = "click_sounds/单句背诵失败音效.mp3";
        public static final String SOUND_RECITE_ONE_SUCC = "click_sounds/单句背诵成功3.mp3";
        public static final String SOUND_12 = "click_sounds/read_error.mp3";
        public static final String SOUND_13 = "click_sounds/read_right.mp3";
        public static final String SOUND_14 = "click_sounds/start_evalution.mp3";
        public static final String SOUND_15 = "init_sounds/书架金币收取.mp3";
        public static final String SOUND_16 = "click_sounds/打字机.mp3";

        //学习营相关

        /**
         * 完成进度或打勾
         */
        public static final String SOUND_17 = "click_sounds/学习营完成任务进度或打勾.mp3";
        /**
         * 任务未完成提示
         */
        public static final String SOUND_18 = "click_sounds/任务未完成提示.mp3";

        /**
         * 任务完成金币奖励
         */
        public static final String SOUND_19 = "click_sounds/学习营任务完成金币奖励.mp3";


        //跟读框出现
        public static final String SOUND_FOLLOW_ENTER = "click_sounds/跟读框出现.mp3";


        //飞到能量球音效
        public static final String SOUND_FOLLOW_SCORE = "click_sounds/飞到能量球音效.mp3";
    }
}
