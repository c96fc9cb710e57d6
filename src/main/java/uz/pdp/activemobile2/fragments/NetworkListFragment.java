/*
 * Shows one page of the network pager: a vertical RecyclerView backed by a NetworkPagerAdapter
 * that arrives through the fragment's arguments as a Parcelable. getInstance builds the fragment
 * and puts the adapter in those arguments, and onCreateView reads it back under the same key.
 */
package uz.pdp.activemobile2.fragments;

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
import uz.pdp.activemobile2.adapters.NetworkPagerAdapter;

public class NetworkListFragment extends Fragment {

    private RecyclerView list;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment, container, false);

        // Reads the adapter back from the arguments, so it works only when the fragment was built
        // through getInstance, which stores it under this key.
        NetworkPagerAdapter adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);

        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * Stores the adapter in the arguments bundle under the key that onCreateView reads.
     */
    public static NetworkListFragment getInstance(NetworkPagerAdapter adapter) {
        NetworkListFragment fragment = new NetworkListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        fragment.setArguments(bundle);
        return fragment;
    }
}
