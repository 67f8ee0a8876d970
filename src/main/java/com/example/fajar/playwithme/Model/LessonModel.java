/*
 * Plain holder for three public strings, Background, Nama and Teacher, filled by the constructor
 * or assigned directly.
 */
package com.example.fajar.playwithme.Model;

public class LessonModel {
    public String Background;
    public String Nama;
    public String Teacher;


    public LessonModel(String background, String nama, String teacher) {
        Background = background;
        Nama = nama;
        Teacher = teacher;
    }

    public LessonModel() {
    }
}
