package com.cyronia.engineering.banking.ssc;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyronia.engineering.banking.ssc.utils.Constants;
import com.cyronia.engineering.banking.ssc.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share the app and earn: the share button shares the app's invite, a link that opens the app
 * (SplashScreen), through the same share sheet as a post.
 */
public class Share_and_Earn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_and_earn);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject invite = new JSONObject();
                try {
                    invite.put("class", "SplashScreen");
                    invite.put("title", getString(R.string.app_name));
                    invite.put("description", "Join me on " + getString(R.string.app_name));
                    invite.put("image", Constants.URL + "newapi2_04/applogo.png");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utility.shareIntent(Share_and_Earn.this, invite);
            }
        });
    }
}
