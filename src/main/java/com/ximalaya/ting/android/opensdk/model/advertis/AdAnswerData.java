/*
 * Holds a questionnaire ad: feedback-page fields (image, link, deep link, click type, show and
 * click tracking URLs), a participant count, and a list of answer options as nested AnswersBean
 * objects. Objects are filled through setters or rebuilt from a Parcel by CREATOR, which calls the
 * Parcel constructor. That constructor must read fields in exactly the order writeToParcel writes
 * them, because a Parcel has no field names. The answers list is written and read element by
 * element through AnswersBean's own writeToParcel, Parcel constructor and CREATOR, so the two
 * classes' layouts nest inside one stream.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description: 问卷广告 AdAnswerData
 */
public class AdAnswerData implements Parcelable {

    /**
     * answers : [{"answer":"题目1 选项1","rate":30,"answerCode":1,"answerLink":"标准答案跳转链接地址","answerClickStatUrls":["标准答案点击监测地址"],"answerClickType":3,"answerDeepLink":"Deeplink 地址"}]
     * feedbackImage : 反馈页跳转地址
     * participants : 2779685
     * feedbackClickType : 3
     * feedbackDeepLink : Deeplink 地址
     * feedbackShowStatUrls : ["反馈页曝光监测地址"]
     * feedbackClickStatUrls : ["反馈页点击监测地址"]
     */

    private int participants;
    private int feedbackClickType;
    private String feedbackDeepLink;
    private String feedbackImage;
    private String feedbackLink;
    /**
     * Parceled with writeStringList, which also records a null list, so a null here comes back as
     * null rather than as an empty list.
     */
    private List<String> feedbackShowStatUrls;
    private List<String> feedbackClickStatUrls;
    /**
     * Each element is written by AnswersBean.writeToParcel and rebuilt by AnswersBean.CREATOR, so
     * changing AnswersBean's layout changes this class's parcel too.
     */
    private List<AnswersBean> answers;

    public AdAnswerData(){}

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public List<String> getFeedbackClickStatUrls() {
        return feedbackClickStatUrls;
    }


    public int getFeedbackClickType() {
        return feedbackClickType;
    }


    public String getFeedbackDeepLink() {
        return feedbackDeepLink;
    }


    public String getFeedbackImage() {
        return feedbackImage;
    }

    public String getFeedbackLink() {
        return feedbackLink;
    }


    public List<String> getFeedbackShowStatUrls() {
        return feedbackShowStatUrls;
    }


    public int getParticipants() {
        return participants;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    public void setFeedbackClickStatUrls(List<String> feedbackClickStatUrls) {
        this.feedbackClickStatUrls = feedbackClickStatUrls;
    }

    public void setFeedbackClickType(int feedbackClickType) {
        this.feedbackClickType = feedbackClickType;
    }

    public void setFeedbackDeepLink(String feedbackDeepLink) {
        this.feedbackDeepLink = feedbackDeepLink;
    }

    public void setFeedbackImage(String feedbackImage) {
        this.feedbackImage = feedbackImage;
    }

    public void setFeedbackLink(String feedbackLink) {
        this.feedbackLink = feedbackLink;
    }

    public void setFeedbackShowStatUrls(List<String> feedbackShowStatUrls) {
        this.feedbackShowStatUrls = feedbackShowStatUrls;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order: feedbackImage, participants, feedbackClickType, feedbackDeepLink,
        // the two URL lists, answers, feedbackLink. This is not the field declaration order, and
        // the Parcel constructor below depends on it.
        dest.writeString(this.feedbackImage);
        dest.writeInt(this.participants);
        dest.writeInt(this.feedbackClickType);
        dest.writeString(this.feedbackDeepLink);
        dest.writeStringList(this.feedbackShowStatUrls);
        dest.writeStringList(this.feedbackClickStatUrls);
        dest.writeTypedList(this.answers);
        // feedbackLink comes after the answers list, so the reader must consume the whole list
        // before reading it. A new field should be appended after this line here and in the
        // constructor.
        dest.writeString(this.feedbackLink);
    }

    /**
     * Mirrors writeToParcel step for step. Reading one value out of order shifts every later read,
     * so the ints and strings would land in the wrong fields or the read would fail.
     */
    public AdAnswerData(Parcel in) {
        this.feedbackImage = in.readString();
        this.participants = in.readInt();
        this.feedbackClickType = in.readInt();
        this.feedbackDeepLink = in.readString();
        this.feedbackShowStatUrls = in.createStringArrayList();
        this.feedbackClickStatUrls = in.createStringArrayList();
        // The count written by writeTypedList decides how many AnswersBean objects are built. For
        // example, a written count of 2 makes two createFromParcel calls, each consuming one
        // answer's seven values.
        this.answers = in.createTypedArrayList(AnswersBean.CREATOR);
        this.feedbackLink = in.readString();
    }

    /**
     * Used by the Parcelable machinery and by any outer class that reads this one as a typed
     * object. newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<AdAnswerData> CREATOR = new Creator<AdAnswerData>() {
        @Override
        public AdAnswerData createFromParcel(Parcel source) {
            return new AdAnswerData(source);
        }

        @Override
        public AdAnswerData[] newArray(int size) {
            return new AdAnswerData[size];
        }
    };

    /**
     * One answer option: its text, a rate and code as ints, a jump link, a deep link, a click
     * type, and click tracking URLs. It is parceled in its own fixed order so that AdAnswerData
     * can embed a list of them.
     */
    public static class AnswersBean implements Parcelable {
        /**
         * answer : 题目1 选项1
         * rate : 30
         * answerCode : 1
         * answerLink : 标准答案跳转链接地址
         * answerClickStatUrls : ["标准答案点击监测地址"]
         * answerClickType : 3
         * answerDeepLink : Deeplink 地址
         */

        private String answer;
        private int rate;
        private int answerCode;
        private String answerLink;
        private List<String> answerClickStatUrls;
        private int answerClickType;
        private String answerDeepLink;


        public String getAnswer() {
            return answer;
        }

        public List<String> getAnswerClickStatUrls() {
            return answerClickStatUrls;
        }


        public int getAnswerClickType() {
            return answerClickType;
        }


        public int getAnswerCode() {
            return answerCode;
        }


        public String getAnswerDeepLink() {
            return answerDeepLink;
        }

        public String getAnswerLink() {
            return answerLink;
        }


        public int getRate() {
            return rate;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setAnswerClickStatUrls(List<String> answerClickStatUrls) {
            this.answerClickStatUrls = answerClickStatUrls;
        }

        public void setAnswerClickType(int answerClickType) {
            this.answerClickType = answerClickType;
        }

        public void setAnswerCode(int answerCode) {
            this.answerCode = answerCode;
        }

        public void setAnswerDeepLink(String answerDeepLink) {
            this.answerDeepLink = answerDeepLink;
        }

        public void setAnswerLink(String answerLink) {
            this.answerLink = answerLink;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: answer, rate, answerCode, answerLink, answerClickStatUrls, answerClickType,
            // answerDeepLink; the constructor below reads in the same sequence.
            dest.writeString(this.answer);
            dest.writeInt(this.rate);
            dest.writeInt(this.answerCode);
            dest.writeString(this.answerLink);
            dest.writeStringList(this.answerClickStatUrls);
            dest.writeInt(this.answerClickType);
            dest.writeString(this.answerDeepLink);
        }

        /**
         * Needed for building instances through setters, since the only other constructor consumes
         * a Parcel.
         */
        public AnswersBean() {
        }

        public AnswersBean(Parcel in) {
            this.answer = in.readString();
            this.rate = in.readInt();
            this.answerCode = in.readInt();
            this.answerLink = in.readString();
            // The URL list sits between two ints, so its length prefix must be read here before
            // answerClickType.
            this.answerClickStatUrls = in.createStringArrayList();
            this.answerClickType = in.readInt();
            this.answerDeepLink = in.readString();
        }

        public static final Parcelable.Creator<AnswersBean> CREATOR = new Parcelable.Creator<AnswersBean>() {
            @Override
            public AnswersBean createFromParcel(Parcel source) {
                return new AnswersBean(source);
            }

            @Override
            public AnswersBean[] newArray(int size) {
                return new AnswersBean[size];
            }
        };
    }
}
