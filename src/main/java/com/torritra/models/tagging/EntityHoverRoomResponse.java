/*
 * Carries a linked room's id and name across Android Parcels. writeToParcel and CREATOR must use
 * the same field order, and EntityHoverLoungeResponse reuses this writer with a CREATOR of its
 * own.
 */
package com.torritra.models.tagging;

import android.os.Parcel;
import android.os.Parcelable;

/** A room that a tag or link points at. */
public class EntityHoverRoomResponse implements Parcelable {
    public String id;
    public String name;

    public EntityHoverRoomResponse(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // id goes first, because createFromParcel reads the first string as id.
        out.writeString(id);
        out.writeString(name);
    }

    public static final Creator<EntityHoverRoomResponse> CREATOR = new Creator<EntityHoverRoomResponse>() {
        @Override
        public EntityHoverRoomResponse createFromParcel(Parcel in) {
            return new EntityHoverRoomResponse(in.readString(), in.readString());
        }

        @Override
        public EntityHoverRoomResponse[] newArray(int size) {
            return new EntityHoverRoomResponse[size];
        }
    };
}
