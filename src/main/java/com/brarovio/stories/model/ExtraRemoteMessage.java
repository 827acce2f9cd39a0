/*
 * Wraps a RemoteMessage so it can travel as a Parcelable Intent extra. writeToParcel writes the
 * wrapped message as a nested parcelable, and the Parcel constructor, reached through CREATOR,
 * reads it back. MyFirebaseMessagingService builds it, and NotificationService receives it.
 */
package com.brarovio.stories.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Carries a push message to NotificationService as an Intent extra.
 */
public class ExtraRemoteMessage implements Parcelable {

    private final RemoteMessage remoteMessage;

    public ExtraRemoteMessage(RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }

    protected ExtraRemoteMessage(Parcel in) {
        // RemoteMessage's own class loader lets the parcel find that class. This single read must
        // match the single write in writeToParcel.
        remoteMessage = in.readParcelable(RemoteMessage.class.getClassLoader());
    }

    public RemoteMessage getRemoteMessage() {
        return remoteMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(remoteMessage, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the contents carry no file descriptors.
        return 0;
    }

    public static final Creator<ExtraRemoteMessage> CREATOR = new Creator<ExtraRemoteMessage>() {
        @Override
        public ExtraRemoteMessage createFromParcel(Parcel in) {
            return new ExtraRemoteMessage(in);
        }

        @Override
        public ExtraRemoteMessage[] newArray(int size) {
            return new ExtraRemoteMessage[size];
        }
    };
}
