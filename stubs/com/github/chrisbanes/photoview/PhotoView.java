// Stand-in for PhotoView, written from the app's calls: the app only inflates it from layouts,
// sets images and listens for taps and long presses, all of which ImageView already does; taps go
// to the View's own OnClickListener and OnLongClickListener. The app calls no zoom member.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
