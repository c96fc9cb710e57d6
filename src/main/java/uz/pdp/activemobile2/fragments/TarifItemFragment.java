/*
 * Shows the details of one tariff taken from the fragment arguments: an image loaded over the
 * network, title, description, a dial button tinted with the operator colour, and a list of other
 * tariffs at the same price. reload fills every view and rebinds that list, and tapping an entry
 * in it calls reload again with the tapped tariff, so the screen changes in place without a new
 * fragment. The activity's info and share buttons are wired once in onCreateView and read the ussd
 * and info fields, which each reload overwrites. findView must run before reload, which writes to
 * the views it finds.
 */
package uz.pdp.activemobile2.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.activites.MainActivity;
import uz.pdp.activemobile2.adapters.TarifPagerAdapter;
import uz.pdp.activemobile2.database.DBHelper;
import uz.pdp.activemobile2.interfaces.OnClickTarifItem;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifItemFragment extends Fragment {
    private ImageView imageView;
    private TextView descView;
    private TextView titleTv;
    private Button btn;
    private String ussd;
    private String lang;
    private String info;
    /**
     * Base address that the relative image path from the arguments is appended to before Picasso
     * loads it.
     */
    private String host = "http://tariffs.example/";
    private NestedScrollView scrollView;

    private void findView(View view) {
        imageView = view.findViewById(R.id.img);
        descView = view.findViewById(R.id.desc);
        titleTv = view.findViewById(R.id.title);
        btn = view.findViewById(R.id.btn);
        sameTariffList = view.findViewById(R.id.same_tariff_list);
        scrollView = view.findViewById(R.id.scroll_view);
    }

    RecyclerView sameTariffList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tarif_item, container, false);
        // Views must be found before reload uses them further down.
        findView(view);
        ((MainActivity) getActivity()).tariffItemScreen();
        ((MainActivity)getActivity()).changeToolbar(getResources().getString(R.string.tarif_rejalari));
        lang = SharePreference.getInstance(getContext()).getLang();
        // The fragment expects arguments from its creator; a missing int key yields 0 and a
        // missing string key yields null.
        Integer id = getArguments().getInt("id");
        String img = getArguments().getString("img");
        String desc = getArguments().getString("desc");
        String batafsil = getArguments().getString("batafsil");
        String title = getArguments().getString("title");
        String tel = getArguments().getString("tel");
        int color = getArguments().getInt("color");
        int price = getArguments().getInt("price");

        ussd = tel;
        info = batafsil;
        reload(img, desc, batafsil, title, tel, color, price, id);

        ((MainActivity) getActivity()).info.setOnClickListener(v -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("INFO");
                builder.setMessage(info);
                builder.setNegativeButton(getResources().getString(R.string.orqaga), null);
                builder.show();
            } catch (Exception ignore) {
            }
        });

        ((MainActivity) getActivity()).share.setOnClickListener(v -> {
            // Tariffs marked "-" have nothing to share, so the tap is ignored; otherwise the text
            // is the USSD code followed by the app's store page built from the package name.
            if (!ussd.equals("-"))
                ShareCompat.IntentBuilder.from(getActivity())
                        .setType("text/plain")
                        .setChooserTitle(getContext().getResources().getString(R.string.share_friends))
                        .setText(ussd + "\n\nhttp://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                        .startChooser();
        });

        return view;
    }

    /**
     * Redraws the whole screen for one tariff and keeps ussd and info in step with it, so the
     * activity's info and share buttons act on whatever tariff is shown.
     */
    void reload(String img, String desc, String batafsil, String title, String tel, int color, int price, Integer id) {
        ussd = tel;
        info = batafsil;

        // "-" means the tariff has no USSD code to dial
        if (tel.equals("-"))
            btn.setVisibility(View.GONE);
        else
            btn.setVisibility(View.VISIBLE);

        // Picasso shows the placeholder until the image arrives and loads it asynchronously into
        // imageView.
        Picasso.get()
                .load(host + img)
                .placeholder(R.drawable.placeholder)
                .into(imageView);

        descView.setText(desc);
        titleTv.setText(title);

        // A fresh drawable per call gives the button the operator colour with rounded corners of
        // radius 10.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(10.0f);
        btn.setBackground(gradientDrawable);
        // Replaces any earlier listener, so the button dials the tel of the latest reload.
        btn.setOnClickListener(v -> {
            RunUssd.call(getContext(), tel);
        });


        DBHelper dbHelper = DBHelper.getDatabase();
        // A new adapter is built on every reload from the tariffs sharing this price, with the
        // current id passed to the query as well.
        TarifPagerAdapter adapter = new TarifPagerAdapter(dbHelper.getTarifSamePrice(price, id), color);
        sameTariffList.setLayoutManager(new LinearLayoutManager(getContext()));
        sameTariffList.setAdapter(adapter);

        adapter.setOnClickTarifItem(new OnClickTarifItem() {
            @Override
            public void onClickTarifItem(TarifData tarifData) {
                // The colour from the first call is passed on unchanged, and lang is the one read
                // in onCreateView.
                reload(tarifData.getImg(), tarifData.getDescByLang(lang), tarifData.getBatafsilByLang(lang),
                        tarifData.getNameByLang(lang), tarifData.getUssd(),
                        color, tarifData.getPrice(), tarifData.getId());
                // Returns to the top so the newly loaded details are in view rather than the list
                // the user tapped in.
                scrollView.scrollTo(0,0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).showMenuItem();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
