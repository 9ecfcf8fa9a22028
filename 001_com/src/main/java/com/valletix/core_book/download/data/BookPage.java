/*
 * One book page with its tracks, videos, extra controls and energy values. It can be paired with a
 * right page so that a landscape spread acts as one unit. Most getters merge this page's lists
 * with the right page's, but only when screen_mode is LANDSCAPE. For pairing to take effect, both
 * setRightPage and setScreen_mode must have been called. Other helpers test tags and control
 * details, find which half of a spread holds a track, recycle bitmaps, and group check-in controls
 * by kind.
 */
package com.valletix.core_book.download.data;

import android.text.TextUtils;

import com.valletix.common.data.DakaListBean;
import com.valletix.core_book.data.PlaceholderPageType;
import com.valletix.core_book.screenmode.SCREEN_MODE;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class BookPage {
    public String title;
    public String unit;
    public String page_name;
    public boolean hasWord;
    public boolean hasWordGroup;
    public boolean hasClass;
    public boolean hasLesson;
    public int oriWidth;//原始size
    public int oriHeight;//原始size
    public int position;
    public List<String> version;
    public String page_no_v2;
    public String tag;

    /**
     * Negative values mark an empty page (see isEmptyPage); equals and hashCode rely on this id.
     */
    public int page_id;

    public int page_no;

    public String page_url;

    private BookPage rightPage; //横屏时的右页

    public String page_url_source;

    //横竖屏下当前页是否操作完整
    public boolean isFinish;
    //添加进图片的采样
    public int sampleSize = 1;
    public List<TrackInfo> track_info;
    public List<VideoInfo> video_info;
    public List<ControlInfo> control_info;
    //控件的能量值
    public List<TrackEnergy> energyList;

    //缩略图列表
    public List<BookPage> thumbnail_page;
    public boolean nextPageNoTrack;

    private PlaceholderPageType placeholderPageType;//用于占位图页面类型
    private SCREEN_MODE screen_mode; //横屏，竖屏 or 单页，双页

    /**
     * A landscape spread is finished only when both halves are; otherwise only this page's flag
     * counts.
     */
    public boolean isAllFinish() {
        BookPage rightBookPage = getRightPage();
        if (rightBookPage != null) {
            return isFinish && rightBookPage.isFinish;
        }

        return isFinish;
    }

    public List<TrackInfo> getNeedUseTrackInfoList() {
        // Each call returns a new list with this page's tracks first and then the right page's, so
        // callers may change it without touching track_info. Null lists contribute nothing, giving
        // an empty list at worst.
        List<TrackInfo> trackInfoList = new ArrayList<>();
        if (track_info != null) {
            trackInfoList.addAll(track_info);
        }

        BookPage rightBookPage = getRightPage();
        if (rightBookPage != null && rightBookPage.track_info != null) {
            trackInfoList.addAll(rightBookPage.track_info);
        }

        return trackInfoList;
    }

    /**
     * Filters the merged list to tracks whose is_recite is "1".
     */
    public List<TrackInfo> getNeedUseSupportReciteTrackInfoList() {
        List<TrackInfo> trackInfoList = new ArrayList<>();
        for (TrackInfo trackInfo : getNeedUseTrackInfoList())
            if (trackInfo.isSupportRecite())
                trackInfoList.add(trackInfo);

        return trackInfoList;
    }

    /**
     * TrackInfo.isSupportFollowRead returns true for every track, so this yields the same tracks
     * as getNeedUseTrackInfoList.
     */
    public List<TrackInfo> getNeedUseSupportFollowReadTrackInfoList() {
        List<TrackInfo> trackInfoList = new ArrayList<>();
        for (TrackInfo trackInfo : getNeedUseTrackInfoList())
            if (trackInfo.isSupportFollowRead())
                trackInfoList.add(trackInfo);

        return trackInfoList;
    }

    /**
     * Same merge as the track getter: a fresh list of this page's videos followed by the right
     * page's.
     */
    public List<VideoInfo> getCurrentPageVideoInfo() {
        List<VideoInfo> videoInfoList = new ArrayList<>();
        if (video_info != null) {
            videoInfoList.addAll(video_info);
        }

        BookPage rightBookPage = getRightPage();
        if (rightBookPage != null && rightBookPage.video_info != null) {
            videoInfoList.addAll(rightBookPage.video_info);
        }

        return videoInfoList;
    }

    /**
     * Same merge for control_info.
     */
    public List<ControlInfo> getCurrentPageControlInfo() {
        List<ControlInfo> controlInfoList = new ArrayList<>();
        if (control_info != null) {
            controlInfoList.addAll(control_info);
        }

        BookPage rightBookPage = getRightPage();
        if (rightBookPage != null && rightBookPage.control_info != null) {
            controlInfoList.addAll(rightBookPage.control_info);
        }

        return controlInfoList;
    }

    /**
     * Same merge for energy values; the local name shadows the field, hence the explicit
     * this.energyList.
     */
    public List<TrackEnergy> getCurrentPageTrackEnergy() {
        List<TrackEnergy> energyList = new ArrayList<>();
        if (this.energyList != null) {
            energyList.addAll(this.energyList);
        }

        BookPage rightBookPage = getRightPage();
        if (rightBookPage != null && rightBookPage.energyList != null) {
            energyList.addAll(rightBookPage.energyList);
        }

        return energyList;
    }

    @Nullable
    public BookPage getRightPage() {
        // The stored right page is hidden outside LANDSCAPE, including when screen_mode is null,
        // so every merge helper here falls back to this page alone.
        if (screen_mode == SCREEN_MODE.LANDSCAPE) {
            return rightPage;
        } else {
            return null;
        }
    }

    //不区分屏幕模式，直接返回右页
    public BookPage getLandscapeRightPage() {
        return rightPage;
    }
    /**
     * 占位图页面类型
     */
    public PlaceholderPageType getPlaceholderPageType() {
        return placeholderPageType;
    }

    public void setRightPage(BookPage rightBookPage) {
        this.rightPage = rightBookPage;
    }

    public SCREEN_MODE getScreen_mode() {
        return screen_mode;
    }

    public void setScreen_mode(SCREEN_MODE screen_mode) {
        this.screen_mode = screen_mode;
    }

    public boolean tagHasPreviewFunction() {
        // Substring match, so a tag that carries several labels still matches.
        return tag != null && tag.contains("课前预习单");
    }

    public boolean tagHasReviewFunction() {
        return tag != null && tag.contains("课后复习单");
    }

    /**
     * page_id为负则表示空页
     */
    public boolean isEmptyPage() {
        return page_id < 0;
    }

    public boolean isBookPage() {
        // Any page number makes it a book page. Without one, a page with controls is not a book
        // page, and a page with neither still is.
        if (page_no > 0 || !TextUtils.isEmpty(page_no_v2))
            return true;

        if (control_info != null && control_info.size() != 0)
            return false;

        return true;
    }

    public boolean hasWordList() {
        // True when any control's 对象ID detail equals the word-list id; controls without details
        // return null and do not match.
        if (control_info != null) {
            for (ControlInfo info : control_info) {
                if (TextUtils.equals("英语课本单词表", info.getDetail("对象ID"))) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getStringPageNo() {
        // Prefers page_no_v2, the reverse of BookAudio.getStringPageNo; e.g. page_no 5 and
        // page_no_v2 "5a" gives "5a".
        if (!TextUtils.isEmpty(page_no_v2)) {
            return page_no_v2;
        }

        if (page_no > 0) {
            return String.valueOf(page_no);
        }

        return "";
    }

    public boolean hasLike() {
        if (control_info != null && control_info.size() > 0) {
            for (ControlInfo info : control_info) {
                String controlType;
                String feedbackType;
                // control_type and the 反馈类型 detail are both matched as substrings. The assignments
                // inside the condition let each value be null-checked and then tested with a
                // single lookup.
                if (!TextUtils.isEmpty(controlType = info.control_type)
                        && controlType.contains("交互反馈")
                        && (feedbackType = info.getDetail("反馈类型")) != null
                        && feedbackType.contains("点赞")) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getStringPageId() {
        return String.valueOf(page_id);
    }

    /**
     * 判断是否属于此页面
     * @param page_id 影片所属的page_id
     */
    public boolean findPageByPageId(int page_id) {
        // Checks this page and, only in landscape, the right page.
        BookPage rightBookPage = getRightPage();
        return this.page_id == page_id || (rightBookPage != null && rightBookPage.page_id == page_id);
    }

    @Override
    public boolean equals(Object obj) {
        // Any non-BookPage, including null, is unequal.
        if (!(obj instanceof BookPage))
            return false;

        BookPage that = (BookPage) obj;
        BookPage thatRightPage = that.rightPage;

        // In landscape, this also matches when obj's stored right page has this page's id. It
        // reads that.rightPage directly, so obj's own screen mode is not consulted. hashCode
        // hashes page_id alone.
        if (screen_mode == SCREEN_MODE.LANDSCAPE) {
            return page_id == that.page_id || (thatRightPage != null && page_id == thatRightPage.page_id);
        } else {
            return page_id == that.page_id;
        }
    }

    @Override
    public String toString() {
        return "BookpageBean{" +
                "page_name='" + page_name + '\'' +
                ", page_id=" + page_id +
                ", page_no=" + page_no +
                ", page_no_v2=" + page_no_v2 +
                ", page_url=" + page_url +
                '}';
    }

    public boolean hasContainTrackInfo(TrackInfo trackInfo) {
        // Matches by track_id only, and searches only this page's own list, not the right page's.
        if (trackInfo == null || track_info == null) {
            return false;
        }

        for (TrackInfo info : track_info) {
            if (info.track_id == trackInfo.track_id) {
                return true;
            }
        }

        return false;
    }

    public boolean hasContainVideoInfo(VideoInfo videoInfo) {
        // Same id match, on video_id.
        if (videoInfo == null || video_info == null) {
            return false;
        }

        for (VideoInfo info : video_info) {
            if (info.video_id == videoInfo.video_id) {
                return true;
            }
        }

        return false;
    }

    public boolean hasContainControlInfo(ControlInfo controlInfo) {
        // Same id match, on control_id.
        if (controlInfo == null || control_info == null) {
            return false;
        }

        for (ControlInfo info : control_info) {
            if (info.control_id == controlInfo.control_id) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(page_id);
    }

    /**
     * 获取影片或音频追踪点所在的Bookpage
     *
     * @return BookPage
     */
    public BookPage trackPeggingBookPage(AbsTrack absTrack) {
        // A null track defaults to this page.
        if (absTrack == null)
            return this;

        BookPage rightBookPage = getRightPage();

        // The right page is returned only in landscape when its id equals the track's page_id. In
        // every other case this page is returned, even when this page's id does not match either.
        if (rightBookPage != null && rightBookPage.page_id == absTrack.page_id) {
            return rightBookPage;
        }

        return this;
    }

    /**
     * 影片所在页面是否为左侧页面
     *
     * 横屏逻辑
     *
     * @return 是否为左侧
     */
    public boolean isTrackInfoInLeft(AbsTrack absTrack) {
        // A null track counts as left. Otherwise the track is left unless the landscape right page
        // carries the track's page_id.
        if (absTrack == null)
            return true;

        BookPage rightBookPage = getRightPage();
        return rightBookPage == null || rightBookPage.page_id != absTrack.page_id;
    }

    public void releasePage() {
        // Recurses into the right page only in landscape, so a paired right page in portrait keeps
        // its bitmaps.
        if (getRightPage() != null)
            getRightPage().releasePage();

        if (track_info != null) {
            for (TrackInfo info : track_info) {
                if (info.scaleBitmap != null) {
                    // recycle frees the pixel memory, and nulling the field makes a second release
                    // skip it. Only scaleBitmap is handled; shadowScaleBitmap is left as is.
                    info.scaleBitmap.recycle();
                    info.scaleBitmap = null;
                }
            }
        }

        if (video_info != null) {
            for (VideoInfo info : video_info) {
                if (info.scaleBitmap != null) {
                    info.scaleBitmap.recycle();
                    info.scaleBitmap = null;
                }
            }
        }

        if (control_info != null) {
            for (ControlInfo info : control_info) {
                if (info.scaleBitmap != null) {
                    info.scaleBitmap.recycle();
                    info.scaleBitmap = null;
                }
            }
        }

    }

    /**
     * Keys under which getDakaControlInfo groups controls.
     */
    public enum DakaType {
        DAKA_READ, DAKA_RECITE, DAKA_VIDEO, DAKA_EXERCISE, DAKA_GUAGUALE
    }


    public Map<DakaType, ArrayList<ControlInfo>> getDakaControlInfo(DakaListBean dakaListBean) {
        // Gathers this page's controls and, in landscape, the right page's.
        List<ControlInfo> controlInfoList = new ArrayList<>();
        if (this.control_info != null) {
            controlInfoList.addAll(control_info);
        }

        if (getRightPage() != null && getRightPage().control_info != null) {
            controlInfoList.addAll(getRightPage().control_info);
        }

        // 打卡列表为空时直接返回空结果
        Map<DakaType, ArrayList<ControlInfo>> guanianList = new HashMap<>();

        // A null dakaListBean yields an empty map; apart from this null check, the bean's content
        // is not read here.
        if (dakaListBean == null) {
            return guanianList;
        }

        for (ControlInfo controlInfo : controlInfoList) {
            // Only controls whose 打卡标识 detail equals 必须打卡 are grouped, and their control_type must
            // not be null. The first matching branch wins, so a 嵌入视频 control whose 对象ID is 答案遮罩区
            // goes to DAKA_VIDEO. A key appears in the map only when at least one control falls
            // under it.
            if (controlInfo != null &&
                    controlInfo.getDetail("打卡标识") != null &&
                    "必须打卡".equals(controlInfo.getDetail("打卡标识"))) {
                if (controlInfo.control_type.equals("嵌入视频")) {
                    ArrayList<ControlInfo> list = guanianList.get(DakaType.DAKA_VIDEO);
                    if (list == null) {
                        list = new ArrayList<>();
                        guanianList.put(DakaType.DAKA_VIDEO, list);
                    }

                    list.add(controlInfo);
                } else if (controlInfo.control_type.equals("朗读评测")) {
                    ArrayList<ControlInfo> list = guanianList.get(DakaType.DAKA_READ);
                    if (list == null) {
                        list = new ArrayList<>();
                        guanianList.put(DakaType.DAKA_READ, list);
                    }

                    list.add(controlInfo);
                } else if (controlInfo.control_type.equals("遮罩背诵")) {
                    ArrayList<ControlInfo> list = guanianList.get(DakaType.DAKA_RECITE);
                    if (list == null) {
                        list = new ArrayList<>();
                        guanianList.put(DakaType.DAKA_RECITE, list);
                    }

                    list.add(controlInfo);
                } else if (controlInfo.control_type.equals("外部调用")) {
                    ArrayList<ControlInfo> list = guanianList.get(DakaType.DAKA_EXERCISE);
                    if (list == null) {
                        list = new ArrayList<>();
                        guanianList.put(DakaType.DAKA_EXERCISE, list);
                    }

                    list.add(controlInfo);
                } else if ("答案遮罩区".equals(controlInfo.getDetail("对象ID"))) {
                    ArrayList<ControlInfo> list = guanianList.get(DakaType.DAKA_GUAGUALE);
                    if (list == null) {
                        list = new ArrayList<>();
                        guanianList.put(DakaType.DAKA_GUAGUALE, list);
                    }

                    list.add(controlInfo);
                }
            }
        }

        return guanianList;
    }

    /**
     * Every constructor leaves screen_mode null, so the page acts as single until setScreen_mode
     * sets LANDSCAPE.
     */
    public BookPage(int page_id){
        this.page_id = page_id;
    }


    public BookPage(int page_id, PlaceholderPageType placeholderPageType) {
        this.page_id = page_id;
        this.placeholderPageType = placeholderPageType;
    }

    /**
     * pageUrl is stored in page_url_source, not page_url.
     */
    public BookPage(int page_id, PlaceholderPageType placeholderPageType, String pageUrl) {
        this.page_id = page_id;
        this.placeholderPageType = placeholderPageType;
        this.page_url_source = pageUrl;
    }

    public BookPage(){

    }
}
