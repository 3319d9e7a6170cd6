/*
 * Login screen. On the button it hides the keyboard and checks both fields, then sends the trimmed
 * e-mail and the raw password to the login endpoint asynchronously. A successful answer saves the
 * driver model and its token to shared storage, opens MainActivity and closes this screen so Back
 * does not return here. HTTP errors show the status message, and network failures show the
 * exception message.
 */
package com.obbemex.inosnavigation.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obbemex.inosnavigation.R;
import com.obbemex.inosnavigation.data.api.RetrofitClient;
import com.obbemex.inosnavigation.data.model.DriverModel;
import com.obbemex.inosnavigation.data.storage.shared.DriverShared;
import com.obbemex.inosnavigation.data.storage.shared.TokenShared;
import com.obbemex.inosnavigation.ui.MainActivity;
import com.obbemex.inosnavigation.utils.Hide_Keyboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the driver in with e-mail and password and stores the driver and token the API answers.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText email = findViewById(R.id.login_email);
        EditText password = findViewById(R.id.login_password);

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            Hide_Keyboard.hideKeyboard(this);
            // The e-mail is trimmed for both the check and the request, but the password is used
            // as typed, so a password made only of spaces passes.
            if (email.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.fieldRequired, Toast.LENGTH_SHORT).show();
                return;
            }
            RetrofitClient.getInstance().login(email.getText().toString().trim(), password.getText().toString())
                    .enqueue(new Callback<DriverModel>() {
                        @Override
                        public void onResponse(Call<DriverModel> call, Response<DriverModel> response) {
                            // isSuccessful is true only for 2xx codes; any other code shows the
                            // HTTP reason phrase.
                            if (response.isSuccessful()) {
                                // The driver is stored before navigating because SplashActivity
                                // sends any stored driver straight to MainActivity on later
                                // launches.
                                DriverShared.getInstance(LoginActivity.this).saveDriver(response.body());
                                TokenShared.getInstance(LoginActivity.this).saveToken(response.body().getToken());
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                // finish removes the login screen from the back stack.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DriverModel> call, Throwable t) {
                            // Retrofit calls onFailure when no response arrived at all, such as
                            // I/O or conversion failures.
                            Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }
}
