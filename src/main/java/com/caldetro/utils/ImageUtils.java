/*
 * Loads an image into an ImageView with Picasso, from a URL string or a drawable resource. When
 * the source is blank or 0, it shows a placeholder drawable instead. The shorter overloads pass
 * the app's default placeholder to the longer ones. Both sources skip Picasso's memory and network
 * caches, so each load bypasses cached copies.
 */
package com.caldetro.utils;

import android.content.Context;
import android.widget.ImageView;

import com.galvetro.caldetro.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ImageUtils {

    public static void MapImage(Context context, String productImage, ImageView iv) {
        MapImage(context, productImage, R.drawable.ic_place_holder, iv);
    }

    public static void MapImage(Context context, String productImage, int placeHolderImage, ImageView iv) {
        try {
            // A null or blank URL shows the placeholder itself; unlike the resource overload, no
            // placeholder is set while a URL loads.
            if (!StringUtils.isNullOrBlank(productImage)) {
                Picasso.with(context)
                        .load(productImage)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)        //Disable Cache
                        .networkPolicy(NetworkPolicy.NO_CACHE)    //Disable Cache
                        .into(iv);
            } else
                Picasso.with(context).load(placeHolderImage).into(iv);
        } catch (Exception ex) {
            // The URL is passed to the log so the failing source can be identified.
            DebugLogger.Log(ex, "Error in Mapping Image URL: ", productImage);
        }
    }

    public static void MapImage(Context context, int resourceID, ImageView iv){
        MapImage(context, resourceID, R.drawable.ic_place_holder, iv);
    }

    public static void MapImage(Context context, int resourceID, int placeHolderImage, ImageView iv) {
        try {
            // Resource ID 0 means no image and shows the placeholder.
            if (resourceID != 0) {
                Picasso.with(context)
                        .load(resourceID)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(placeHolderImage)
                        .into(iv);
            } else
                Picasso.with(context).load(placeHolderImage).into(iv);
        } catch (Exception ex){
            DebugLogger.Log(ex, "Error in Mapping Image", context.getClass().getSimpleName());
        }
    }
}
