/*
 * Shows one operator's stock entries as a vertical list. It reads the operator key and an image
 * resource from the arguments and queries the database directly in onCreateView.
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

import java.util.Collections;
import java.util.List;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.adapters.StockAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.StockData;

public class StockPagerFragment extends Fragment {

    private RecyclerView list;
    private int operator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment,
                container,
                false);

        list = view.findViewById(R.id.list);

        operator = getArguments().getInt("operator");
        // Handed to StockAdapter along with the list.
        int operatorImage = getArguments().getInt("operatorImage");

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        List<StockData> stocksList = DBHelper.getDatabase().selectStockByOperator(operator);
        // Reverses the database order in place, so rows [a, b, c] display as c, b, a; the list
        // returned by selectStockByOperator must be modifiable or this throws.
        Collections.reverse(stocksList);
        list.setAdapter(new StockAdapter(stocksList, operatorImage));
        return view;
    }
}
