// Stand-in for material-help-tutorial's TutorialItem (za.co.riggaroo.materialhelptutorial): one tutorial page's data.
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {
    private final String title;
    private final String subTitle;
    private final int backgroundColorRes;
    private final int imageRes;

    public TutorialItem(String title, String subTitle, int backgroundColorRes, int imageRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.backgroundColorRes = backgroundColorRes;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    // A colour resource id.
    public int getBackgroundColor() {
        return backgroundColorRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeInt(backgroundColorRes);
        dest.writeInt(imageRes);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
