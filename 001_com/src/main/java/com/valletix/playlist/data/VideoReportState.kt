/*
 * A closed set of three singleton states, Start, Success and Failure, so a when over them can be
 * exhaustive.
 */
package com.valletix.playlist.data

sealed class VideoReportState{

    object Start:VideoReportState()

    object Success:VideoReportState()

    object Failure:VideoReportState()

}
