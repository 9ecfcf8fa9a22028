package com.valletix.core_book.manager.baseI

import com.therouter.inject.Singleton

//业务模块对魔法课本支持
@Singleton
interface INBMagicBookManager : IBook
