package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.a_2;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.abtest.info.ABParameterInfo;

import java.util.List;

/** The parameters of one AB test value, a "key = value" row each; listener ties the list to its value's row; a
 * row's click opens the value's edit dialog (b_2 mode 6). */
public class ABParameterAdapter extends BaseListAdapter<ABParameterInfo> {
    public a_2 listener;

    public ABParameterAdapter(List<ABParameterInfo> items) {
        super(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 8, 32, 8);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ABParameterInfo parameter = items.get(position);
        ((TextView) holder.itemView).setText(parameter.key + " = " + parameter.value);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ABParameterAdapter outer = ABParameterAdapter.this;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            itemView.setOnClickListener(new com.applovin.impl.a.a.b_2(this, 6));
        }
    }
}
