/*
 * Plain stand-in for android-gif-drawable (pl.droidsonroids.gif): the real one decodes in native
 * Android code that cannot load on the JVM. This view is an ImageView that shows a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
