package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android-Image-Cropper's crop view (not served here): only its guideline setting.
 */
public class CropImageView {
    public enum Guidelines {
        ON
    }
}
