/*
 * Screen where the user views their referral code and point balance, copies or shares the code,
 * opens redemption or history, and may apply someone else's code. onCreate wires the buttons and
 * then asks the server for referral details. parse_data fills in the code, points and flags when
 * the reply arrives. Fields myPoints and referCode are shared between that reply, the redeem
 * button and the code-entry dialog. Until the reply is parsed, myPoints stays 0, so redemption is
 * refused.
 */
package com.belravio.ufundo.Referral;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belravio.ufundo.R;
import com.belravio.ufundo.SimpleClasses.ApiRequest;
import com.belravio.ufundo.SimpleClasses.Callback;
import com.belravio.ufundo.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Referral_A extends AppCompatActivity {

    Button sendNotif;
    Button btnReferCode;
    TextView txtReferPoints;
    LinearLayout tapLayout;
    ImageView imgShare;
    ImageButton btnBack;
    Button btnRedeemPoints;
    Button btnPointHistory;
    LayoutInflater layoutInflater;
    TextView refer_point_setting;
    /**
     * Holds the balance parsed from the server. After a successful code entry it is raised by 20
     * on the device only.
     */
    int myPoints = 0;
    /**
     * Server flags kept as strings. When both this and device_used are "0", parse_data opens the
     * code-entry dialog.
     */
    String referCodeUsed = "0";
    String device_used = "0";
    /**
     * The user's own code, used in the dialog to reject self-referral.
     */
    String referCode = "";
    String device = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        btnReferCode = findViewById(R.id.btnReferCode);
        txtReferPoints = findViewById(R.id.txtReferPoints);
        tapLayout = findViewById(R.id.tabLayout);
        imgShare = findViewById(R.id.imgShare);
        btnBack = findViewById(R.id.back_btn);
        btnRedeemPoints = findViewById(R.id.btnRedeemPoints);
        btnPointHistory = findViewById(R.id.btnPointHistory);
        refer_point_setting = findViewById(R.id.refer_point_setting);
        // The device's ANDROID_ID, sent as device_id with the details request and with a code
        // submission.
        device = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("device_id", device);
        sendNotif = findViewById(R.id.send_noti);
        sendNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification();

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRedeemPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs at least 500 points. For example, 499 shows the toast, while 500 opens
                // RedeemPoint_A with 500 passed in the "points" extra.
                if (myPoints < 500) {
                    Toast.makeText(getApplicationContext(), "Minimum redeem points limit is 500, you don't have sufficient points to redeem", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Referral_A.this, RedeemPoint_A.class);
                    intent.putExtra("points", myPoints);
                    startActivity(intent);
                }
            }
        });
        btnPointHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Referral_A.this, ReferralHistoryNew_A.class);
                startActivity(intent);
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // Builds the invite from the stored user name (default "0") and the code currently
                // shown on btnReferCode. Before parse_data runs, that is still the layout's text.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Your friend " + Variables.sharedPreferences.getString("u_name", "0") + " invited you to theUFundo App. \nYou can earn \u20b925 on sign-up and up to \u20b95000 by referring to your friends to download and signing up UFundo. http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " . Use my referral code " + btnReferCode.getText().toString() + " while sign up.");
                startActivity(Intent.createChooser(sharingIntent, "Send Referral"));
            }
        });
        tapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever text btnReferCode shows at the moment of the tap.
                ClipData clip = ClipData.newPlainText("ReferralCode", btnReferCode.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Referral_A.this, "Code Copied.", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs with a callback, so every field it sets is filled only when parse_data
        // runs later.
        getReferDetails();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Builds a fixed push payload with the stored picture and user id as icon and sender, then
     * posts it to the notification endpoint.
     */
    public void sendNotification() {
        Toast.makeText(getApplicationContext(), "Send Notification", Toast.LENGTH_LONG).show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", " Congratulation");
            obj.put("message", "Please contact on mobile number 5550100000\nfor your prize in navratri contest on ufundo");
            obj.put("icon", Variables.sharedPreferences.getString("u_pic", ""));
            obj.put("senderid", Variables.sharedPreferences.getString("u_id", ""));
            obj.put("receiverid", "RECEIVER_ID");
            obj.put("action_type", "comment");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // No callback is passed, so nothing on this screen reacts to the result.
        ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=sendPushNotification", obj, null);

    }

    private void getReferDetails() {
        JSONObject obj = new JSONObject();
        try {
            // Sends the stored user id (default "0") with the device id so the server can report
            // on both the account and the device.
            obj.put("fb_id", Variables.sharedPreferences.getString("u_id", "0"));
            obj.put("device_id", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=getReferPoints", obj, new Callback() {
            @Override
            public void Responce(String resp) {
                Log.i("response:", resp);
                parse_data(resp);
            }
        });
    }

    /**
     * Handles a reply only when "code" is the string "200" and "msg" is an array. Each element
     * overwrites the same fields, so the last one wins, and each qualifying element can open a
     * dialog. If refer_points is not numeric, parseInt throws and the outer catch skips the rest
     * of that element. For example, "750" sets myPoints to 750 and shows "Your Referral
     * Points:750".
     */
    public void parse_data(String response) {
        try {
            Log.d("response:", response);
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.optString("code").equals("200")) {
                JSONArray jsonArray = mainObj.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    btnReferCode.setText(obj.getString("refer_code"));
                    referCode = obj.getString("refer_code");
                    myPoints = Integer.parseInt(obj.getString("refer_points"));
                    txtReferPoints.setText("Your Referral Points:" + obj.getString("refer_points"));
                    // Shows server-supplied rates. For example, per_refer_points "20" and
                    // points_conversion "5" give "Each referral 20 points, 100 points equals
                    // Rs.5".
                    refer_point_setting.setText("Each referral " + obj.getString("per_refer_points") + " points, 100 points equals Rs." + obj.getString("points_conversion"));
                    referCodeUsed = obj.getString("refer_code_used");
                    device_used = obj.getString("device_used");
                    if (referCodeUsed.equals("0") && device_used.equals("0")) {
                        OpenAlertBox();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog that lets the user submit another user's code or skip. Tapping outside does not close
     * it, but cancelable is true, so the back key can.
     */
    private void OpenAlertBox() {
        layoutInflater = LayoutInflater.from(this);
        View promptsView = layoutInflater.inflate(R.layout.alert_addrefer, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setTitle("Enter UFundo Refer Code");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        final EditText txtCode = promptsView.findViewById(R.id.txtCode);
        Button btnSkip = promptsView.findViewById(R.id.btnSkip);
        Button btnSubmit = promptsView.findViewById(R.id.btnSubmit);
        final AlertDialog alert = alertDialogBuilder.create();
        // The custom view is set on the built dialog before show, so the inflated buttons are the
        // ones displayed.
        alert.setView(promptsView);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares without case. With own code "AB12", typing "ab12" is rejected locally
                // and no request is sent.
                if (referCode.equalsIgnoreCase(txtCode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Can't use your own code", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("fb_id", Variables.sharedPreferences.getString("u_id", "0"));
                        obj.put("name", Variables.sharedPreferences.getString("u_name", "ufundo_user"));
                        obj.put("code", txtCode.getText().toString());
                        obj.put("device_id", device);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The dialog closes on a JSON error, but the request below is still sent
                        // with whatever fields were added.
                        alert.dismiss();
                    }
                    ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=applyReferCode", obj, new Callback() {
                        @Override
                        public void Responce(String resp) {
                            try {
                                JSONObject mainObj = new JSONObject(resp);
                                if (mainObj.optString("code").equals("200")) {
                                    // A code counts as applied only if msg is exactly "Success".
                                    // The local total then goes up by 20, for example from 100 to
                                    // 120, without asking the server again.
                                    if (mainObj.optString("msg").equals("Success")) {
                                        Toast.makeText(getApplicationContext(), "Points added to your account", Toast.LENGTH_SHORT).show();
                                        myPoints = myPoints + 20;
                                        txtReferPoints.setText("Your Referral Points:" + myPoints);
                                        alert.dismiss();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "invalid refer code", Toast.LENGTH_SHORT).show();
                                        alert.dismiss();
                                    }
                                } else {
                                    // Any code other than "200", or a reply that cannot be parsed,
                                    // gives the same retry message and closes the dialog.
                                    Toast.makeText(getApplicationContext(), "Can't process your request please try later", Toast.LENGTH_SHORT).show();
                                    alert.dismiss();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Can't process your request please try later", Toast.LENGTH_SHORT).show();
                                alert.dismiss();
                            }
                        }
                    });
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fb_id", Variables.sharedPreferences.getString("u_id", "0"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    alert.dismiss();
                }
                // Tells the server the user skipped. The dialog closes only when the response
                // callback runs, whatever its content.
                ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=referSkip", obj, new Callback() {
                    @Override
                    public void Responce(String resp) {
                        alert.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
