/*
 * Supplies two pages to a ViewPager for a student's class screen: page 0 titled QUIZ and page 1
 * titled Student, both built as ContentDetailClassStudent.
 */
package com.example.fajar.playwithme.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.fajar.playwithme.Fragment.ContentDetailClassStudent;

public class DetailKelasStudentTabAdapter extends FragmentPagerAdapter {

    private String id;

    public DetailKelasStudentTabAdapter(FragmentManager fm, String id) {
        super(fm);
        this.id = id;
    }

    @Override
    public Fragment getItem(int i) {
        // Only page 0 gets the id; page 1 has no arguments, so its onCreateView registers no
        // listeners and only logs.
        if(i==0){
            return ContentDetailClassStudent.getInstance(id);
        }
        else{
            return new ContentDetailClassStudent();
        }

    }

    @Override
    public int getCount() {
        // Positions 0 and 1 only; getItem and getPageTitle treat any position other than 0 as the
        // second page.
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
