/*
 * Adapter for one tariff category page, showing tariff cards with localized text and Picasso
 * images, sorted by numeric order in the constructor. Taps are passed to the OnClickTarifItem set
 * with setOnClickTarifItem. Like ServicePagerAdapter it is Parcelable so it can be handed to a
 * fragment. Only its color is written to and read from the parcel.
 */
package uz.pdp.activemobile2.adapters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.interfaces.OnClickTarifItem;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.SharePreference;

public class TarifPagerAdapter extends RecyclerView.Adapter<TarifPagerAdapter.ViewHolder> implements Parcelable {
    private List<TarifData> data;
    /**
     * Name text color; unboxed in ViewHolder, so it must be non-null once holders are created.
     */
    private Integer color;
    /**
     * Tap callback; it must be set before a card is tapped, because the click lambda calls it
     * without a check.
     */
    private OnClickTarifItem onClickTarifItem;
    private String host = "http://api.example/";

    /**
     * Mirrors writeToParcel: a 0 marker means a null color, anything else is followed by the int.
     * The list is not restored, so data stays null.
     */
    protected TarifPagerAdapter(Parcel in) {
        if (in.readByte() == 0) {
            color = null;
        } else {
            color = in.readInt();
        }
    }

    /**
     * Sorts the caller's list in place by numeric `order` and keeps it by reference. A null
     * `order` comes last, and a non-numeric one throws.
     */
    public TarifPagerAdapter(List<TarifData> tarifData, Integer color) {
        Collections.sort(tarifData, (o1, o2) -> {
            if (o1.getOrder() != null && o2.getOrder() != null) {
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            } else {
                return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
            }

        });
        if (this.data != null) {
            this.data.clear();
        }
        this.data = tarifData;
        this.color = color;
    }

    /**
     * Read on each tap, so rows already bound use the latest callback.
     */
    public void setOnClickTarifItem(OnClickTarifItem onClickTarifItem) {
        this.onClickTarifItem = onClickTarifItem;
    }

    /**
     * Index into the sorted list; it throws IndexOutOfBoundsException outside 0..size-1.
     */
    public TarifData getItem(int position) {
        return data.get(position);
    }

    /**
     * Factory that Parcel uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<TarifPagerAdapter> CREATOR = new Creator<TarifPagerAdapter>() {
        @Override
        public TarifPagerAdapter createFromParcel(Parcel in) {
            return new TarifPagerAdapter(in);
        }

        @Override
        public TarifPagerAdapter[] newArray(int size) {
            return new TarifPagerAdapter[size];
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same item_tarif row layout as TarifAdapter, with attachToRoot false because
        // RecyclerView attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarif, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final TarifData tarifData = data.get(position);
        String name = tarifData.getName();
        String description = tarifData.getDescription();
        // The card's context is used for the language lookup, so no context field is needed here.
        Context context = holder.card.getContext();
        // The "uz" case uses the *Kr fields and "ru" the *Ru fields; a null variant falls back to
        // the base text.
        if (SharePreference.getInstance(context).getLang().equals("uz") && tarifData.getNameKr() != null) {
            name = tarifData.getNameKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && tarifData.getNameRu() != null) {
            name = tarifData.getNameRu();
        }

        if (SharePreference.getInstance(context).getLang().equals("uz") && tarifData.getDescriptionKr() != null) {
            description = tarifData.getDescriptionKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && tarifData.getDescriptionRu() != null) {
            description = tarifData.getDescriptionRu();
        }

        // Unlike TarifAdapter there is no resize, so the image is decoded at its own size and the
        // ImageView's scaling applies.
        Picasso.get().load(host + tarifData.getImg()).placeholder(R.drawable.placeholder).into(holder.img);
        holder.name.setText(name);
        holder.description.setText(description);
        // Passes the item bound to this holder at the time of the tap.
        holder.card.setOnClickListener(v -> onClickTarifItem.onClickTarifItem(tarifData));
    }


    @Override
    public int getItemCount() {
        // Size of the list kept by reference from the constructor.
        return data.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte, then the color only when it is set, which is the order the
        // Parcel constructor reads.
        if (color == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(color);
        }
    }

    /**
     * Inner class so it can read color; unboxing happens once per holder, not per bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView description;
        public CardView card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.tarif_name);
            name.setTextColor(color);
            description = itemView.findViewById(R.id.description);
            card = itemView.findViewById(R.id.card);
        }
    }
}
