/*
 * Audio item linked to one or more book pages. Besides its file URLs and duration, it keeps a list
 * of covered page ids. addPageId builds that list without duplicates. The list is then queried by
 * a single id, or by a left page together with its landscape right page. The page-number helpers
 * prefer the numeric page_no over the text page_no_v2.
 */
package com.valletix.core_book.download.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BookAudio {
    public int audio_id;
    public String mp3name;
    public String mp3url_source;
    public String mp3url;
    public String title;
    public double duration;
    public int page;
    public String unit;
    public int page_no;
    public String page_no_v2;
    public int page_id;
    public List<String> containsPageIds;
    public List<String> unitContainsPageIds;
    public boolean isExpPage;
    public boolean isPublished;
    public boolean isFinish;
    public String previewPageId;
    public String reviewPageId;

    public boolean isBookPage() {
        // Either numbering counts, so page_no of 0 or less together with an empty page_no_v2 means
        // not a book page.
        return page_no > 0 || !TextUtils.isEmpty(page_no_v2);
    }

    public String getStringPageNo() {
        // The numeric page_no wins here, which is the reverse of BookPage.getStringPageNo; e.g.
        // page_no 5 and page_no_v2 "5a" gives "5".
        if (page_no > 0) {
            return String.valueOf(page_no);
        }

        if (!TextUtils.isEmpty(page_no_v2)) {
            return page_no_v2;
        }

        return "";
    }

    public void addPageId(String pageId) {
        // The list is created lazily, so it stays null until the first id is added.
        if (containsPageIds == null) {
            containsPageIds = new ArrayList<>();
        }

        // Ids already present are skipped, so each id is held once.
        if (!containsPageIds.contains(pageId)) {
            containsPageIds.add(pageId);
        }
    }

    public boolean hasContainsPageId(String pageId) {
        if (containsPageIds == null) {
            return false;
        }

        return containsPageIds.contains(pageId);
    }

    public boolean hasContainsPageId(BookPage leftBookPage) {
        // Page ids are looked up as the absolute value of page_id, so a negative empty-page id -12
        // is matched as "12". The right page only takes part in landscape, because getRightPage
        // returns null in other modes.
        if (leftBookPage == null || containsPageIds == null) return false;

        BookPage rightBookPage = leftBookPage.getRightPage();
        return containsPageIds.contains(String.valueOf(Math.abs(leftBookPage.page_id))) ||
               (rightBookPage != null && containsPageIds.contains(String.valueOf(Math.abs(rightBookPage.page_id))));
    }

    @Override
    public String toString() {
        return "BookAudio{" +
                "audio_id=" + audio_id +
                ", mp3name='" + mp3name + '\'' +
                ", mp3url_source='" + mp3url_source + '\'' +
                ", mp3url='" + mp3url + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", page=" + page +
                ", unit='" + unit + '\'' +
                ", page_no=" + page_no +
                ", page_no_v2=" + page_no_v2 +
                ", page_id=" + page_id +
                ", containsPageIds=" + containsPageIds +
                ", unitContainsPageIds=" + unitContainsPageIds +
                ", isExpPage=" + isExpPage +
                ", isPublished=" + isPublished +
                ", isFinish=" + isFinish +
                ", previewPageId='" + previewPageId + '\'' +
                ", reviewPageId='" + reviewPageId + '\'' +
                '}';
    }
}
