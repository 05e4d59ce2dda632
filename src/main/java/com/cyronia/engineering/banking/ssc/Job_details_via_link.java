/*
 * Empty activity that adds no behaviour to AppCompatActivity.
 */
package com.cyronia.engineering.banking.ssc;

import androidx.appcompat.app.AppCompatActivity;

public class Job_details_via_link extends AppCompatActivity {
}
