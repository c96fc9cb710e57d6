/*
 * Lists tariffs as cards with a localized name and description and an image loaded by Picasso,
 * sorted by numeric order when the adapter is built. Card taps go to a TariffItemClickListener,
 * which must be set through setListener before the first tap. Each new view holder first applies
 * the stored language to the process default locale and to the context's resources, then binds
 * like the other adapters.
 */
package uz.pdp.activemobile2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifAdapter extends RecyclerView.Adapter<TarifAdapter.ViewHolder> {
    private ArrayList<TarifData> data;
    /**
     * Name text color for every card; unboxed in ViewHolder, so it must not be null.
     */
    private Integer color;
    /**
     * Read for the language setting in both setLocale and onBindViewHolder.
     */
    private Context context;
    /**
     * Receives the bound TarifData when a card is tapped; null until setListener is called.
     */
    private TariffItemClickListener listener;
    private String host = "http://api.example/";
    private Activity activity;
    private String packageName= "uz.pdp.activemobile2";
    public TarifAdapter(ArrayList<TarifData> data, Integer color, Context context, Activity activity) {

        // Same in-place numeric sort as the other adapters. A null `order` comes last, and a
        // non-numeric one throws.
        Collections.sort(data, (o1, o2) -> {
            if(o1.getOrder() != null && o2.getOrder() != null){
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            }else{
                return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
            }

        });
        this.data = data;
        this.color = color;
        this.context = context;
        this.activity=activity;
    }

    /**
     * Replaces any earlier listener; rows bound before the call also use the new one, because the
     * lambda reads the field on each tap.
     */
    public void setListener(TariffItemClickListener listener) {
        this.listener = listener;
    }

    public interface TariffItemClickListener {
        void onClick(TarifData tarifData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarif, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so it can call setLocale and read color from the adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView description;
        public CardView card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs once per created holder, not per bind, so a language change reaches resources
            // only as new holders are made.
            setLocale();
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.tarif_name);
            name.setTextColor(color);
            description = itemView.findViewById(R.id.description);
            card = itemView.findViewById(R.id.card);
        }
    }

    /**
     * Builds a Locale from the stored language code, for example "ru", and sets it as the default
     * for the whole process. It then writes it into the Configuration object obtained from the
     * resources and pushes that back with updateConfiguration.
     */
    private void setLocale() {
        Locale locale = new Locale(SharePreference.getInstance(context).getLang());
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TarifData tarifData = data.get(position);
        String name = tarifData.getName();
        String description = tarifData.getDescription();
        String batafsil = tarifData.getBatafsil();

        if (SharePreference.getInstance(context).getLang().equals("uz") && tarifData.getNameKr() != null) {
            name = tarifData.getNameKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && tarifData.getNameRu() != null) {
            name = tarifData.getNameRu();
        }

        if (SharePreference.getInstance(context).getLang().equals("uz") && tarifData.getNameKr() != null) {
            batafsil = tarifData.getBatafsilKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && tarifData.getNameRu() != null) {
            batafsil = tarifData.getBatafsilRu();
        }

        if (SharePreference.getInstance(context).getLang().equals("uz") && tarifData.getDescriptionKr() != null) {
            description = tarifData.getDescriptionKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && tarifData.getDescriptionRu() != null) {
            description = tarifData.getDescriptionRu();
        }

        // resize with centerInside scales the image to fit inside a 150x150 box while keeping its
        // aspect ratio; for example, 300x200 becomes 150x100.
        Picasso.get().load(host + tarifData.getImg())
                .resize(150, 150).centerInside()
                .placeholder(R.drawable.placeholder).into(holder.img);
        holder.name.setText(name);
        holder.description.setText(description);
        // The lambda captures this row's tarifData, so a tap reports the item that was last bound
        // to this holder.
        holder.card.setOnClickListener(v -> {
            listener.onClick(tarifData);
        });
    }


    @Override
    public int getItemCount() {
        // Size of the list sorted in place by the constructor.
        return data.size();
    }



}
