package com.valletix.router

/**
 * These strings go to TheRouter.build as route paths, so each value must equal the path its target
 * page is registered under. Renaming a value breaks navigation silently.
 */
object RouterPath {
    const val PATH_NAMI_BOX_MAIM = "page/main"
    const val PATH_APPS_MAIM = "page/apps_main"
    const val PATH_HEARING_BOOK = "page/hearing/book"//听课本
    const val PATH_BOOK_TAPE = "page/book/book_tape"  // 点读机
    const val PATH_DIGITAL_BOOK = "page/book/digital_book"  //点读电子书
    const val PATH_LIBRARY = "home/library" //书架
    const val PATH_MY_BOOK_SHELF = "page/my/book_shelf"  //书架 (新)
    const val PATH_WEEKPRACTISE = "home/week_practise"  // 试卷
    const val PATH_LOGIN = "page/login"//  登录
    const val PATH_LOGIN_DIALOG = "page/login_dialog"  //登录dialog 模式
    const val PATH_LOGIN_VERIFY = "page/login/verify"  //登录-资料填充
    const val PATH_LOGIN_SET_PWD = "page/login/set_pwd" //登录-密码设置
    const val PATH_SETTING = "page/setting" // 设置
    const val PATH_SETTING_LANGUAGE = "page/setting/language" //设置-语言切换
    const val PATH_ME = "page/home/me"  // 我的页面（新）
    const val PATH_LEARN_MATERIALS = "home/learn_materials" //   我的学习资料
    const val PATH_MEDAL_LIST = "home/medal_list"  // 勋章页面
    const val PATH_WEB_VIEW = "home/web_view"   //网页
    const val PATH_SYNC_STUDY = "page/sync_study" //同步跟读
    /**
     * The prefixes here ("page/", "home/", "jalrorix/") are only part of the exact string, and
     * nothing shown interprets them.
     */
    const val PATH_PICTRUE_BOOK_PLAY = "jalrorix/openAiPictureBook" //绘本播放组件
    const val PATH_GAME_NORMAL = "page/game/normal"  // 猜词特训 普通猜词
    const val PATH_GAME_MAGIC = "page/game/magic"// 猜词特训 自动掉落
    const val PATH_MUSIC_PLAYER = "jalrorix/musicplayer" // 音乐播放器
    const val PATH_GAME_MAGIC_SHARE = "page/game/magic_share" // 游戏-魔法屋
    const val PATH_IMAGE_SELECTOR = "page/image/selector" // 图片
    const val PATH_CAMERA_TAKE_PICTURE = "home/camera/take_picture" //拍小学作业
    const val PATH_CAMERA_TAKE_PICTURE_MULTI_TYPE = "home/camera/take_picture_multi_type" //多图引擎入口
    const val PATH_PDF_PRINTER_PREVIEW = "pdf/printer_preview" // Pdf展示页面
    const val PATH_FLUTTER_ROUTER_ACTIVITY = "flutter/router/activity" //用独立的Activity启动Flutter
    const val PATH_MAGIC_BOOK_NEW = "page/book/magic_book/new" // 魔法旅行
    const val PATH_SETTING_PERMISSION = "page/setting/permission" // 权限管理页面
    const val PATH_INFO_COLLECT_LIST = "page/info_collect/list" // 收集信息
    const val PATH_SHARE_MEDAL = "home/share_medal"  // 勋章分享
    const val PATH_SETTING_DELETE_ACCOUNT = "page/setting/delete/account"  // 注销账号页面

    const val PATH_VIDEO_LIST ="jalrorix/openVideoDetailView"
    const val PATH_VIDEO_PLAY ="jalrorix/openVideoPlayer"
    /**
     * This is a separate route that extends PATH_VIDEO_PLAY with "/media", not a parameter of it.
     */
    const val PATH_VIDEO_PLAY_MEDIA ="jalrorix/openVideoPlayer/media"

    //音频列表页面，多book使用
    const val PATH_AUDIO_LIST = "jalrorix/openAudioListActivity"

    //音频历史页面，多book使用
    const val PATH_AUDIO_HISTORY = "jalrorix/openAudioHistoryActivity"

}
