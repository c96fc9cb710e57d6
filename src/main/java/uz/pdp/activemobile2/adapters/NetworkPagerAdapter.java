/*
 * Lists network packages in a RecyclerView, each row showing a localized name, price, duration and
 * traffic amount, with the name and traffic text tinted by the given color. The constructor sorts
 * the list by numeric order. onBindViewHolder then fills each row and attaches a click handler
 * that inflates a custom dialog showing the same fields plus a description. From that dialog, the
 * USSD button runs the package code through RunUssd.call and the share button sends the code with
 * a store address through a chooser, in both cases only when the code is not "-". Only the color
 * goes through a Parcel; the list and the activity are not written.
 */
package uz.pdp.activemobile2.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class NetworkPagerAdapter extends RecyclerView.Adapter<NetworkPagerAdapter.ViewHolder> implements Parcelable {
    private ArrayList<NetworkPagerData> data;
    private Activity activity;
    /**
     * Application id appended to the store address in the shared text.
     */
    private String packageName = "uz.pdp.activemobile2";

    private Integer color;

    /**
     * Rebuilds only the color from a Parcel. A leading 0 byte means null; otherwise an int
     * follows, matching writeToParcel. data and activity are not restored and stay null.
     */
    protected NetworkPagerAdapter(Parcel in) {
        if (in.readByte() == 0) {
            color = null;
        } else {
            color = in.readInt();
        }
    }

    public NetworkPagerAdapter(ArrayList<NetworkPagerData> data, Integer color, Activity activity) {
        // Sorts the caller's list in place by numeric order, with null orders last. A non-numeric
        // order throws.
        Collections.sort(data, (o1, o2) -> {
            if (o1.getOrder() != null && o2.getOrder() != null) {
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            }
            return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
        });
        this.data = data;
        this.color = color;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NetworkPagerData networkPagerData = data.get(position);

        String nomi = networkPagerData.getNomi();
        String narxi = networkPagerData.getNarxi();
        String muddati = networkPagerData.getMuddati();
        String mb = networkPagerData.getMb();

        // language
        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && networkPagerData.getNomiKr() != null) {
            nomi = networkPagerData.getNomiKr();
        } else if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && networkPagerData.getNomiRu() != null) {
            nomi = networkPagerData.getNomiRu();
        }

        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && networkPagerData.getNarxiKr() != null) {
            narxi = networkPagerData.getNarxiKr();
        } else if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && networkPagerData.getNarxiRu() != null) {
            narxi = networkPagerData.getNarxiRu();
        }

        if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("uz") && networkPagerData.getMuddatiKr() != null) {
            muddati = networkPagerData.getMuddatiKr();
        } else if (SharePreference.getInstance(holder.name.getContext()).getLang().equals("ru") && networkPagerData.getMuddatiRu() != null) {
            muddati = networkPagerData.getMuddatiRu();
        }

        if (SharePreference.getInstance(holder.mb_value.getContext()).getLang().equals("uz") && networkPagerData.getMbKr() != null) {
            mb = networkPagerData.getMbKr();
        } else if (SharePreference.getInstance(holder.mb_value.getContext()).getLang().equals("ru") && networkPagerData.getMbRu() != null) {
            mb = networkPagerData.getMbRu();
        }

        // Starts as an empty string rather than null, so the dialog text shows nothing when no
        // description exists at all. A language variant, when present, still overrides it.
        String description = "";
        if (networkPagerData.getDescription() != null) {
            description = networkPagerData.getDescription();
        }
        if (SharePreference.getInstance(holder.mb_value.getContext()).getLang().equals("uz") && networkPagerData.getDescriptionKr() != null) {
            description = networkPagerData.getDescriptionKr();
        } else if (SharePreference.getInstance(holder.mb_value.getContext()).getLang().equals("ru") && networkPagerData.getDescriptionRu() != null) {
            description = networkPagerData.getDescriptionRu();
        }


        holder.mb_value.setText(mb);
        // The length check and the value field use the raw getMb(), not the localized text. It
        // must be non-null. Values longer than 8 characters are shrunk to 18sp; others get the
        // layout's 22sp back, as a recycled row may have been shrunk.
        if (networkPagerData.getMb().length() > 8) {
            holder.mb_value.setTextSize(18);
        } else {
            holder.mb_value.setTextSize(22);
        }
        holder.muddat.setText(muddati);
        holder.name.setText(nomi);
        holder.value.setText(networkPagerData.getMb());
        holder.narx.setText(narxi);

        // Effectively final copies so the click lambda can capture the localized texts.
        String finalNomi = nomi;
        String finalNarxi = narxi;
        String finalMuddati = muddati;
        String finalDescription = description;
        holder.card.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.card.getContext());
            // Inflated with a null parent because the AlertDialog attaches it through setView
            // below.
            View dialog = LayoutInflater.from(holder.card.getContext()).inflate(R.layout.network_dialog, null, false);
            TextView title = dialog.findViewById(R.id.title);
            TextView description1 = dialog.findViewById(R.id.description);
            Button ussd = dialog.findViewById(R.id.aktivlashtirish);
            Button share = dialog.findViewById(R.id.share_friend);
            title.setText(finalNomi);
            // A USSD code of "-" marks a package with no code: the activate button is hidden and
            // its listener ignores the code as well. getUssd() must be non-null here.
            if (networkPagerData.getUssd().equals("-")) {
                ussd.setVisibility(View.GONE);
            }
            ussd.setOnClickListener(v1 -> {
                if (!networkPagerData.getUssd().equals("-")) {
                    RunUssd.call(holder.name.getContext(), networkPagerData.getUssd());
                }
            });
            // Builds the dialog body as three labeled lines, for price, traffic (raw getMb()) and
            // duration, followed by the description. Each label is read from the card's context
            // resources.
            description1.setText("" + getString(holder.card.getContext(), R.string.to_plam_narxi) + " " + finalNarxi + "\n" + getString(holder.card.getContext(), R.string.berilgan_trafik_hajmi) + " " + networkPagerData.getMb() + "\n" + getString(holder.card.getContext(), R.string.amal_qilish_muddati) + " " + finalMuddati + "\n" + finalDescription);

            share.setOnClickListener(v2 -> {
                if (!networkPagerData.getUssd().equals("-")) {
                    // Shares plain text made of the USSD code, a blank line, then the store
                    // address built from packageName. The chooser starts from the stored activity,
                    // so this needs the activity passed to the public constructor.
                    ShareCompat.IntentBuilder
                            .from(activity)
                            .setType("text/plain")
                            .setChooserTitle(holder.itemView.getResources().getString(R.string.share_friends))
                            .setText(networkPagerData.getUssd() + "\n\nhttp://play.google.com/store/apps/details?id=" + this.packageName)
                            .startChooser();
                }
            });
            builder.setView(dialog);
            // The only dialog button just dismisses the dialog and is labeled with
            // R.string.orqaga.
            builder.setPositiveButton(holder.card.getContext().getResources().getString(R.string.orqaga), null);
            builder.show();
        });
    }

    /**
     * Resolves a string resource through the given context, so labels follow that context's
     * configured locale.
     */
    private String getString(Context context, int text) {
        return context.getResources().getString(text);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before the color so the Parcel constructor can tell null from a
        // value. The order of byte then int must match that constructor.
        if (color == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(color);
        }
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<NetworkPagerAdapter> CREATOR = new Creator<NetworkPagerAdapter>() {
        @Override
        public NetworkPagerAdapter createFromParcel(Parcel in) {
            return new NetworkPagerAdapter(in);
        }

        @Override
        public NetworkPagerAdapter[] newArray(int size) {
            return new NetworkPagerAdapter[size];
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mb_value;
        public TextView name;
        public TextView narx;
        public TextView value;
        public TextView muddat;
        public CardView card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mb_value = itemView.findViewById(R.id.mb_value);
            // Color is applied once per holder, only to mb_value and name. The other text views
            // keep their layout colors, and color must be non-null for the unboxing.
            mb_value.setTextColor(color);
            name = itemView.findViewById(R.id.name);
            name.setTextColor(color);

            narx = itemView.findViewById(R.id.narx);
            value = itemView.findViewById(R.id.value);
            muddat = itemView.findViewById(R.id.muddat);
            card = itemView.findViewById(R.id.card);
        }
    }
}
