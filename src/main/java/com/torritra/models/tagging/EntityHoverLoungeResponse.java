package com.torritra.models.tagging;

import android.os.Parcel;
import android.os.Parcelable;

/** A lounge table that a tag or link points at. */
public class EntityHoverLoungeResponse implements Parcelable {
    public String id;
    public String name;

    public EntityHoverLoungeResponse(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
    }

    public static final Creator<EntityHoverLoungeResponse> CREATOR = new Creator<EntityHoverLoungeResponse>() {
        @Override
        public EntityHoverLoungeResponse createFromParcel(Parcel in) {
            return new EntityHoverLoungeResponse(in.readString(), in.readString());
        }

        @Override
        public EntityHoverLoungeResponse[] newArray(int size) {
            return new EntityHoverLoungeResponse[size];
        }
    };
}
