/*
 * Holds one sticker's file name, emoji list and size, and can be passed through a Parcel.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerItem implements Parcelable {
    public final String fileName;
    public final List<String> emojis;
    /**
     * The public constructor does not set size, so it stays 0 until assigned.
     * StickerPack.setStickers sums these values.
     */
    public long size;

    public StickerItem(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: string, string list, then long.
     */
    protected StickerItem(Parcel in) {
        this.fileName = in.readString();
        this.emojis = in.createStringArrayList();
        this.size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.fileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            return new StickerItem(in);
        }

        @Override
        public StickerItem[] newArray(int size) {
            return new StickerItem[size];
        }
    };
}
