package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;

import com.garronex.leancloud.LCObserver;

/**
 * Parcelled as the LCObject's JSON string, so the object is rebuilt from that text on the other
 * side.
 */
public class TopicData implements Parcelable {
    LCObject topic;

    public TopicData() {
        // The LCObject is created without a class name.
        this.topic = new LCObject();
    }

    public TopicData(LCObject avObject) {
        this.topic = avObject;
    }

    protected TopicData(Parcel in) {
        // Must read exactly the one string written in writeToParcel; changing either side alone
        // breaks unparcelling.
        this.topic = LCObject.parseLCObject(in.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(topic.toJSONString());
    }

    public static final Creator<TopicData> CREATOR = new Creator<TopicData>() {
        @Override
        public TopicData createFromParcel(Parcel in) {
            return new TopicData(in);
        }

        @Override
        public TopicData[] newArray(int size) {
            return new TopicData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTopicName() {
        return topic.getString("topicName");
    }

    public TopicData setTopicName(String topicName) {
        topic.put("topicName",topicName);
        return this;
    }

    public String getTopicImgUrl() {
        // null when no cover file is set (the image loaders then show their default).
        return topic.getLCFile("cover") == null ? null : topic.getLCFile("cover").getUrl();
    }

    public TopicData setTopicImg(LCFile avFile) {
        topic.put("cover", avFile);
        return this;
    }

    public int getTopicCount() {
        return topic.getInt("count");
    }

    /**
     * Only the sign of incVal matters: 5 adds 1, while 0 or -3 subtracts 1.
     */
    public TopicData updateTopicCount(int incVal) {
        topic.increment("count", incVal > 0 ? 1 : -1);
        return this;
    }

    public void save(LCObserver<LCObject> observer) {
        topic.saveInBackground().subscribe(observer);
    }
}
