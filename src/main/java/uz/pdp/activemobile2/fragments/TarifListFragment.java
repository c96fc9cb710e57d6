/*
 * Shows a vertical list whose adapter is handed in through the argument bundle as a Parcelable, so
 * the page itself holds no data of its own.
 */
package uz.pdp.activemobile2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.adapters.TarifPagerAdapter;

public class TarifListFragment extends Fragment {
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment, container, false);

        TarifPagerAdapter adapter = getArguments().getParcelable("adapter");
        list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        // The RecyclerView needs both an adapter and a layout manager before it lays out rows;
        // their order here does not matter.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Keeps a no-argument constructor, which the system needs when it re-creates the fragment.
     */
    public TarifListFragment() {

    }

    /**
     * Puts the adapter under "adapter", the key onCreateView reads back. The public constructor is
     * for the system, which re-creates the page with its saved arguments.
     */
    public static TarifListFragment getInstance(TarifPagerAdapter adapter) {
        TarifListFragment tarifListFragment = new TarifListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("adapter", adapter);
        tarifListFragment.setArguments(bundle);
        return tarifListFragment;
    }

}
