/*
 * Connects each GravityScreen view field to the view with the matching id inside the given root
 * view, checking its type, and unbind sets the same seventeen fields back to null in the same
 * order. The set of lookups here must match the view fields GravityScreen declares. Adding or
 * retyping a field needs the same change in both the constructor and unbind, or the binding fails
 * or leaves a field set.
 */
package com.rennozo.smartcar.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennozo.smartcar.R;

import pl.droidsonroids.gif.GifImageView;

public class GravityScreen_ViewBinding implements Unbinder {
    private GravityScreen target;

    /**
     * Every lookup checks both presence and type. bgImgAnim1 and bgImgAnim2 must be GifImageView
     * in the layout, and the other fifteen must be ImageView. A missing id or a mismatched type
     * throws an exception that names the field.
     */
    public GravityScreen_ViewBinding(GravityScreen target, View source) {
        this.target = target;

        target.bgImgAnim = Utils.findRequiredViewAsType(source, R.id.bgImgAnim, "field 'bgImgAnim'", ImageView.class);
        target.bgImgAnim1 = Utils.findRequiredViewAsType(source, R.id.bgImgAnim1, "field 'bgImgAnim1'", GifImageView.class);
        target.bgImgAnim2 = Utils.findRequiredViewAsType(source, R.id.bgImgAnim2, "field 'bgImgAnim2'", GifImageView.class);
        target.backTouch = Utils.findRequiredViewAsType(source, R.id.backTouch, "field 'backTouch'", ImageView.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", ImageView.class);
        target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", ImageView.class);
        target.jiaSuTouch = Utils.findRequiredViewAsType(source, R.id.jiaSuTouch, "field 'jiaSuTouch'", ImageView.class);
        target.jianSuTouch = Utils.findRequiredViewAsType(source, R.id.jianSuTouch, "field 'jianSuTouch'", ImageView.class);
        // The five gear images are separate fields rather than an array, so each one has its own
        // lookup here and its own clear in unbind.
        target.gearImg1 = Utils.findRequiredViewAsType(source, R.id.gearImg1, "field 'gearImg1'", ImageView.class);
        target.gearImg2 = Utils.findRequiredViewAsType(source, R.id.gearImg2, "field 'gearImg2'", ImageView.class);
        target.gearImg3 = Utils.findRequiredViewAsType(source, R.id.gearImg3, "field 'gearImg3'", ImageView.class);
        target.gearImg4 = Utils.findRequiredViewAsType(source, R.id.gearImg4, "field 'gearImg4'", ImageView.class);
        target.gearImg5 = Utils.findRequiredViewAsType(source, R.id.gearImg5, "field 'gearImg5'", ImageView.class);
        target.musicTouch = Utils.findRequiredViewAsType(source, R.id.musicTouch, "field 'musicTouch'", ImageView.class);
        target.clickTouch = Utils.findRequiredViewAsType(source, R.id.clickTouch, "field 'clickTouch'", ImageView.class);
        target.shaCheTouch = Utils.findRequiredViewAsType(source, R.id.shaCheTouch, "field 'shaCheTouch'", ImageView.class);
        target.muMaTouch = Utils.findRequiredViewAsType(source, R.id.muMaTouch, "field 'muMaTouch'", ImageView.class);
    }

    /**
     * unbind can succeed only once: target is read and then nulled, so a second call throws
     * IllegalStateException instead of clearing again.
     */
    @Override
    public void unbind() {
        GravityScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all seventeen fields releases the screen's hold on these views. GravityScreen
        // code that touches them after unbind sees null.
        target.bgImgAnim = null;
        target.bgImgAnim1 = null;
        target.bgImgAnim2 = null;
        target.backTouch = null;
        target.bgImg = null;
        target.wheelView = null;
        target.jiaSuTouch = null;
        target.jianSuTouch = null;
        target.gearImg1 = null;
        target.gearImg2 = null;
        target.gearImg3 = null;
        target.gearImg4 = null;
        target.gearImg5 = null;
        target.musicTouch = null;
        target.clickTouch = null;
        target.shaCheTouch = null;
        target.muMaTouch = null;
    }
}
