/*
 * Lists the news of one operator. It maps the "operator" argument to a company name through a
 * fixed list, loads that company's news from DBHelper, reverses the order, and shows the items in
 * a vertical RecyclerView through NewsAdapter with the operator image from the arguments.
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

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.adapters.NewsAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.models.NewsData;

public class NewsPagerFragment extends Fragment {

    private RecyclerView list;
    private int operator;
    /**
     * Maps an index to a company name. The index order 0 to 4 matches the positionCompany order
     * used for the bottom sheet drawables in the other fragments.
     */
    private ArrayList<String> operatorList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_network_fragment, container, false);
        // Appends to a field on every view build, so a recreated view adds five more entries;
        // indexes 0 to 4 keep the same names, so lookups are unchanged.
        operatorList.add("UZMOBILE");
        operatorList.add("UMS");
        operatorList.add("UCELL");
        operatorList.add("BEELINE");
        operatorList.add("PERFECTUM");


        list = view.findViewById(R.id.list);

        operator = getArguments().getInt("operator");
        Integer image = getArguments().getInt("operatorImage");

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Example: operator 2 selects "UCELL". An operator outside 0 to 4 on the first build
        // throws IndexOutOfBoundsException.
        ArrayList<NewsData> newsDataList = DBHelper.getDatabase().selectNewsByCompany(operatorList.get(operator));
        // Reverses the list returned by the database, so the list shows the rows last to first.
        Collections.reverse(newsDataList);
        list.setAdapter(new NewsAdapter(newsDataList,image));
        return view;
    }


}
