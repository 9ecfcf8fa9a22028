package com.valletix.core_book.data

enum class BookSubject {
    ENGLISH,  //英语
    LANGUAGE,  //语文
    MATH  //数学
}
