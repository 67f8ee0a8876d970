/*
 * Holds three strings for one class entry and can be sent as a Parcel. writeToParcel writes kelas,
 * background and id in order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.example.fajar.playwithme.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class KelasModel implements Parcelable {
    public String kelas;
    public String background;
    public String id;


    public KelasModel(String kelas, String background, String id) {
        this.kelas = kelas;
        this.background = background;
        this.id = id;
    }

    public KelasModel() {
    }

    /**
     * Must read fields in the same sequence writeToParcel writes them, or the values arrive
     * swapped.
     */
    protected KelasModel(Parcel in) {
        kelas = in.readString();
        background = in.readString();
        id = in.readString();
    }

    public static final Creator<KelasModel> CREATOR = new Creator<KelasModel>() {
        @Override
        public KelasModel createFromParcel(Parcel in) {
            return new KelasModel(in);
        }

        @Override
        public KelasModel[] newArray(int size) {
            return new KelasModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kelas);
        dest.writeString(background);
        dest.writeString(id);
    }
}
