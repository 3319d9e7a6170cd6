/*
 * Gives the settings fragment the driver's name, email and avatar, the version text, and the
 * controls and labels for the avatar, log-out, language, map mode, app theme and map theme.
 */
package com.obbemex.inosnavigation.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import com.obbemex.inosnavigation.R;

/**
 * Written by hand in place of what the data-binding compiler generates for fragment_settings.xml.
 */
public class FragmentSettingsBinding extends HandWrittenBinding {
    @NonNull public final TextView userName;
    @NonNull public final TextView userEmail;
    @NonNull public final ImageView userImage;
    @NonNull public final TextView version;
    /**
     * The buttons are typed as View, so a cast is needed to reach anything beyond View methods.
     */
    @NonNull public final View btnChangeAvatar;
    @NonNull public final View btnLogout;
    @NonNull public final View btnChangeLanguage;
    @NonNull public final View btnChangeMapMode;
    @NonNull public final View btnChangeAppTheme;
    /**
     * The map theme control is a SwitchCompat, not a plain View, so its checked state can be read
     * and set; the layout must use that class.
     */
    @NonNull public final SwitchCompat btnChangeMapTheme;
    /**
     * The txt fields are labels with ids of their own, separate from the controls above.
     */
    @NonNull public final TextView txtChangeMapTheme;
    @NonNull public final TextView txtChangeMapMode;
    @NonNull public final TextView txtChangeAppTheme;
    @NonNull public final TextView txtChangeLanguage;

    public FragmentSettingsBinding(DataBindingComponent component, View root) {
        // The base constructor tags the root first, and the lookups then search inside it.
        super(component, root);
        // Fourteen lookups, one for each field; an id missing from the layout leaves that field
        // null despite @NonNull.
        userName = root.findViewById(R.id.user_name);
        userEmail = root.findViewById(R.id.user_email);
        userImage = root.findViewById(R.id.user_image);
        version = root.findViewById(R.id.version);
        btnChangeAvatar = root.findViewById(R.id.btn_change_avatar);
        btnLogout = root.findViewById(R.id.btn_logout);
        btnChangeLanguage = root.findViewById(R.id.btn_change_language);
        btnChangeMapMode = root.findViewById(R.id.btn_change_map_mode);
        btnChangeAppTheme = root.findViewById(R.id.btn_change_app_theme);
        btnChangeMapTheme = root.findViewById(R.id.btn_change_map_theme);
        txtChangeMapTheme = root.findViewById(R.id.txt_change_map_theme);
        txtChangeMapMode = root.findViewById(R.id.txt_change_map_mode);
        txtChangeAppTheme = root.findViewById(R.id.txt_change_app_theme);
        txtChangeLanguage = root.findViewById(R.id.txt_change_language);
    }
}
