/*
 * The fragment registers itself with AllKelasAdapter as the click callback and relays each id
 * unchanged through OnClassOpenListener. The host activity must therefore implement
 * OnItemClickListeneMyClass, or the cast in onAttach throws. The classes come from the "kelas"
 * argument set by getInstance.
 */
package com.example.fajar.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fajar.playwithme.Adapter.AllKelasAdapter;
import com.example.fajar.playwithme.Model.KelasModel;
import com.example.fajar.playwithme.R;

import java.util.ArrayList;

/**
 * Lists classes. A tapped class's id is passed from the adapter to the host activity.
 */
public class MyClass extends Fragment implements AllKelasAdapter.OnItemClickListenerAllKelasAdapter{
    RecyclerView recyclerView;
    ArrayList<KelasModel> kelas;

    public interface OnItemClickListeneMyClass{
        void OnClassOpenListener(String id);
    }

    OnItemClickListeneMyClass mListener;

    public static MyClass getInstance(ArrayList<KelasModel> kelas){
        MyClass myClass = new MyClass();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("kelas", kelas);
        myClass.setArguments(bundle);
        return myClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);

        // getArguments() is read without a null check, so the fragment must be built through
        // getInstance; the list is used as given.
        kelas = getArguments().getParcelableArrayList("kelas");

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing this routes taps on adapter items to OnClassOpenClickListener below.
        AllKelasAdapter adapter = new AllKelasAdapter(kelas, getActivity(), this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnItemClickListeneMyClass)context;
    }

    @Override
    public void OnClassOpenClickListener(String id) {
        mListener.OnClassOpenListener(id);
    }

}
