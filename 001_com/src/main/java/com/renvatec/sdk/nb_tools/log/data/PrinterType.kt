package com.renvatec.sdk.nb_tools.log.data

enum class PrinterType {
    PDP_RJ,
    OTHER
}
