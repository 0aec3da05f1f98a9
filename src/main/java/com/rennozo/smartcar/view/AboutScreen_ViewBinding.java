/*
 * Connects each AboutScreen view field to the view with the matching id inside the given root
 * view, checking its type, and unbind sets them all back to null. The field list here must match
 * the @BindView fields in AboutScreen: adding, renaming or retyping one there needs the same
 * change in both the constructor and unbind.
 */
package com.rennozo.smartcar.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennozo.smartcar.R;

public class AboutScreen_ViewBinding implements Unbinder {
    private AboutScreen target;

    /**
     * The layout must already be inflated into source. A missing id, or a view of another type,
     * makes findRequiredViewAsType throw with the quoted field name in its message.
     */
    public AboutScreen_ViewBinding(AboutScreen target, View source) {
        this.target = target;

        target.ourTouch = Utils.findRequiredViewAsType(source, R.id.ourTouch, "field 'ourTouch'", LinearLayout.class);
        target.numText = Utils.findRequiredViewAsType(source, R.id.numText, "field 'numText'", TextView.class);
        target.langTouch = Utils.findRequiredViewAsType(source, R.id.langTouch, "field 'langTouch'", ImageView.class);
        target.peopleTouch = Utils.findRequiredViewAsType(source, R.id.peopleTouch, "field 'peopleTouch'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
        target.langLin = Utils.findRequiredViewAsType(source, R.id.langLin, "field 'langLin'", RelativeLayout.class);
        target.aboutLin = Utils.findRequiredViewAsType(source, R.id.aboutLin, "field 'aboutLin'", LinearLayout.class);
        target.touchChi1 = Utils.findRequiredViewAsType(source, R.id.touchChi1, "field 'touchChi1'", ImageView.class);
        target.touchChi2 = Utils.findRequiredViewAsType(source, R.id.touchChi2, "field 'touchChi2'", ImageView.class);
        target.touchChi1Touch = Utils.findRequiredViewAsType(source, R.id.touchChi1Touch, "field 'touchChi1Touch'", ImageView.class);
        target.touchChi2Touch = Utils.findRequiredViewAsType(source, R.id.touchChi2Touch, "field 'touchChi2Touch'", ImageView.class);
        target.touchOk = Utils.findRequiredViewAsType(source, R.id.touchOk, "field 'touchOk'", RelativeLayout.class);
    }

    /**
     * unbind can succeed only once: it clears target first, so a second call finds it null and
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        AboutScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every field to null drops the screen's references to its views; any screen code
        // that runs after this point sees null.
        target.ourTouch = null;
        target.numText = null;
        target.langTouch = null;
        target.peopleTouch = null;
        target.titleText = null;
        target.langLin = null;
        target.aboutLin = null;
        target.touchChi1 = null;
        target.touchChi2 = null;
        target.touchChi1Touch = null;
        target.touchChi2Touch = null;
        target.touchOk = null;
    }
}
