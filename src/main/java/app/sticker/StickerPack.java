package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds a sticker pack's metadata, its sticker list and their summed size. The whole object is
 * written to and read from a Parcel in one fixed field order, which both methods must keep the
 * same.
 */
public class StickerPack implements Parcelable {

    public final String identifier;
    public final String name;
    public final String publisher;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public final String trayImageFile;
    public final boolean animated;

    /**
     * androidPlayStoreLink, isWhitelisted and imageDataVersion are not set by the constructor and
     * are assigned later by callers.
     */
    public String androidPlayStoreLink;
    public final String iosAppStoreLink;
    public boolean isWhitelisted;
    public String imageDataVersion;
    public List<StickerItem> stickers;

    /**
     * Kept equal to the sum of sticker sizes only when the list is set through setStickers.
     */
    public long totalSize;

    /**
     * The constructor leaves stickers null, totalSize 0, androidPlayStoreLink and imageDataVersion
     * null, and isWhitelisted false.
     */
    public StickerPack(String identifier, String name, String publisher, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, String trayImageFile, String iosAppStoreLink, boolean animated) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.trayImageFile = trayImageFile;
        this.iosAppStoreLink = iosAppStoreLink;
        this.animated = animated;
    }

    /**
     * The read order follows writeToParcel, not the constructor's argument order. For example,
     * imageDataVersion is read ninth, and iosAppStoreLink and animated come last.
     */
    protected StickerPack(Parcel in) {
        this.identifier = in.readString();
        this.name = in.readString();
        this.publisher = in.readString();
        this.publisherEmail = in.readString();
        this.publisherWebsite = in.readString();
        this.privacyPolicyWebsite = in.readString();
        this.licenseAgreementWebsite = in.readString();
        this.trayImageFile = in.readString();
        this.imageDataVersion = in.readString();
        // Each sticker is rebuilt through StickerItem.CREATOR, so StickerItem's own parcel order
        // applies inside this list.
        this.stickers = in.createTypedArrayList(StickerItem.CREATOR);
        this.totalSize = in.readLong();
        this.androidPlayStoreLink = in.readString();
        // Booleans are stored as one byte, and any nonzero byte reads as true.
        this.isWhitelisted = in.readByte() != 0;
        this.iosAppStoreLink = in.readString();
        this.animated = in.readByte() != 0;
    }

    /**
     * Recomputes totalSize from scratch. For example, stickers of size 100 and 250 give 350. A
     * null list throws here.
     */
    public void setStickers(List<StickerItem> stickers) {
        this.stickers = stickers;
        this.totalSize = 0;
        for (StickerItem sticker : stickers) {
            this.totalSize += sticker.size;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.identifier);
        parcel.writeString(this.name);
        parcel.writeString(this.publisher);
        parcel.writeString(this.publisherEmail);
        parcel.writeString(this.publisherWebsite);
        parcel.writeString(this.privacyPolicyWebsite);
        parcel.writeString(this.licenseAgreementWebsite);
        parcel.writeString(this.trayImageFile);
        parcel.writeString(this.imageDataVersion);
        // Pairs with createTypedArrayList in the Parcel constructor. Changing either one alone
        // would shift every field read after it.
        parcel.writeTypedList(this.stickers);
        parcel.writeLong(this.totalSize);
        parcel.writeString(this.androidPlayStoreLink);
        // Written as 1 or 0 to match the nonzero test on read.
        parcel.writeByte(this.isWhitelisted ? (byte) 1 : 0);
        parcel.writeString(this.iosAppStoreLink);
        parcel.writeByte(this.animated ? (byte) 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
