/*
 * Supplies two pages to a ViewPager for a teacher's class screen: page 0 is the quiz content built
 * from the class id and UID, page 1 is the student list for the same id. Titles follow the same
 * split, QUIZ for position 0 and Student otherwise.
 */
package com.example.fajar.playwithme.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.fajar.playwithme.Fragment.AllStudent;
import com.example.fajar.playwithme.Fragment.ContentDetailClassTeacher;

public class DetailKelasTeacherTabAdapter extends FragmentPagerAdapter {
    private int id;
    private String UID;

    /**
     * id is the numeric class id shared by both pages; UID goes only to the quiz page.
     */
    public DetailKelasTeacherTabAdapter(FragmentManager fm, int id, String UID) {
        super(fm);
        this.id = id;
        this.UID = UID;
    }

    @Override
    public Fragment getItem(int i) {

        if(i==0){
            return ContentDetailClassTeacher.getInstance(id, UID);
        }
        else{
            return AllStudent.getInstance(id);
        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "QUIZ";
        } else {
            return "Student";
        }
    }
}
