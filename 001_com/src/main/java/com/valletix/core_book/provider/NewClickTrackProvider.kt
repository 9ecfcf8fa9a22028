package com.valletix.core_book.provider

import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.service.INewClickTrackService
import com.therouter.inject.ServiceProvider

@ServiceProvider
class NewClickTrackProvider : INewClickTrackService {

    override fun trackButton(bookid: String, objectid: String, objectvalue: String) {
        NewClickTrackUtil.getInstance().trackButton(bookid, objectid, objectvalue)
    }
}
