/*
 * Lists the classes passed in as arguments and forwards a tap on one of them to the host activity.
 * The fragment is itself the adapter's click listener, so a tap travels from the adapter to
 * OnClassOpenClickListener and on to the host's OnClassOpenListener with the same string. The host
 * activity must implement the nested interface.
 */
package id.sch.smktelkom.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fajar.playwithme.Model.KelasModel;

import com.example.fajar.playwithme.Adapter.AllKelasAdapter;
import id.sch.smktelkom.playwithme.R;

import java.util.ArrayList;

public class MyClass extends Fragment implements AllKelasAdapter.OnItemClickListenerAllKelasAdapter{

    RecyclerView recyclerView;
    ArrayList<KelasModel> kelas;

    OnItemClickListeneMyClass mListener;
    public interface OnItemClickListeneMyClass {
        public void OnClassOpenListener(String kelas);
    }

    public static MyClass getInstance(ArrayList<KelasModel> kelas) {
        MyClass fragment = new MyClass();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("kelas",kelas);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);

       // Requires the arguments set by getInstance; the list is handed to the adapter as it is.
       kelas = getArguments().getParcelableArrayList("kelas");

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Passing this registers the fragment as the adapter's click listener.
        AllKelasAdapter allKelasAdapter = new AllKelasAdapter(kelas,getActivity(), this);
        recyclerView.setAdapter(allKelasAdapter);



        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnItemClickListeneMyClass.
        mListener = (OnItemClickListeneMyClass) context;
    }

    @Override
    public void OnClassOpenClickListener(String kelas) {
        mListener.OnClassOpenListener(kelas);
    }


}
