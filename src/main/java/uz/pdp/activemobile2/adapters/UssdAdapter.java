/*
 * Shows USSD entries in a RecyclerView, sorted once in the constructor by their numeric order.
 * Each row shows a name picked by the stored language, plus the code. Tapping the card opens a
 * dialog whose buttons run the code through RunUssd or share it through a chooser. A code of "-"
 * marks an entry with nothing to run or share. The given color tints every row's name, and the
 * activity is used only as the source for sharing.
 */
package uz.pdp.activemobile2.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.UssdData;
import uz.pdp.activemobile2.utils.RunUssd;
import uz.pdp.activemobile2.utils.SharePreference;

public class UssdAdapter extends RecyclerView.Adapter<UssdAdapter.ViewHolder> {
    private ArrayList<UssdData> data;
    private Integer color;
    private Activity activity;
    /**
     * Appended to the shared Play Store details link, so the link points at the page for this id.
     */
    private String packageName = "uz.pdp.activemobile2";

    public UssdAdapter(ArrayList<UssdData> data, Integer color, Activity activity){
        // Sorts the caller's list in place by numeric order, with null orders last. Non-null
        // orders must parse as integers, or parseInt throws NumberFormatException.
        Collections.sort(data, (o1, o2) -> {
            if(o1.getOrder()!=null&&o2.getOrder()!=null) {
                return Integer.parseInt(o1.getOrder()) - Integer.parseInt(o2.getOrder());
            }else{
                // Reached when at least one order is null. The null side counts as 1, so null
                // against "3" gives 1 - 0 = 1 and the null entry sorts after it. Two nulls give 0
                // and keep their relative order, since Collections.sort is stable.
                return (o1.getOrder() == null ? 1 : 0) - (o2.getOrder() == null ? 1 : 0);
            }
        });
        this.data = data;
        this.color = color;
        this.activity = activity;
    }

    @Override
    public UssdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ussd,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UssdData data = this.data.get(position);

        // The default name is the fallback. The "uz" setting picks getNameKr and "ru" picks
        // getNameRu, each only when that translation is non-null, and any other language keeps
        // getName.
        String title = data.getName();

        if(SharePreference.getInstance(holder.card.getContext()).getLang().equals("uz")&&data.getNameKr()!=null) {
            title = data.getNameKr();
        }else if(SharePreference.getInstance(holder.card.getContext()).getLang().equals("ru")&&data.getNameRu()!=null){
            title = data.getNameRu();
        }

        holder.ussd_name.setText(title);
        holder.ussd_code.setText(data.getUssd());

        // The lambda needs an effectively final copy because title may be reassigned above.
        String finalTitle = title;
        holder.card.setOnClickListener(v -> {
            // A new dialog and view are built on every tap, so the listeners below capture this
            // row's data.
            final AlertDialog.Builder infoDialog = new AlertDialog.Builder(holder.card.getContext());
            View dView = LayoutInflater.from(holder.card.getContext()).inflate(R.layout.network_dialog, null, false);
            TextView title1 = dView.findViewById(R.id.title);
            TextView description = dView.findViewById(R.id.description);
            Button ussd = dView.findViewById(R.id.aktivlashtirish);
            Button share_friend = dView.findViewById(R.id.share_friend);

            title1.setText(data.getUssd());
            // With no code, the run button is hidden. The share button stays visible, but its
            // listener does nothing for "-".
            if(data.getUssd().equals("-"))
                ussd.setVisibility(View.GONE);

            ussd.setOnClickListener((el)->{
                if(!data.getUssd().equals("-"))
                    RunUssd.call(holder.ussd_name.getContext(),data.getUssd());
            });

            share_friend.setOnClickListener(el -> {
                if(!data.getUssd().equals("-")) {

                    ShareCompat.IntentBuilder
                            .from(this.activity)
                            .setType("text/plain")
                            .setChooserTitle(holder.itemView.getResources().getString(R.string.share_friends))
                            .setText(data.getUssd() + "\n\n" + "http://play.google.com/store/apps/details?id=" + packageName)
                            .startChooser();

                }
            });


            description.setText(finalTitle);
            infoDialog.setView(dView);
            // A null listener gives a plain close button, because the dialog dismisses itself on
            // click.
            infoDialog.setPositiveButton(holder.card.getContext().getResources().getString(R.string.orqaga), null);
            infoDialog.show();
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ussd_name,ussd_code;
        private CardView card;

        public ViewHolder(View itemView) {
            super(itemView);
            ussd_name = itemView.findViewById(R.id.ussd_name);
            ussd_code = itemView.findViewById(R.id.ussd_code);
            card = itemView.findViewById(R.id.card2);
            // The color is applied once per created holder, not per bind, since every row uses the
            // same value.
            ussd_name.setTextColor(color);
        }
    }
}
