/*
 * Lists tariff search results, each row with a name and description in the stored language and an
 * operator logo. The logo is chosen by matching the tariff's operator against the ids in the
 * operators list. Rows are bound through VH.bind, which also installs a click handler that reports
 * the tariff and an operator index to the listener set with setListener. The listener must be set
 * before a row is tapped, because onClick calls it directly.
 */
package uz.pdp.activemobile2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.utils.SharePreference;

public class ResultTariffAdapter extends RecyclerView.Adapter<ResultTariffAdapter.VH> {
    private ArrayList<TarifData> list;
    private Context context;
    private ResultItemClickListener listener;
    private ArrayList<OperatorData> operators;
    /**
     * Language code cached by onCreateViewHolder and read by every bind.
     */
    private String language;

    /**
     * Replaces the click listener. Rows read this field when a click happens, so a listener set
     * after binding still takes effect.
     */
    public void setListener(ResultItemClickListener listener) {
        this.listener = listener;
    }

    public ResultTariffAdapter(Context context, ArrayList<TarifData> list, ArrayList<OperatorData> operators) {
        this.context = context;
        this.list = list;
        this.operators = operators;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tariff_result, parent, false);
        // The language is read only when a holder is created, and every later bind uses the value
        // read last.
        language = SharePreference.getInstance(context).getLang();
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private AppCompatTextView name;
        private AppCompatTextView description;
        private AppCompatImageView image;
        private LinearLayoutCompat view;
        /**
         * The operator index for the listener. It keeps its last value when a bind matches no
         * operator.
         */
        private Integer operatorIndex = 0;

        public VH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tariff_name);
            description = itemView.findViewById(R.id.tariff_description);
            image = itemView.findViewById(R.id.operator_image);
            view = itemView.findViewById(R.id.full_item_view);
        }

        /**
         * Names and descriptions come from TarifData's language-aware getters, using the cached
         * language.
         */
        void bind(final TarifData data) {
            name.setText(data.getNameByLang(language));
            description.setText(data.getDescByLang(language));

            // Operator matching applies only when exactly five operators are given; with any other
            // count, the image and operatorIndex keep whatever the holder had before. A match on
            // operators.get(1) yields operatorIndex 0 and a match on get(0) yields 1, while
            // indices 2 to 4 map to themselves. Example: a tariff whose operator equals
            // operators.get(1).getId() reports index 0. getOperator() must be non-null.
            if (operators.size() == 5 && data.getOperator().equals(operators.get(1).getId())) {
                image.setBackgroundResource(R.drawable.result_mobiuz_background);
                image.setImageResource(R.drawable.ums_white);
                operatorIndex = 0;
            } else if (operators.size() == 5 && data.getOperator().equals(operators.get(0).getId())) {
                image.setBackgroundResource(R.drawable.result_uzmobile_background);
                image.setImageResource(R.drawable.uzmobile_white);
                operatorIndex = 1;
            } else if (operators.size() == 5 && data.getOperator().equals(operators.get(2).getId())) {
                image.setBackgroundResource(R.drawable.result_ucell_background);
                image.setImageResource(R.drawable.ucell_white);
                operatorIndex = 2;
            } else if (operators.size() == 5 && data.getOperator().equals(operators.get(3).getId())) {
                image.setBackgroundResource(R.drawable.result_beeline_background);
                image.setImageResource(R.drawable.beeline_white);
                operatorIndex = 3;
            } else if (operators.size() == 5 && data.getOperator().equals(operators.get(4).getId())) {
                image.setBackgroundResource(R.drawable.result_perfectum_background);
                image.setImageResource(R.drawable.perfectum_white);
                operatorIndex = 4;
            }

            // operatorIndex is read when the click happens, so it reflects the latest bind of this
            // holder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(data, operatorIndex);
                }
            });
        }
    }

    /**
     * Callback for a tapped result. operatorIndex is the value from the mapping in bind, which is
     * not always the tariff's position in operators.
     */
    public interface ResultItemClickListener {
        void onClick(TarifData data, int operatorIndex);
    }
}
