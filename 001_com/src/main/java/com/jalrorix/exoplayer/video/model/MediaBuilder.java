/*
 * Carries the settings for one video playback: the source address, title and thumbnail, start
 * position, control visibility flags, orientation behaviour, quality list and several attached
 * data objects. Callers fill the nested Builder through chained setters and call build(), whose
 * private constructor copies each builder field onto the public fields of the result. The object
 * can also be passed as a Parcelable, but only some of its fields are written and read. The Parcel
 * constructor, writeToParcel and readFromParcel must keep one identical field order for that to
 * work.
 */
package com.jalrorix.exoplayer.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletix.BiConsumer;
import com.valletix.common.data.ExperienceData;
import com.valletix.common.data.IntensiveCourseData;
import com.valletix.common.data.Interrupt;
import com.valletix.common.data.VideoTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are public and mutable, so code holding an instance can change them after build();
 * only showSpeed is private and goes through isShowSpeed and setShowSpeed.
 */
public class MediaBuilder implements Parcelable {

    public String title;//控制栏标题
    public String uri;
    public String thumbnail;
    public int duration;
    public long size;
    public boolean canSave;
    public int heartNum;
    public boolean showLock;
    public boolean isAlwaysFullScreen;
    public String logo;
    public int type;
    /**
     * Initialized to true here, and this value survives unparceling because the Parcel constructor
     * never reads it; instances from build() take the Builder's value, whose default is also true.
     */
    public boolean exitFullScreenShowSystemBar = true;
    public boolean isBookPadLandscape;
    public VideoTrackInfo trackModel;
    public BiConsumer<Long, Long> progressListener;
    /**
     * Stays true only for instances made from a Parcel, since that path leaves it untouched; the
     * Builder's own field defaults to false, so build() yields false unless
     * isAutoOrientation(true) is called.
     */
    public boolean isAutoOrientation = true;
    /**
     * Sent through the Parcel as an int between the autoPlay byte and the title string.
     */
    public int seekTime;//指定开始播放的时间点
    /**
     * Not parceled, so it is null on a copy created from a Parcel; from build() it holds the same
     * list reference the Builder was given.
     */
    public List<List<Double>> actualProgress;//实际观看的进度分析折线图
    public boolean isHideFullscreenIcon;
    public String fixKey;
    public boolean showTitle;
    public boolean mute_play;
    public boolean autoPlay;
    /**
     * Not parceled, so it reads 0.0 after unparceling; from build() it is 0.0 unless setSpeed was
     * called.
     */
    public double speed;
    public IntensiveCourseData courseData;
    private boolean showSpeed;
    public int renderType;
    public boolean showChooseLesson;//是否显示选课程按钮
    public boolean isAlwaysLandscape;//是否一直保持横屏状态，无论手机如何旋转屏幕，播放器始终保持横屏全屏播放
    public String chooseLessonTitle;//选课程按钮的标题
    public int chooseLessonDrawable;//选课程按钮的图标
    public boolean showHD;
    /**
     * Written with writeStringList and read back with createStringArrayList, so a null list comes
     * back null and an empty list comes back empty.
     */
    public ArrayList<String> hdList;
    public boolean showScreenCapture;
    public boolean showExercise;
    public Interrupt interrupt;
    public ExperienceData experienceData;
    public boolean hasVideoBg;

    /**
     * Reads fields in exactly the order writeToParcel writes them: two flag bytes, seekTime, then
     * the strings title, uri and thumbnail, and so on down to hdList. Swapping any two reads
     * misaligns every later value, for example reading an int where a string was written. Fields
     * that are never written, such as speed, trackModel, courseData, interrupt, experienceData,
     * progressListener and hasVideoBg, keep their Java defaults or field initializers.
     */
    protected MediaBuilder(Parcel in) {
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte is read
        // back as true.
        mute_play = in.readByte() != 0;
        autoPlay = in.readByte() != 0;
        seekTime = in.readInt();
        title = in.readString();
        uri = in.readString();
        thumbnail = in.readString();
        duration = in.readInt();
        size = in.readLong();
        canSave = in.readByte() != 0;
        heartNum = in.readInt();
        showLock = in.readByte() != 0;
        logo = in.readString();
        type = in.readInt();
        showTitle = in.readByte() != 0;
        showSpeed = in.readByte() != 0;
        showScreenCapture = in.readByte() != 0;
        showChooseLesson = in.readByte() != 0;
        showExercise = in.readByte() != 0;
        chooseLessonDrawable = in.readInt();
        chooseLessonTitle = in.readString();
        showHD = in.readByte() != 0;
        renderType = in.readInt();
        hdList = in.createStringArrayList();
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel; newArray only allocates an
     * array of nulls of the requested length.
     */
    public static final Creator<MediaBuilder> CREATOR = new Creator<MediaBuilder>() {
        @Override
        public MediaBuilder createFromParcel(Parcel in) {
            return new MediaBuilder(in);
        }

        @Override
        public MediaBuilder[] newArray(int size) {
            return new MediaBuilder[size];
        }
    };

    /**
     * Copies every Builder field by plain assignment, so hdList, actualProgress and the data
     * objects are shared with the Builder, not copied. Later changes to those lists through either
     * side are visible to both, and two build() calls on one Builder share them too. The Builder
     * field interruptData lands in interrupt.
     */
    private MediaBuilder(Builder builder) {
        mute_play = builder.mute_play;
        autoPlay = builder.autoPlay;
        speed = builder.speed;
        exitFullScreenShowSystemBar = builder.exitFullScreenShowSystemBar;
        isBookPadLandscape = builder.isBookPadLandscape;
        isAutoOrientation = builder.isAutoOrientation;
        seekTime = builder.seekTime;
        actualProgress = builder.actualProgress;
        title = builder.title;
        uri = builder.uri;
        thumbnail = builder.thumbnail;
        duration = builder.duration;
        size = builder.size;
        canSave = builder.canSave;
        heartNum = builder.heartNum;
        showLock = builder.showLock;
        isAlwaysFullScreen = builder.isAlwaysFullScreen;
        logo = builder.logo;
        type = builder.type;
        isHideFullscreenIcon = builder.isHideFullscreenIcon;
        fixKey = builder.fixKey;
        trackModel = builder.trackModel;
        showTitle = builder.showTitle;
        courseData = builder.courseData;
        interrupt = builder.interruptData;
        showSpeed = builder.showSpeed;
        renderType = builder.renderType;
        showChooseLesson = builder.showChooseLesson;
        isAlwaysLandscape = builder.isAlwaysLandscape;
        chooseLessonDrawable = builder.chooseLessonDrawable;
        chooseLessonTitle = builder.chooseLessonTitle;
        showHD = builder.showHD;
        showScreenCapture = builder.showScreenCapture;
        hdList = builder.hdList;
        showExercise = builder.showExercise;
        progressListener = builder.progressListener;
        experienceData = builder.experienceData;
        hasVideoBg = builder.hasVideoBg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mute_play ? 1 : 0));
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeInt(seekTime);
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeString(thumbnail);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeByte((byte) (canSave ? 1 : 0));
        dest.writeInt(heartNum);
        dest.writeByte((byte) (showLock ? 1 : 0));
        dest.writeString(logo);
        dest.writeInt(type);
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeByte((byte) (showSpeed ? 1 : 0));
        dest.writeByte((byte) (showScreenCapture ? 1 : 0));
        dest.writeByte((byte) (showChooseLesson ? 1 : 0));
        dest.writeByte((byte) (showExercise ? 1 : 0));
        dest.writeInt(chooseLessonDrawable);
        dest.writeString(chooseLessonTitle);
        dest.writeByte((byte) (showHD ? 1 : 0));
        dest.writeInt(renderType);
        // Written last, matching both readers, which consume hdList last.
        dest.writeStringList(hdList);
    }

    /**
     * Overwrites this instance's parcelable fields in place, repeating the constructor's read
     * sequence, so the Parcel's read position must sit at the start of data that writeToParcel
     * produced. Fields outside the parcelable set keep their current values and are not reset.
     */
    public void readFromParcel(Parcel dest) {
        mute_play = dest.readByte() != 0;
        autoPlay = dest.readByte() != 0;
        seekTime = dest.readInt();
        title = dest.readString();
        uri = dest.readString();
        thumbnail = dest.readString();
        duration = dest.readInt();
        size = dest.readLong();
        canSave = dest.readByte() != 0;
        heartNum = dest.readInt();
        showLock = dest.readByte() != 0;
        logo = dest.readString();
        type = dest.readInt();
        showTitle = dest.readByte() != 0;
        showSpeed = dest.readByte() != 0;
        showScreenCapture = dest.readByte() != 0;
        showChooseLesson = dest.readByte() != 0;
        showExercise = dest.readByte() != 0;
        chooseLessonDrawable = dest.readInt();
        chooseLessonTitle = dest.readString();
        showHD = dest.readByte() != 0;
        renderType = dest.readInt();
        hdList = dest.createStringArrayList();
    }

    /**
     * Unlike the fields around it, showSpeed is private, so this getter and setShowSpeed are the
     * only way outside code reads or changes it after build.
     */
    public boolean isShowSpeed() {
        return showSpeed;
    }

    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
    }

    /**
     * Collects settings through chained setters that each return the same Builder, then build()
     * hands them to the private MediaBuilder constructor. Unset fields fall back to the defaults
     * declared below. The Builder stays usable after build(), and each call returns a new
     * MediaBuilder.
     */
    public static class Builder {

        private String title;//控制栏标题
        private String uri;
        private String thumbnail;
        private int duration;
        private long size;
        private boolean canSave;
        private int heartNum;
        /**
         * Defaults differ by field: the lock, title and speed controls are on unless switched off,
         * while HD choice, the lesson picker, screen capture and exercise are off.
         */
        private boolean showLock = true;
        private boolean isAlwaysFullScreen = false;//视频播放时是否一直保持全屏
        private String logo;
        private int type;
        private boolean exitFullScreenShowSystemBar = true;
        private boolean isBookPadLandscape;
        /**
         * No initializer, so false by default, unlike the true default on the outer field.
         */
        private boolean isAutoOrientation;
        private int seekTime;//指定开始播放的时间点
        private List<List<Double>> actualProgress;//实际观看的进度分析折线图
        private boolean isHideFullscreenIcon;
        private String fixKey;
        private boolean showTitle = true;
        private boolean mute_play;
        private boolean autoPlay;
        private double speed;
        private VideoTrackInfo trackModel;
        private boolean showSpeed = true;
        private int renderType;
        private IntensiveCourseData courseData;
        private Interrupt interruptData;
        private boolean showHD = false;//是否可以选择高清普清播放
        private boolean showChooseLesson = false;//是否显示选课程按钮
        private boolean isAlwaysLandscape = false;//是否一直保持横屏状态，无论手机如何旋转屏幕，播放器始终保持横屏全屏播放
        /**
         * Default button title used when setChooseLessonTitle is never called; passing null
         * replaces it with null, which is then parceled as a null string.
         */
        private String chooseLessonTitle = "选课";//选课程按钮的标题
        private int chooseLessonDrawable = 0;//选课程按钮的图标
        private boolean showScreenCapture = false;
        /**
         * Starts as an empty list, so build() without sethdList gives a non-null, empty hdList.
         */
        private ArrayList<String> hdList = new ArrayList<>();
        private boolean showExercise = false;
        private ExperienceData experienceData;
        /**
         * Public unlike the other Builder fields, so it can be assigned directly as well as
         * through setProgressListener.
         */
        public BiConsumer<Long, Long> progressListener;
        private boolean hasVideoBg;

        public Builder setHasVideoBg(boolean hasVideoBg) {
            this.hasVideoBg = hasVideoBg;
            return this;
        }

        public Builder setShowExercise(boolean showExercise) {
            this.showExercise = showExercise;
            return this;
        }

        /**
         * Stores the given list itself, not a copy; passing null replaces the empty default with
         * null.
         */
        public Builder sethdList(ArrayList<String> list) {
            hdList = list;
            return this;
        }

        public Builder setChooseLessonTitle(String chooseLessonTitle) {
            this.chooseLessonTitle = chooseLessonTitle;
            return this;
        }

        public Builder setChooseLessonDrawable(int chooseLessonDrawable) {
            this.chooseLessonDrawable = chooseLessonDrawable;
            return this;
        }

        public Builder setShowScreenCapture(boolean showScreenCapture) {
            this.showScreenCapture = showScreenCapture;
            return this;
        }

        public Builder setShowChooseLesson(boolean showChooseLesson) {
            this.showChooseLesson = showChooseLesson;
            return this;
        }

        public Builder setAlwaysLandscape(boolean alwaysLandscape) {
            isAlwaysLandscape = alwaysLandscape;
            return this;
        }

        public Builder setShowHD(boolean showHD) {
            this.showHD = showHD;
            return this;
        }

        public Builder setShowSpeed(boolean showSpeed) {
            this.showSpeed = showSpeed;
            return this;
        }

        public Builder setCourseData(IntensiveCourseData courseData) {
            this.courseData = courseData;
            return this;
        }

        public Builder setInterruptData(Interrupt interruptData) {
            this.interruptData = interruptData;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setMute_play(boolean mute_play) {
            this.mute_play = mute_play;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setSpeed(double speed) {
            this.speed = speed;
            return this;
        }

        public Builder setExitFullScreenShowSystemBar(boolean exitFullScreenShowSystemBar) {
            this.exitFullScreenShowSystemBar = exitFullScreenShowSystemBar;
            return this;
        }

        /**
         * This setter and isAutoOrientation drop the set prefix used by the others but behave the
         * same way, storing the flag and returning this.
         */
        public Builder isBookPadLandscape(boolean isBookPadLandscape) {
            this.isBookPadLandscape = isBookPadLandscape;
            return this;
        }

        public Builder isAutoOrientation(boolean isAutoOrientation) {
            this.isAutoOrientation = isAutoOrientation;
            return this;
        }

        public Builder setSeekTime(int seekTime) {
            this.seekTime = seekTime;
            return this;
        }

        public Builder setActualProgress(List<List<Double>> actualProgress) {
            this.actualProgress = actualProgress;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setCanSave(boolean canSave) {
            this.canSave = canSave;
            return this;
        }

        public Builder setHeartNum(int heartNum) {
            this.heartNum = heartNum;
            return this;
        }

        public Builder setShowLock(boolean showLock) {
            this.showLock = showLock;
            return this;
        }

        public Builder setAlwaysFullScreen(boolean alwaysFullScreen) {
            isAlwaysFullScreen = alwaysFullScreen;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder setFixKey(String fixKey) {
            this.fixKey = fixKey;
            return this;
        }

        public Builder setHideFullscreenIcon(boolean isHideFullscreenIcon) {
            this.isHideFullscreenIcon = isHideFullscreenIcon;
            return this;
        }

        public Builder setVideoDataTrackInfo(VideoTrackInfo videoDataTrackInfo) {
            this.trackModel = videoDataTrackInfo;
            return this;
        }

        /**
         * The listener is kept only on built objects; it is not written to a Parcel, so an
         * unparceled copy has a null progressListener.
         */
        public Builder setProgressListener(BiConsumer<Long, Long> listener) {
            progressListener = listener;
            return this;
        }

        public Builder setExperienceData(ExperienceData experienceData) {
            this.experienceData = experienceData;
            return this;
        }

        /**
         * Each call creates a new MediaBuilder from the current Builder state; no field is
         * validated, so a missing uri or title stays null.
         */
        public MediaBuilder build() {
            return new MediaBuilder(this);
        }
    }
}
