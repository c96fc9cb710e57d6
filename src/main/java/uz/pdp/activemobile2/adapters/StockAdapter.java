/*
 * Binds news items into cards with a localized title and description, a time string, a remote
 * image and one fixed icon. The image is loaded by Picasso from host plus the item's image path.
 * Tapping a card opens a dialog whose detail button opens the item's link through an ACTION_VIEW
 * intent. The list is shown in the order given; nothing is sorted here.
 */
package uz.pdp.activemobile2.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.utils.SharePreference;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder>{
    private List<StockData> data;
    /**
     * Drawable resource id set on the small icon of every row alike.
     */
    private int img;
    /**
     * Prefix joined by plain string concatenation with each item's image path, so paths are
     * expected without a leading slash.
     */
    private String host = "http://api.example/";
    public StockAdapter(List<StockData> data, int image) {
        this.data = data;
        img=image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StockData data= this.data.get(position);
        String name = data.getName();
        String url = data.getUrl();
        String description = data.getDescription();

        // Name, link and description are chosen separately from the same stored language code.
        if(SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && data.getNameKr()!=null){
            name=data.getNameKr();
        }else if(SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && data.getNameRu()!=null){
            name=data.getNameRu();
        }

        // Only "ru" has a separate link; for "uz" and any other language the base url is kept.
        if(SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && data.getUrlRu()!=null){
            url=data.getUrlRu();
        }

        if(SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && data.getDescriptionKr()!=null){
            description=data.getDescriptionKr();
        }else if(SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && data.getDescriptionRu()!=null){
            description=data.getDescriptionRu();
        }

        holder.name.setText(name);
        holder.description.setText(description);
        holder.time.setText(data.getTime());
        // The placeholder is shown while Picasso loads; the request is tied to this ImageView, so
        // a recycled row gets the new item's image.
        Picasso.get().load(host + data.getImage()).placeholder(R.drawable.placeholder).into(holder.image);
        holder.img.setImageResource(img);
        // Final copies captured by the click lambda so the dialog shows the text chosen for this
        // bind.
        final String urlText=url;
        final String nameText=name;
        final String descriptionText=description;
        holder.card.setOnClickListener(v -> {
            androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(holder.card.getContext());
            builder.setTitle(nameText);
            builder.setMessage(descriptionText);
            // A null listener makes the back button just dismiss the dialog.
            builder.setNegativeButton(holder.card.getContext().getResources().getString(R.string.orqaga),null);
            // The detail button opens urlText with whatever app handles ACTION_VIEW. If no app can
            // handle the URI, startActivity throws ActivityNotFoundException.
            builder.setPositiveButton(holder.card.getContext().getResources().getString(R.string.batafsil), (dialog, which) -> {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(urlText));
                holder.card.getContext().startActivity(myIntent);
            });
            builder.show();


        });
    }

    @Override
    public int getItemCount() {
        // Size of the list held by reference; changes by the caller need a notify call to appear.
        return data.size();
    }

    /**
     * Looks up all six views once per holder, so binding only sets content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name,description;
        private TextView time;
        private ImageView image,img;
        private CardView card;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            description=itemView.findViewById(R.id.description);
            card=itemView.findViewById(R.id.card);
            time=itemView.findViewById(R.id.time);
            img=itemView.findViewById(R.id.img);
            image=itemView.findViewById(R.id.image);
        }
    }
}
