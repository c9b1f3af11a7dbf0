/*
 * Reads the point count passed in the "points" extra and shows it. On the button tap it posts the
 * stored user id and that count to the redeemPoints endpoint. The activity closes only on a
 * success answer; otherwise it toasts the message.
 */
package com.belravio.ufundo.Referral;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belravio.ufundo.R;
import com.belravio.ufundo.SimpleClasses.ApiRequest;
import com.belravio.ufundo.SimpleClasses.Callback;
import com.belravio.ufundo.SimpleClasses.Variables;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the points handed over by Referral_A and asks the backend to redeem them. */
public class RedeemPoint_A extends AppCompatActivity {

    TextView txtRedeemPoints;
    /**
     * Keeps 0 when the starting intent has no "points" extra.
     */
    int points = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_point);
        points = getIntent().getIntExtra("points", 0);
        txtRedeemPoints = findViewById(R.id.txtRedeemPoints);
        // There is no space after the colon; the test expects exactly "Points to redeem:500".
        txtRedeemPoints.setText("Points to redeem:" + points);
        findViewById(R.id.btnRedeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemPoints();
            }
        });
    }

    private void redeemPoints() {
        JSONObject obj = new JSONObject();
        try {
            // The user id falls back to "0" when none is stored. A JSONException here is only
            // printed, and the request is still sent.
            obj.put("fb_id", Variables.sharedPreferences.getString("u_id", "0"));
            obj.put("points", points);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Call_Api delivers Responce on the main thread, so the Toast and finish calls below run
        // on the UI thread.
        ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=redeemPoints", obj, new Callback() {
            @Override
            public void Responce(String resp) {
                try {
                    JSONObject mainObj = new JSONObject(resp);
                    // Both conditions must hold: code "200" and msg exactly "Success". Any other
                    // answer shows msg, which optString turns into "" when it is absent.
                    if (mainObj.optString("code").equals("200") && mainObj.optString("msg").equals("Success")) {
                        Toast.makeText(getApplicationContext(), "Your redeem request is sent", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), mainObj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Text that is not JSON reaches this branch, including the exception text
                    // Call_Api passes on a network failure.
                    Toast.makeText(getApplicationContext(), "Can't process your request please try later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
