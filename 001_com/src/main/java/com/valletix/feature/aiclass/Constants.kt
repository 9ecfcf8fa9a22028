/*
 * Collects the string keys, class-stage labels and audio asset paths shared by the aiclass
 * feature, so other code refers to one name instead of repeating literals. Every sound and music
 * path except the numbered clips is built from one of two folder prefixes through string
 * templates. Because templates over other const values are still compile-time constants, each path
 * is fixed when compiled and nothing is computed at run time. Stage values are plain label
 * strings, so any code comparing stages matches these exact texts.
 */
package com.valletix.feature.aiclass

/**
 * The constants sit in the interface's companion object, so callers read them as Constants.NAME
 * without implementing the interface.
 */
interface Constants {
  companion object {
    /**
     * These key strings must stay identical wherever a value is stored and read back, or the
     * reader finds nothing under the key.
     */
    const val TITLE = "title"
    const val VIDEO_URI = "video_uri"
    const val AUTO_PLAY = "auto_play"

    // 上课前准备
    const val STAGE_PREPARE = "课程准备中"

    // 上课签到
    const val STAGE_CHECK_IN = "上课签到"

    // 课前预习
    const val STAGE_YUXI = "课前预习"

    // 布置作业
    const val STAGE_ZUOYE = "布置作业"

    // 视频授课
    const val STAGE_VIDEO = "视频授课"

    // 课间休息
    const val STAGE_VIDEO_REST = "课间休息"

    // 学员翻牌中
    const val STAGE_FANPAI = "学员翻牌中"

    // 抢红包准备
    const val STAGE_HONGBAO = "抢红包准备"

    // 抢红包中
    const val STAGE_HONGBAO_ING = "抢红包中"

    // 抢红包结果
    const val STAGE_HONGBAO_RESULT = "抢红包结果"

    // 中断答题
    const val STAGE_INTERUPT = "中断答题中"

    // 中断答题-结果
    const val STAGE_INTERUPT_RESULT = "中断答题结果公示"

    // 课后回放制作中
    const val STAGE_KEHOU = "回放制作中"

    // 评测检测
    const val STAGE_EVAL = "评测"

    // 暂停状态
    const val STAGE_PAUSE = "暂停"

    // 数据保存中
    const val STAGE_SAVING = "数据保存中"

    // 排行榜公示
    const val STAGE_RANK = "排行榜"

    // 随机分组-翻牌中
    const val STAGE_FANPAI_ING = "学员翻牌结果"

    // 随机分组-已完成
    const val STAGE_FANPAI_DONE = "分组结果公示"

    /**
     * The trailing slash is required: templates append file names directly, so MUSIC_PREFIX plus
     * "x.mp3" gives "wx_bg_music/x.mp3", and dropping the slash would merge folder and file name.
     */
    const val MUSIC_PREFIX = "wx_bg_music/"
    // 游戏音效
    const val SOUND_PREFIX = "wx_sounds/"
    // 游戏结果-背景音乐
    const val MUSIC_RESULT = "${MUSIC_PREFIX}08公布结果-背景音乐.mp3"

    // [08.公布结果]

    /** 选项点击音效 */
    const val SOUND_OPTION_CLICK = "${SOUND_PREFIX}20.选项选中.mp3"
    /** 统计数量增加 */
    const val SOUND_NUMBER_INCREASE = "${SOUND_PREFIX}21.统计数量增加.mp3"

    /**
     * Unlike the numbered clips below, these prefixed paths carry no scheme, so where they are
     * resolved depends on the code that plays them.
     */
    const val SOUND_EVALUATE_EXCELLENT = "${SOUND_PREFIX}跟读检测-Excellent.mp3"
    const val SOUND_EVALUATE_FIGHTING = "${SOUND_PREFIX}跟读检测-Fighting.mp3"
    const val SOUND_EVALUATE_BUBBLE = "${SOUND_PREFIX}口语评测-气泡破开.mp3"

    /** 课后练习 */
    const val SOUND_KEHOU_EXERCISE = "${SOUND_PREFIX}08公布结果-答案解析点题.mp3"

    /** 数字音频 */
    val NUM_AUDIO_FILE = arrayOf(
            "file:///android_asset/num1.mp3",
            "file:///android_asset/num2.mp3",
            "file:///android_asset/num3.mp3",
            "file:///android_asset/num4.mp3",
            "file:///android_asset/num5.mp3",
            "file:///android_asset/num6.mp3"
    )

    /**
     * Answer-result sounds for choice questions, with separate clips for a first correct answer
     * and a repeated one.
     */
    const val SOUND_RESULT_CORRECT = "${SOUND_PREFIX}答题结果-选择题-答对啦.mp3"
    const val SOUND_RESULT_CORRECT_AGAIN = "${SOUND_PREFIX}答题结果-选择题-又对啦.mp3"
    const val SOUND_RESULT_FAULT = "${SOUND_PREFIX}答题结果-选择题-答错啦.mp3"
    const val SOUND_RESULT_FIGHTING_NEXT_TIME = "${SOUND_PREFIX}答题结果-选择题-下次努力.mp3"
    /**
     * This path, unlike its neighbours, contains a full-width comma, which must match the asset
     * name exactly.
     */
    const val SOUND_RESULT_NO_ANSWER = "${SOUND_PREFIX}未作答，请记得作答哦.mp3"

    /**
     * Spoken-evaluation result grades, kept apart from the SOUND_EVALUATE_* clips above, which
     * point to different files.
     */
    const val SOUND_RESULT_GOOD = "${SOUND_PREFIX}答题结果-口语评测-Good.mp3"
    const val SOUND_RESULT_EXCELLENT = "${SOUND_PREFIX}答题结果-口语评测-Excellent.mp3"
    const val SOUND_RESULT_GREAT = "${SOUND_PREFIX}答题结果-口语评测-Great.mp3"
    const val SOUND_RESULT_KEEP_TRYING = "${SOUND_PREFIX}答题结果-口语评测-keep_trying.mp3"

    /** 信息上浮呈现 */
    const val SOUND_RELEASE_OF_RESULTS = "${SOUND_PREFIX}08公布结果-信息上浮呈现.mp3"

    // [中断答题]

    // 答题等待
    const val MUSIC_INTERRUPT_RESULT_WAIT = "${MUSIC_PREFIX}答题等待.mp3"
    // 答题-正确
    const val SOUND_INTERRUPT_CORRECT = "${SOUND_PREFIX}02中断答题正确.mp3"
    // 答题-错误
    const val SOUND_INTERRUPT_WRONG = "${SOUND_PREFIX}02中断答题错误.mp3"
    // 结果-胜利
    const val SOUND_INTERRUPT_RESULT_WIN = "${SOUND_PREFIX}5.PK结果赢.mp3"
    // 结果-失败
    const val SOUND_INTERRUPT_RESULT_LOSE = "${SOUND_PREFIX}5.PK结果输.mp3"
    // 结果-平局
    const val SOUND_INTERRUPT_RESULT_DRAW = "${SOUND_PREFIX}5.PK结果平.mp3"
    // 结果-进度条变化
    const val SOUND_INTERRUPT_RESULT_PROGRESS = "${SOUND_PREFIX}5.PK结果进度条变化.mp3"

    // [拆分战队]   02分组

    const val SOUND_FENZU_XIPAI = "${SOUND_PREFIX}02分组-洗牌.mp3"
    /**
     * The grouping sounds all share the "02分组-" file-name stem, while MUSIC_FENZU takes its file
     * from the music folder instead of the sounds folder.
     */
    const val SOUND_FENZU_CLICK = "${SOUND_PREFIX}02分组-点击卡牌.mp3"
    const val SOUND_FENZU_ENTER = "${SOUND_PREFIX}02分组-学员进入战队.mp3"
    const val SOUND_FENZU_RESULT = "${SOUND_PREFIX}02分组-翻牌结果.mp3"
    const val MUSIC_FENZU = "${MUSIC_PREFIX}02分组-背景音乐.mp3"

    // 网校

    const val SOUND_DRAG_ENTER = "${SOUND_PREFIX}网校-拖拽题-合上.mp3"
    /**
     * Drag and line-matching sounds fire when an item snaps into place.
     */
    const val SOUND_LINE_ENTER = "${SOUND_PREFIX}网校-连线题-连上.mp3"


    // [团队单轮PK]

    const val SOUND_PK_BMG = "${SOUND_PREFIX}团队单轮PK结果-BMG.mp3"

    /**
     * Team single-round PK result clips; success, failure and draw each map to their own file.
     */
    const val SOUND_PK_SHOW_AVATAR = "${SOUND_PREFIX}团队单轮PK结果-头像出现.mp3"
    const val SOUND_DQ = "${SOUND_PREFIX}团队单轮PK结果-打气.mp3"
    const val SOUND_PK_DRAW = "${SOUND_PREFIX}团队单轮PK结果-平局.mp3"
    const val SOUND_PK_FAIL = "${SOUND_PREFIX}团队单轮PK结果-失败.mp3"
    const val SOUND_PK_SUCCESS = "${SOUND_PREFIX}团队单轮PK结果-胜利.mp3"


    // 热身PK

    const val SOUND_PK_WRONG = "${SOUND_PREFIX}03热身PK-错误.mp3"
    /**
     * SOUND_PK_RIGHT_NEW and SOUND_PK_RIGHT point to separate files ("_1" suffix), so changing one
     * leaves the other unchanged.
     */
    const val SOUND_PK_RIGHT_NEW = "${SOUND_PREFIX}03热身PK-正确_1.mp3"
    const val SOUND_PK_RIGHT = "${SOUND_PREFIX}03热身PK-正确.mp3"
    const val SOUND_PK_FINISH = "${SOUND_PREFIX}03热身PK-答题完毕.mp3"


    // 红包
    const val SOUND_COUNTDOWN = "${SOUND_PREFIX}05抢红包-倒计时.mp3" // 倒计时音效

    // 基本固定音效
    const val SOUND_KEY = "${SOUND_PREFIX}键盘按键.ogg"
    // 点赞
    const val SOUND_DZ = "${SOUND_PREFIX}团队单轮PK结果-点赞_Vol3.mp3"
    /**
     * SOUND_CLICK differs from SOUND_OPTION_CLICK; each names its own file.
     */
    const val SOUND_CLICK = "${SOUND_PREFIX}07-点击按钮.mp3"

    /* 中断答题新版音效 */
    const val SOUND_INTERRUPT_RESULT_WIN_NEW = "${SOUND_PREFIX}interupt_success.mp3"
    /**
     * This set uses ASCII file names and exists alongside the older "5.PK结果" interrupt result
     * clips, which remain defined.
     */
    const val SOUND_INTERRUPT_RESULT_LOSE_NEW = "${SOUND_PREFIX}interupt_fail.mp3"
    const val SOUND_INTERRUPT_RESULT_DRAW_NEW = "${SOUND_PREFIX}interupt_draw.mp3"

    // 团队单轮PK结果-等待队友答题
    const val MUSIC_WAIT_TEAM_RESULT = "${MUSIC_PREFIX}等待队友答题.mp3"

    /**
     * Answer feedback sounds for interrupt questions, separating a single correct answer from a
     * run of consecutive correct ones.
     */
    const val SOUND_ANSWER_CORRECT = "${SOUND_PREFIX}中断常规答对.mp3"
    const val SOUND_ANSWER_ERROR = "${SOUND_PREFIX}中断答错.mp3"
    const val SOUND_ANSWER_CONTINUOUS_CORRECT = "${SOUND_PREFIX}中断累计答对.mp3"

    /* mvp结果音效 */
    const val SOUND_MVP_RESULT = "${SOUND_PREFIX}6.MVP音效.mp3"
  }
}
