/*
 * Shows a list of contacts in a RecyclerView, each row with a phone value and a name in the stored
 * language, with both text views tinted by the given color. The constructor sorts the list by its
 * order field before keeping it, and rows are bound from that sorted list by position. Tapping a
 * row opens a dialog with the phone value as title and the localized name as message. Unless the
 * phone value is "-", the dialog also gets a call button that passes the phone value to
 * RunUssd.call. Creating each row's holder also re-applies the stored language to the context's
 * resources.
 */
package uz.pdp.activemobile2.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private ArrayList<ContactData> data;
    /**
     * Text color applied to both row text views when a holder is created. It is unboxed there, so
     * it must not be null.
     */
    private Integer color;
    private Context context;

    public ContactAdapter(ArrayList<ContactData> data, Integer color, Context context) {
        // The caller's list is sorted in place and then kept, so the caller sees the new order.
        // Orders are compared as numbers, so "2" comes before "10". Contacts with a null order
        // come last. A non-numeric order throws NumberFormatException.
        Collections.sort(data, (o1, o2) -> {
            if (o1.getOrder() != null && o2.getOrder() != null){
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            }
            return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
        });
        this.data = data;
        this.color = color;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Builds a Locale from the stored language code, sets it as the JVM default and writes it into
     * the context's resource configuration. Strings fetched through that context afterwards, such
     * as the dialog button labels, then come from the matching resources.
     */
    private void setLocale() {
        String lang = SharePreference.getInstance(context).getLang();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactData contactData = data.get(position);
        String name = contactData.getName();

        // Only "uz" and "ru" select an alternate name, and only when that alternate is non-null.
        // Any other language, or a missing alternate, falls back to getName(). Example: with
        // language "ru" and getNameRu() null, the row shows getName().
        if (SharePreference.getInstance(context).getLang().equals("uz") && contactData.getNameKr() != null) {
            name = contactData.getNameKr();
        } else if (SharePreference.getInstance(context).getLang().equals("ru") && contactData.getNameRu() != null) {
            name = contactData.getNameRu();
        }

        holder.tel.setText(contactData.getTel());
        holder.name.setText(name);

        // Effectively final copy so the click lambda can capture the localized name.
        String finalName = name;
        holder.card.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.card.getContext());
            builder.setTitle(contactData.getTel());
            builder.setMessage(finalName);
            builder.setNegativeButton(context.getResources().getString(R.string.orqaga), null);
            // Compares the text shown in the row, which bind set from getTel(). A "-" placeholder
            // therefore leaves only the back button.
            if (!holder.tel.getText().toString().equals("-")) {
                builder.setPositiveButton(context.getResources().getString(R.string.call), (dialog, which) ->
                        RunUssd.call(holder.name.getContext(), contactData.getTel()));
            }
            builder.show();
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tel;
        private CardView card;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tel = itemView.findViewById(R.id.tel_value);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            name.setTextColor(color);
            tel.setTextColor(color);

            // Runs for every new holder, so the locale is applied again each time RecyclerView
            // inflates a row, before any bind on that holder.
            setLocale();
        }
    }
}
