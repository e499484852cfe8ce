package com.ixtafen.nativead;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A native ad row: the layout handed to NativeAdWrapAdapter holds an AdImageView with the id
 * native_ad_image.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public final AdImageView imageView;

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.native_ad_image);
    }
}
