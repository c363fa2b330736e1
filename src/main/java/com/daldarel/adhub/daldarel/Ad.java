/*
 * Holds one ad: display text, image and video addresses, tracking URLs, an orientation flag and
 * the local path of its downloaded video. It is Parcelable so the activities can receive it as an
 * intent extra. The Parcel constructor and writeToParcel must list the fields in the same order
 * and with the same types, or the fields come back shifted. clearVideo deletes the downloaded file
 * and leaves the fields unchanged.
 */
package com.daldarel.adhub.daldarel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.daldarel.adhub.util.FileUtil;

@Keep
public class Ad implements Parcelable, Cloneable {

    public int id;
    public String ad_status;
    public String ad_type;
    public String ad_title;
    public String ad_descr;
    public String ad_cta;
    public String ad_img;
    public String ad_date_add;
    public String ad_img_icon;
    public String ad_click_url;
    public String ad_package;
    public String ad_country;
    public String ad_minimun_version;
    public String ad_target_position;
    public String ad_impression_track_url;
    public String ad_click_track_url;
    public String ad_video;
    public String ad_video_img;
    public String w_h;
    /**
     * RewardVideoActivity picks portrait only when this equals VIDEO_SIZE_320_480; every other
     * value gives landscape.
     */
    public int screen;
    /**
     * Local path of the downloaded video. FloatingVideo and RewardVideoActivity parse it as a URI,
     * and clearVideo deletes the file.
     */
    public String videoPath;

    /**
     * 值为1,是vertical屏,值为0,是horizontal屏
     */
    public static final int VIDEO_SIZE_320_480 = 1;
    public static final int VIDEO_SIZE_1280_720 = 0;

    /**
     * 清除广告数据,主要是删除获取的广告视频文件
     */
    public void clearVideo() {
        // The field keeps the old path afterwards. FloatingVideo calls this after it removes its
        // window, so a file already shown is not reused.
        FileUtil.deleteFile(videoPath);
    }


    /**
     * Reads in the exact order writeToParcel writes: one int, eighteen strings, one int, one
     * string. A new field must be added at the same position in both methods.
     */
    protected Ad(Parcel in) {

        id = in.readInt();
        ad_status = in.readString();
        ad_type = in.readString();
        ad_title = in.readString();
        ad_descr = in.readString();
        ad_cta = in.readString();
        ad_img = in.readString();
        ad_date_add = in.readString();
        ad_img_icon = in.readString();
        ad_click_url = in.readString();
        ad_package = in.readString();
        ad_country = in.readString();
        ad_minimun_version = in.readString();
        ad_target_position = in.readString();
        ad_impression_track_url = in.readString();
        ad_click_track_url = in.readString();
        ad_video = in.readString();
        ad_video_img = in.readString();
        w_h = in.readString();
        screen = in.readInt();
        videoPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(ad_status);
        dest.writeString(ad_type);
        dest.writeString(ad_title);
        dest.writeString(ad_descr);
        dest.writeString(ad_cta);
        dest.writeString(ad_img);
        dest.writeString(ad_date_add);
        dest.writeString(ad_img_icon);
        dest.writeString(ad_click_url);
        dest.writeString(ad_package);
        dest.writeString(ad_country);
        dest.writeString(ad_minimun_version);
        dest.writeString(ad_target_position);
        dest.writeString(ad_impression_track_url);
        dest.writeString(ad_click_track_url);
        dest.writeString(ad_video);
        dest.writeString(ad_video_img);
        dest.writeString(w_h);
        dest.writeInt(screen);
        dest.writeString(videoPath);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable requires this field; getParcelableExtra uses it to rebuild an Ad from an intent.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator() {
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field, so the String fields are shared between copies. Strings
        // cannot change.
        return super.clone();
    }

}
