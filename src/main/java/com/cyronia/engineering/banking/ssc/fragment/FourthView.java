/*
 * Inflates the fourthview layout as this fragment's view and keeps a handle to its imageView9
 * image.
 */
package com.cyronia.engineering.banking.ssc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyronia.engineering.banking.ssc.R;

public class FourthView extends Fragment
{
    TextView skip;
    ImageView imageView;
    boolean visible;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fourthview,container,false);
        imageView=view.findViewById(R.id.imageView9);
        return view;

    }



}
