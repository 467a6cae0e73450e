package com.torritra.models.tagging;

import android.os.Parcel;

/** A lounge table that a tag or link points at: a room of the lounge. */
public class EntityHoverLoungeResponse extends EntityHoverRoomResponse {
    public EntityHoverLoungeResponse(String id, String name) {
        super(id, name);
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
