/*
 * Binds an adapter to a list at startup, then posts the stored user id to getReferHistory.
 * parse_data turns each element of the answer's "msg" array into a Referral_GetSet row, appends it
 * to that list, and refreshes the adapter once.
 */
package com.belravio.ufundo.Referral;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravio.ufundo.R;
import com.belravio.ufundo.SimpleClasses.ApiRequest;
import com.belravio.ufundo.SimpleClasses.Callback;
import com.belravio.ufundo.SimpleClasses.Variables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Lists the user's point history from the backend. */
public class ReferralHistoryNew_A extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so parse_data only appends to it and notifies the adapter.
     */
    ArrayList<Object> datalist = new ArrayList<>();
    ReferralHistory_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_history);
        recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request, so a later notifyDataSetChanged redraws the
        // filled rows.
        adapter = new ReferralHistory_Adapter(this, datalist);
        recyclerView.setAdapter(adapter);
        getReferHistory();
    }

    private void getReferHistory() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("fb_id", Variables.sharedPreferences.getString("u_id", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(getApplicationContext(), "https://www.app-backend.example/API/index.php?p=getReferHistory", obj, new Callback() {
            @Override
            public void Responce(String resp) {
                parse_data(resp);
            }
        });
    }

    /**
     * Only code "200" is read. If "msg" is not an array, getJSONArray throws; the error is printed
     * and the list is not refreshed. Any rows appended before a bad element stay in the list
     * without a notify.
     */
    public void parse_data(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            if (mainObj.optString("code").equals("200")) {
                JSONArray jsonArray = mainObj.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Referral_GetSet item = new Referral_GetSet();
                    // optString yields "" for any missing field, so a row is never skipped for
                    // absent values.
                    item.id = obj.optString("id");
                    item.points = obj.optString("points");
                    item.transaction_type = obj.optString("transaction_type");
                    item.status = obj.optString("status");
                    item.created = obj.optString("created");
                    item.username = obj.optString("username");
                    // Rows are appended without clearing, so a second call would duplicate the
                    // existing entries.
                    datalist.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
