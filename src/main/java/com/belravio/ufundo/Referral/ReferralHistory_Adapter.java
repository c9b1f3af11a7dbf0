/*
 * Shows a list of referral point transactions in a RecyclerView, one inflated row per entry. The
 * list is passed in as plain Objects, and each entry is cast to Referral_GetSet when it is bound.
 * The entry's transaction type decides whether its points show with a plus or minus sign.
 */
package com.belravio.ufundo.Referral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravio.ufundo.R;
import com.belravio.ufundo.SimpleClasses.Adapter_Click_Listener;

import java.util.ArrayList;

public class ReferralHistory_Adapter extends RecyclerView.Adapter<ReferralHistory_Adapter.CustomViewHolder> {

    public Context context;
    /**
     * Must hold only Referral_GetSet instances and be non-null. getItemCount reads its size, and
     * the cast in onBindViewHolder sits outside the try block.
     */
    ArrayList<Object> datalist;


    Adapter_Click_Listener adapter_click_listener;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_withdrawal, viewGroup, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Caches the row's text views so binding does not repeat findViewById lookups.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView points;
        TextView transaction_type;
        TextView status;
        TextView created;
        TextView username;
        TextView id;

        public CustomViewHolder(View itemView) {
            super(itemView);
            points = itemView.findViewById(R.id.txtPoints);
            transaction_type = itemView.findViewById(R.id.txtTransaction);
            status = itemView.findViewById(R.id.txtStatus);
            created = itemView.findViewById(R.id.txtTransactionDate);
            username = itemView.findViewById(R.id.txtUserName);
        }

        public void bind(final int position, final Referral_GetSet item, final Adapter_Click_Listener listener) {

        }
    }

    /**
     * Keeps the given list reference, so changes the caller makes to it show up after the adapter
     * is notified.
     */
    public ReferralHistory_Adapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.datalist = list;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // With recycling off, no holder is reused for another position, so no text from an earlier
        // row can carry over.
        holder.setIsRecyclable(false);
        final Referral_GetSet item = (Referral_GetSet) datalist.get(position);
        try {
           // Only an exact match with "referral " (including the trailing space) counts as a
           // credit. For example, points "20" with type "referral " shows "+20", while type
           // "redeem" shows "-20".
           if(item.transaction_type.equals("referral ")){
               holder.points.setText("+"+item.points);
           }else
           {
               holder.points.setText("-"+item.points);
           }

            holder.transaction_type.setText(item.transaction_type);
            holder.status.setText(item.status);
            holder.created.setText(item.created);
            // Any exception in this block is caught and ignored, leaving the rest of the row's
            // fields unset. A null transaction_type is one example.
            holder.username.setText(item.username);

        } catch (Exception e) {
        }

    }


}
