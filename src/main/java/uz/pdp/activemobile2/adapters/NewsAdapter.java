/*
 * Shows news items in a RecyclerView. Each row gets a localized title and description, a time, a
 * fixed icon from the image resource id, and a picture that Picasso loads from host plus the
 * item's image path. Tapping a row opens a dialog with the title and description. Its positive
 * button opens the item's URL, chosen by language, in whichever app handles ACTION_VIEW. The list
 * is kept in the order given, with no sorting.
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
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.utils.SharePreference;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private ArrayList<NewsData> data;
    /**
     * Prefix joined to getImage() by plain string concatenation; no separator is added between
     * them.
     */
    private String host = "http://app-server.example/";
    /**
     * Drawable resource id set on every row's img view. It is unboxed by setImageResource, so it
     * must not be null.
     */
    private Integer image;

    public NewsAdapter(ArrayList<NewsData> data, Integer image) {
        this.data = data;
        this.image = image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsData newsData = data.get(position);

        String newsName = newsData.getName();
        String newsUrl = newsData.getUrl();
        String newsDescription = newsData.getDescription();

        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && newsData.getNameKr() != null) {
            newsName = newsData.getNameKr();
        } else if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && newsData.getNameRu() != null) {
            newsName = newsData.getNameRu();
        }

        // Only Russian has a separate URL; "uz" and every other language use getUrl().
        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && newsData.getUrlRu() != null) {
            newsUrl = newsData.getUrlRu();
        }

        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && newsData.getDescriptionKr() != null) {
            newsDescription = newsData.getDescriptionKr();
        } else if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && newsData.getDescriptionRu() != null) {
            newsDescription = newsData.getDescriptionRu();
        }

        holder.name.setText(newsName);
        holder.description.setText(newsDescription);
        holder.time.setText(newsData.getTime());
        // img always shows this same drawable, while image below shows the per-item picture.
        holder.img.setImageResource(image);
        // Picasso shows the placeholder drawable until the download finishes.
        Picasso.get().load(host + newsData.getImage()).placeholder(R.drawable.placeholder).into(holder.image);

        String finalNewsName = newsName;
        String finalNewsDescription = newsDescription;
        // Effectively final copies so the dialog lambdas can capture the localized values.
        String finalNewsUrl = newsUrl;
        holder.card.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.card.getContext());
            builder.setTitle(finalNewsName);
            builder.setMessage(finalNewsDescription);
            builder.setNegativeButton(holder.card.getContext().getResources().getString(R.string.orqaga), null);
            builder.setPositiveButton(holder.card.getContext().getResources().getString(R.string.batafsil), (dialog, which) -> {
                // If no installed app handles the URL, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(finalNewsUrl));
                holder.card.getContext().startActivity(intent);
            });
            builder.show();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        private CardView card;
        private TextView time;
        private ImageView img;
        private ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            card = itemView.findViewById(R.id.card);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.img);
            image = itemView.findViewById(R.id.image);
        }
    }
}
