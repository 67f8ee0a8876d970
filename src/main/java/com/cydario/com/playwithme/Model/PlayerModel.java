/*
 * Plain holder for three public strings, Nama, MyPoint and Status; the point value is kept as
 * text, not a number.
 */
package com.cydario.com.playwithme.Model;

public class PlayerModel {
    public String Nama;
    public String MyPoint;
    public String Status;


    public PlayerModel(String nama, String myPoint, String status) {
        Nama = nama;
        MyPoint = myPoint;
        Status = status;
    }

    public PlayerModel() {
    }
}
