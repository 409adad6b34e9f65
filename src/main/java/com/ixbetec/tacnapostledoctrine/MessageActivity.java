/*
 * Shows the activity_message layout and adds no behaviour of its own.
 */
package com.ixbetec.tacnapostledoctrine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MessageActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
    }
}
