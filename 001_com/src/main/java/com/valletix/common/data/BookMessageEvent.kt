package com.valletix.common.data

class BookMessageEvent(val message: String)
