/*
 * Carries soal, four options ansA to ansD, and answer, all as strings, and can travel as a Parcel.
 * writeToParcel and the Parcel constructor handle the six fields in one fixed order, and CREATOR
 * rebuilds instances from that stream. CreateQuiz starts with empty instances and sets the public
 * fields as each entry is submitted.
 */
package com.cydario.com.playwithme.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SoalModel implements Parcelable {
    public String soal;
    public String ansA;
    public String ansB;
    public String ansC;
    public String ansD;
    public String answer;


    /**
     * Leaves every field null. CreateQuiz's completeness check treats a null soal as an unfilled
     * entry.
     */
    public SoalModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so any change to one side must be mirrored
     * in the other.
     */
    protected SoalModel(Parcel in) {
        soal = in.readString();
        ansA = in.readString();
        ansB = in.readString();
        ansC = in.readString();
        ansD = in.readString();
        answer = in.readString();
    }

    public static final Creator<SoalModel> CREATOR = new Creator<SoalModel>() {
        @Override
        public SoalModel createFromParcel(Parcel in) {
            return new SoalModel(in);
        }

        @Override
        public SoalModel[] newArray(int size) {
            return new SoalModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(soal);
        dest.writeString(ansA);
        dest.writeString(ansB);
        dest.writeString(ansC);
        dest.writeString(ansD);
        dest.writeString(answer);
    }
}
