/*
 * Shows one page of services as a vertical RecyclerView whose ServicePagerAdapter arrives as a
 * Parcelable in the arguments Bundle. Create it through getInstance, because onCreateView reads
 * that argument and fails without it.
 */
package uz.pdp.activemobile2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.adapters.ServicePagerAdapter;

public class ServiceListFragment extends Fragment {

    private RecyclerView list;
    private static Context context;
    private ServicePagerAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment,
                container,
                false);

        // Reads the adapter that getInstance stored under the "adapter" key.
        adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The layout manager is set after the adapter; the RecyclerView lays out no rows until it
        // has both.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Pairs a new fragment with one adapter. putParcelable accepts the adapter only because
     * ServicePagerAdapter is Parcelable.
     */
    public static ServiceListFragment getInstance(ServicePagerAdapter adapter) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);
        return  fragment;
    }

}
