package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;

import com.garronex.leancloud.LCObserver;

/**
 * Parcelled as the AVObject's JSON string, so the object is rebuilt from that text on the other
 * side.
 */
public class TopicData implements Parcelable {
    AVObject topic;

    public TopicData() {
        // The AVObject is created without a class name.
        this.topic = new AVObject();
    }

    public TopicData(AVObject avObject) {
        this.topic = avObject;
    }

    protected TopicData(Parcel in) {
        // Must read exactly the one string written in writeToParcel; changing either side alone
        // breaks unparcelling.
        this.topic = AVObject.parseAVObject(in.readString());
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

    public TopicData setTopicName(String TopicName) {
        topic.put("topicName",TopicName);
        return this;
    }

    public String getTopicImgUrl() {
        // Throws NullPointerException when no cover file is set.
        return topic.getAVFile("cover").getUrl();
    }

    public TopicData setTopicImg(AVFile avFile) {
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

    public void save(LCObserver<AVObject> observer) {
        topic.saveInBackground().subscribe(observer);
    }
}
