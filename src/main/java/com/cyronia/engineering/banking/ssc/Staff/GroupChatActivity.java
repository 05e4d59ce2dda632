/*
 * Screen that shows the group chat layout and only handles the back icon, which returns to the
 * previous screen.
 */
package com.cyronia.engineering.banking.ssc.Staff;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.databinding.ActivityGroupChatBinding;

public class GroupChatActivity extends AppCompatActivity implements View.OnClickListener
{
    ActivityGroupChatBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding= DataBindingUtil.setContentView(this,R.layout.activity_group_chat);
        binding.imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Only the back icon is registered with this listener, so no other id reaches here.
        if(v.getId()==R.id.img_back)
        {
            onBackPressed();
        }
    }
}
