package com.valletix.data

object Host {
    /**
     * 正常 host
     */
    const val RELEASE_HTTPS = "https://site.example"
    /**
     * Each host comes as a DEBUG_ and RELEASE_ pair for main, apps, m and race. Add both when
     * adding a service.
     */
    const val DEBUG_HTTPS = "https://wweb.site.example"
    const val DEBUG_HTTPS_APPS = "https://apps-test.site.example" // app 接口，如换声等
    const val DEBUG_HTTPS_M = "https://m-test.site.example" // app 接口，主要给 h5 用
    const val RELEASE_HTTPS_APPS = "https://apps.site.example" // app 接口，如换声等
    const val DEBUG_HTTPS_RACE = "https://race-test.site.example" // 运动会 host
    const val RELEASE_HTTPS_RACE = "https://race.site.example" // 运动会 host
    const val RELEASE_HTTPS_M = "https://m.site.example" // app 接口，主要给 h5 用

    /**
     * 有些页面不由 H5 控制，而是以 baseUrl 的形式加载了一个网络地址，这部分地址可能需要用下面的做区分
     */
    object Web {
        const val RELEASE = ""
        const val DEBUG = ""
    }
}
