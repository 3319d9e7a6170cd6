/*
 * Saves the chosen avatar as a number and puts the matching drawable on an ImageView.
 */
package com.obbemex.inosnavigation.data.storage.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.obbemex.inosnavigation.R;

/**
 * The chosen avatar, 1 to 6 (1 by default); any other number shows the first avatar.
 */
public class ImageProfileShared {
    /**
     * The index is the avatar number minus one: number 3 selects avatar3 at index 2.
     */
    private static final int[] AVATARS = {R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3,
            R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6};
    private final SharedPreferences preferences;

    private ImageProfileShared(Context context) {
        preferences = context.getSharedPreferences("ImageProfileShared", Context.MODE_PRIVATE);
    }

    public static ImageProfileShared getInstance(Context context) {
        return new ImageProfileShared(context);
    }

    public void saveImage(int imageNum) {
        preferences.edit().putInt("image", imageNum).apply();
    }

    public int getImageNum() {
        return preferences.getInt("image", 1);
    }

    public void deleteImage() {
        // Once the entry is removed, getImageNum falls back to 1.
        preferences.edit().remove("image").apply();
    }

    public void getImage(ImageView imageView) {
        int imageNum = getImageNum();
        // The range check keeps a stored number from indexing past the array: 0 or 7 would throw,
        // so these show AVATARS[0] instead.
        imageView.setImageResource(imageNum >= 1 && imageNum <= 6 ? AVATARS[imageNum - 1] : AVATARS[0]);
    }
}
