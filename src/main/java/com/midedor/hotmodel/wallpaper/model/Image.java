package com.midedor.hotmodel.wallpaper.model;

import android.os.Bundle;

/**
 * One wallpaper of the list JSON. imageUrl is a path relative to ApiInterface.BASE_URL.
 */
public class Image {
    private static final String NAME = "name";
    private static final String IMAGE_URL = "imageUrl";

    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(NAME, name);
        bundle.putString(IMAGE_URL, imageUrl);
        return bundle;
    }

    /**
     * Gives null when the bundle is null or holds no image.
     */
    public static Image fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(IMAGE_URL)) {
            return null;
        }
        Image image = new Image();
        image.name = bundle.getString(NAME);
        image.imageUrl = bundle.getString(IMAGE_URL);
        return image;
    }
}
