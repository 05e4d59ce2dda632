// Stand-in for the name pl.tajchert.waitingdots.DotsTextView, which the app's code and layouts use:
// the served library (pl.tajchert:waitingdots 0.1.0) holds this view as pl.tajchert.sample.DotsTextView,
// to which this hands everything on.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;

public class DotsTextView extends pl.tajchert.sample.DotsTextView {

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
