/*
 * Shows USSD service cards sorted by numeric order, each with a localized name, description and
 * code. Binding reads the language code from SharePreference. For "uz" it uses the *Kr fields, for
 * "ru" the *Ru fields, and otherwise, or when the variant is null, the base fields. Tapping a card
 * builds a dialog whose buttons dial the code through RunUssd or share it. A code of "-" hides the
 * dial button and makes sharing do nothing. The adapter is Parcelable, but only its color goes
 * into a parcel.
 */
package uz.pdp.activemobile2.adapters;

import android.app.Activity;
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
import java.util.Comparator;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class ServicePagerAdapter extends RecyclerView.Adapter<ServicePagerAdapter.ViewHolder> implements Parcelable {
    private ArrayList<ServicePagerData> data;
    /**
     * Text color applied to the name and code of every card in ViewHolder; it may be null only on
     * the parcel path.
     */
    private Integer color;
    /**
     * Used only as the starting point for the share chooser in the card dialog.
     */
    private Activity activity;
    /**
     * Appended to the store page address in the shared text.
     */
    private String packageName= "uz.pdp.activemobile2";
    /**
     * Reads the marker byte written by writeToParcel and reads an int only when the marker is not
     * 0. The list and activity are not in the parcel and stay null here.
     */
    protected ServicePagerAdapter(Parcel in) {
        if (in.readByte() == 0) {
            color = null;
        } else {
            color = in.readInt();
        }

    }



    /**
     * Sorts the caller's list in place, then keeps that same list by reference, so later changes
     * by the caller show up here. `order` is compared numerically: "3" vs "10" gives -7, so 3
     * comes first. A non-numeric `order` makes `parseInt` throw. Items with a null `order` come
     * last, and the stable sort keeps them in input order.
     */
    public ServicePagerAdapter(ArrayList<ServicePagerData> service, Integer color,Activity activity) {
        Collections.sort(service, new Comparator<ServicePagerData>() {
            @Override
            public int compare(ServicePagerData o1, ServicePagerData o2) {
                if(o1.getOrder() != null && o2.getOrder() != null){
                    return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
                }else{
                    return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
                }

            }
        });
        if (this.data != null) {
            this.data.clear();
        }
        this.data = service;
        this.color = color;
        this.activity=activity;

    }

    /**
     * Positions follow the order produced by the constructor's sort; an index outside the list
     * throws IndexOutOfBoundsException.
     */
    public ServicePagerData getItem(int position) {
        return data.get(position);
    }

    /**
     * Parcelable factory that Parcel uses to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<ServicePagerAdapter> CREATOR = new Creator<ServicePagerAdapter>() {
        @Override
        public ServicePagerAdapter createFromParcel(Parcel in) {
            return new ServicePagerAdapter(in);
        }

        @Override
        public ServicePagerAdapter[] newArray(int size) {
            return new ServicePagerAdapter[size];
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ServicePagerData servicePagerData = data.get(position);
        String name = servicePagerData.getName();
        String description = servicePagerData.getDescription();

        // Name and description are chosen independently, so a row can show a localized name over a
        // base-language description when only one variant is null.
        if (SharePreference.getInstance(holder.card.getContext()).getLang().equals("uz") && servicePagerData.getNameKr() != null) {
            name = servicePagerData.getNameKr();
        } else if (SharePreference.getInstance(holder.card.getContext()).getLang().equals("ru") && servicePagerData.getNameRu() != null) {
            name = servicePagerData.getNameRu();
        }

        if (SharePreference.getInstance(holder.card.getContext()).getLang().equals("uz") && servicePagerData.getDescriptionKr() != null) {
            description = servicePagerData.getDescriptionKr();
        } else if (SharePreference.getInstance(holder.card.getContext()).getLang().equals("ru") && servicePagerData.getDescriptionRu() != null) {
            description = servicePagerData.getDescriptionRu();
        }


        // Final copies so that the click lambdas below can capture the chosen text.
        final String descriptionText = description;
        final String nameText = name;

        holder.description.setText(descriptionText);
        holder.name.setText(nameText);
        // A long code is replaced by the name. For example, "*100#" (5 chars) is shown as is,
        // while a code of 11 or more chars shows the localized name instead.
        holder.ussd_value.setText(servicePagerData.getUssd().length() > 10 ? nameText : servicePagerData.getUssd());
        // This checks the length of the text actually shown, not of the code, so a long name that
        // replaced a long code also gets the smaller 12sp size.
        if (holder.ussd_value.length() > 10) {
            holder.ussd_value.setTextSize(12);
        } else {
            holder.ussd_value.setTextSize(14);
        }

        // A new dialog and view are inflated on every tap; nothing is cached between taps.
        holder.card.setOnClickListener(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(holder.card.getContext());
            View dialogView = LayoutInflater.from(holder.card.getContext()).inflate(R.layout.network_dialog, null, false);
            TextView title = dialogView.findViewById(R.id.title);
            TextView description1 = dialogView.findViewById(R.id.description);
            Button ussd = dialogView.findViewById(R.id.aktivlashtirish);
            Button share_friend = dialogView.findViewById(R.id.share_friend);
            // When MainActivity's static positionCompany is 4 and minuteTabState is not negative,
            // the action button gets the qungiroq_qilish label instead of its layout default.
            if(uz.pdp.activemobile2.activites.MainActivity.positionCompany==4 && uz.pdp.activemobile2.activites.MainActivity.minuteTabState>-1)ussd.setText(holder.card.getResources().getString(R.string.qungiroq_qilish));
            title.setText(nameText);

            // "-" marks an item with no code: the dial button is hidden here, and both click
            // handlers below check the same marker.
            if(servicePagerData.getUssd().equals("-"))ussd.setVisibility(View.GONE);
            ussd.setOnClickListener(v2 -> {
                if(!servicePagerData.getUssd().equals("-")){
                    RunUssd.call(holder.name.getContext(), servicePagerData.getUssd());
                }

            });
            // The shared text is the code, a blank line, then the store page address built from
            // packageName. The chooser is started from the adapter's activity, not from the card's
            // context.
            share_friend.setOnClickListener(v1 -> {
                if(!servicePagerData.getUssd().equals("-")){
                    ShareCompat.IntentBuilder.from(activity)
                            .setType("text/plain")
                            .setChooserTitle(holder.itemView.getResources().getString(R.string.share_friends))
                            .setText(servicePagerData.getUssd()+"\n\n"+"http://play.google.com/store/apps/details?id=" + packageName)
                            .startChooser();
                }

            });
            description1.setText(descriptionText);
            alertDialog.setView(dialogView);
            // A null listener makes the back button simply dismiss the dialog.
            alertDialog.setPositiveButton(holder.card.getContext().getResources().getString(R.string.orqaga), null);
            alertDialog.show();
        });
    }


    @Override
    public int getItemCount() {
        // Counts the list held by reference, so items the caller adds or removes show up only
        // after the caller notifies the adapter.
        return data.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The marker byte keeps a null color apart from any int value. The Parcel constructor must
        // read the fields in this same order.
        if (color == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(color);
        }
    }

    /**
     * Inner (non-static) class so it can read the adapter's color. color is unboxed to int here,
     * so it must be non-null before any holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView description, name, ussd_value;
        private CardView card;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
            name = itemView.findViewById(R.id.name);
            ussd_value = itemView.findViewById(R.id.ussd_value);
            card = itemView.findViewById(R.id.card);
            name.setTextColor(color);
            ussd_value.setTextColor(color);
        }
    }
}
