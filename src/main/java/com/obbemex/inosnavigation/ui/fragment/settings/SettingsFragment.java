/*
 * Builds the settings screen from stored preferences and writes the user's changes back to them.
 * onViewCreated fills in the driver's name, email, avatar and version, wires the buttons, and then
 * the four get methods copy the stored language, app theme, map mode and map theme into their
 * labels. Map mode, map theme and avatar are saved here and their labels updated at once. Language
 * and app theme open their own activities, which restart the app. Logout deletes the stored driver
 * and image and goes back to the splash screen.
 */
package com.obbemex.inosnavigation.ui.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.model.DriverModel;
import com.obbemex.inosnavigation.data.storage.shared.DarkModeShared;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;
import com.obbemex.inosnavigation.data.storage.shared.ImageProfileShared;
import com.obbemex.inosnavigation.data.storage.shared.MapModeShared;
import com.obbemex.inosnavigation.data.storage.shared.MapThemeShared;
import com.obbemex.inosnavigation.databinding.FragmentSettingsBinding;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.ui.intro.LanguageActivity;
import com.obbemex.inosnavigation.ui.intro.SplashActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SettingsFragment extends Fragment {

    /**
     * Set in onCreateView; every later method and listener reads the views through it.
     */
    private FragmentSettingsBinding binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Name and email come from the driver record kept by DriverShared, the same record that
        // logout deletes.
        DriverModel driverModel = DriverShared.getInstance(getActivity()).getDriver();
        binding.userName.setText(driverModel.getName());
        binding.userEmail.setText(driverModel.getEmail());

        // getImage draws the stored avatar straight into the given ImageView; saveImage calls it
        // again to refresh the avatar after a new choice.
        ImageProfileShared.getInstance(getActivity()).getImage(binding.userImage);

        // versionName comes from the installed package; if the package lookup fails, the exception
        // is only printed and the version label keeps whatever it held.
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            binding.version.setText("INOS Navigation V" + versionName + "\nDeveloped By Example Studio");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        binding.btnChangeAvatar.setOnClickListener(v -> {
            saveImage();
        });
        binding.btnLogout.setOnClickListener(v -> {
            logout();
        });

        binding.btnChangeLanguage.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), LanguageActivity.class);
            // The fromMain extra makes LanguageActivity skip IntroShared.changeLanguageToFalse(),
            // which it calls only when started without this flag.
            i.putExtra("fromMain", true);
            startActivity(i);
        });

        binding.btnChangeMapMode.setOnClickListener(v -> {
            changeMapMode();
        });

        binding.btnChangeAppTheme.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DarkModeActivity.class));
        });
        // The switch saves the map theme and updates its label in one step: checked stores "white"
        // and unchecked stores "dark".
        binding.btnChangeMapTheme.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                MapThemeShared.getInstance(getActivity()).saveMapMode("white");
                binding.txtChangeMapTheme.setText(R.string.white);
            } else {
                MapThemeShared.getInstance(getActivity()).saveMapMode("dark");
                binding.txtChangeMapTheme.setText(R.string.black);
            }
        });

        getLanguage();
        getDarkMode();
        getMapMode();
        // These run after the listeners are attached. getMapTheme's setChecked therefore fires the
        // switch listener whenever it changes the state, so restoring a stored "white" also saves
        // "white" again.
        getMapTheme();

    }

    /**
     * Any stored value other than "white" shows as black with the switch off, so an unrecognised
     * value appears as the dark map theme.
     */
    private void getMapTheme() {
        if (MapThemeShared.getInstance(getActivity()).getMapMode().equals("white")) {
            binding.txtChangeMapTheme.setText(R.string.white);
            binding.btnChangeMapTheme.setChecked(true);
        } else {
            binding.txtChangeMapTheme.setText(R.string.black);
            binding.btnChangeMapTheme.setChecked(false);
        }
    }

    /**
     * Maps the stored code to a label: "0" is sequence mode and "1" is navigation mode. "2" and
     * any other value both show free mode. These codes match the ones changeMapMode writes.
     */
    private void getMapMode() {
        if (MapModeShared.getInstance(getActivity()).getMapMode().equals("0")) {
            binding.txtChangeMapMode.setText(getString(R.string.sequence_mode));
        } else if (MapModeShared.getInstance(getActivity()).getMapMode().equals("1")) {
            binding.txtChangeMapMode.setText(getString(R.string.navigation_mode));
        } else {
            binding.txtChangeMapMode.setText(getString(R.string.free_mode));
        }
    }

    /**
     * Only "1" counts as dark mode on, matching what DarkModeActivity stores; any other value
     * shows off.
     */
    private void getDarkMode() {
        if (getActivity() != null) {
            if (DarkModeShared.getInstance(getActivity()).getDarkMode().equals("1")) {
                binding.txtChangeAppTheme.setText(R.string.on);
            } else {
                binding.txtChangeAppTheme.setText(R.string.off);
            }
        }
    }

    /**
     * Reads the same CommonPrefs "Language" key that LanguageActivity.saveLocale writes, and
     * defaults to "en" when nothing is stored. Any value other than "en" is shown as Arabic.
     */
    private void getLanguage() {
        if (getActivity() != null) {
            SharedPreferences pref = getActivity().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            String language = pref.getString("Language", "en");
            if (language.equals("en")) {
                binding.txtChangeLanguage.setText(R.string.en);
            } else {
                binding.txtChangeLanguage.setText(R.string.ar);
            }

        }
    }


    /**
     * Opens a dialog with the sliding animation and three options. Each option stores its code
     * ("0", "1" or "2") and sets the label directly instead of reading storage again. It then
     * closes the dialog and confirms with a toast.
     */
    private void changeMapMode() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
            AlertDialog mapModeDialog = builder.create();
            if (mapModeDialog.getWindow() != null) {
                mapModeDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            }
            // Inflated with a null parent because the dialog provides the container once setView
            // is called.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_map_mode, null);
            mapModeDialog.setView(dialogView);
            dialogView.findViewById(R.id.sequence_mode).setOnClickListener(view -> {
                binding.txtChangeMapMode.setText(getString(R.string.sequence_mode));
                MapModeShared.getInstance(getActivity()).saveMapMode("0");
                mapModeDialog.dismiss();
                Toast.makeText(getActivity(), R.string.ChangeSaved, Toast.LENGTH_SHORT).show();
            });

            dialogView.findViewById(R.id.navigation_mode).setOnClickListener(view -> {
                binding.txtChangeMapMode.setText(getString(R.string.navigation_mode));
                MapModeShared.getInstance(getActivity()).saveMapMode("1");
                mapModeDialog.dismiss();
                Toast.makeText(getActivity(), R.string.ChangeSaved, Toast.LENGTH_SHORT).show();
            });

            dialogView.findViewById(R.id.free_mode).setOnClickListener(view -> {
                binding.txtChangeMapMode.setText(getString(R.string.free_mode));
                MapModeShared.getInstance(getActivity()).saveMapMode("2");
                mapModeDialog.dismiss();
                Toast.makeText(getActivity(), R.string.ChangeSaved, Toast.LENGTH_SHORT).show();
            });
            mapModeDialog.show();
        }
    }

    /**
     * Confirms with the same dialog setup as changeMapMode; only the logout button changes
     * anything, and cancel just dismisses.
     */
    private void logout() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialog);
            AlertDialog logoutDialog = builder.create();
            if (logoutDialog.getWindow() != null) {
                logoutDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            }
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_logout, null);
            logoutDialog.setView(dialogView);
            dialogView.findViewById(R.id.btn_cancel_logout).setOnClickListener(view -> {
                logoutDialog.dismiss();
            });
            // The dialog is dismissed before the data is removed and the hosting activity
            // finishes, so it is not left attached to a finishing activity.
            dialogView.findViewById(R.id.btn_logout).setOnClickListener(view -> {
                logoutDialog.dismiss();


                // Delete the current user model from the device
                DriverShared.getInstance(getActivity()).deleteDriver();

                // Delete the stored profile image
                ImageProfileShared.getInstance(getActivity()).deleteImage();
                // Return to the splash screen, closing this one so Back cannot return to it
                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();


            });
            logoutDialog.show();
        }
    }


    /**
     * Shows a bottom sheet of six radio buttons and pre-checks the one matching the stored avatar
     * number. On save it stores the checked number and redraws both avatar views from storage.
     */
    private void saveImage() {
        if (getActivity() != null) {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.CustomDialog);
            if (mBottomSheetDialog.getWindow() != null) {
                mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            }

            View sheetView = getLayoutInflater().inflate(R.layout.dialog_choose_avatar, null);


            RadioButton r1 = sheetView.findViewById(R.id.r1);
            RadioButton r2 = sheetView.findViewById(R.id.r2);
            RadioButton r3 = sheetView.findViewById(R.id.r3);
            RadioButton r4 = sheetView.findViewById(R.id.r4);
            RadioButton r5 = sheetView.findViewById(R.id.r5);
            RadioButton r6 = sheetView.findViewById(R.id.r6);


            // A stored number outside 1 to 6 matches no case, so the sheet opens with nothing
            // checked.
            int storedNum = ImageProfileShared.getInstance(getActivity()).getImageNum();
            switch (storedNum) {
                case 1:
                    r1.setChecked(true);
                    break;
                case 2:
                    r2.setChecked(true);
                    break;
                case 3:
                    r3.setChecked(true);
                    break;
                case 4:
                    r4.setChecked(true);
                    break;
                case 5:
                    r5.setChecked(true);
                    break;
                case 6:
                    r6.setChecked(true);
                    break;
            }

            sheetView.findViewById(R.id.btn_save_image).setOnClickListener(view -> {
                int chosenNum;
                // The first checked button wins, so checking r4 saves 4. If no button is checked,
                // 0 is saved.
                if (r1.isChecked()) {
                    chosenNum = 1;
                } else if (r2.isChecked()) {
                    chosenNum = 2;
                } else if (r3.isChecked()) {
                    chosenNum = 3;
                } else if (r4.isChecked()) {
                    chosenNum = 4;
                } else if (r5.isChecked()) {
                    chosenNum = 5;
                } else if (r6.isChecked()) {
                    chosenNum = 6;
                } else {
                    chosenNum = 0;
                }
                ImageProfileShared.getInstance(getActivity()).saveImage(chosenNum);
                // Redraws both this fragment's avatar and MainActivity's static userImage from
                // storage, so MainActivity shows the new choice without reloading.
                ImageProfileShared.getInstance(getActivity()).getImage(binding.userImage);
                ImageProfileShared.getInstance(getActivity()).getImage(MainActivity.userImage);
                mBottomSheetDialog.dismiss();
            });


            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();
        }
    }


}
