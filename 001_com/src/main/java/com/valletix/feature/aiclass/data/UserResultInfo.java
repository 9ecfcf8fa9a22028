/*
 * Parcelable per-user result that can be passed between Android components; identity is the pair
 * of user id and group id, not name or score.
 */
package com.valletix.feature.aiclass.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每一个用户的答题结果
 */
public class UserResultInfo implements Parcelable {
    public String headImage;
    public String userName;
    public long score;
    public long consumeTime;
    public boolean me;
    public int result;
    public long groupId;
    public long user_id;

    @Override
    public String toString() {
        // Prints only the user name, so logs omit score and ids.
        return "userName='" + userName;
    }

    public UserResultInfo() {
    }

    public static final Creator<UserResultInfo> CREATOR = new Creator<UserResultInfo>() {
        @Override
        public UserResultInfo createFromParcel(Parcel in) {
            return new UserResultInfo(in);
        }

        @Override
        public UserResultInfo[] newArray(int size) {
            return new UserResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; score goes
        // after groupId, not in field order.
        dest.writeString(headImage);
        dest.writeString(userName);
        dest.writeLong(consumeTime);
        // The boolean travels as one byte, 1 or 0, and reads back true for any nonzero byte.
        dest.writeByte((byte) (me ? 1 : 0));
        dest.writeInt(result);
        dest.writeLong(groupId);
        dest.writeLong(score);
        dest.writeLong(user_id);
    }

    protected UserResultInfo(Parcel in) {
        headImage = in.readString();
        userName  = in.readString();
        consumeTime = in.readLong();
        me = in.readByte() != 0;
        result = in.readInt();
        groupId =in.readLong();
        score = in.readLong();
        user_id = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UserResultInfo)) return false;
        UserResultInfo userResultInfo = (UserResultInfo) obj;
        // Equal when user_id and groupId both match, whatever the names, scores or times.
        return user_id == userResultInfo.user_id && groupId == userResultInfo.groupId;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by xoring its halves, then combines them; e.g. user_id 5 and
        // groupId 2 give 31*5+2 = 157.
        return 31 * (int) (user_id ^ (user_id >>> 32)) + (int) (groupId ^ (groupId >>> 32));
    }
}
