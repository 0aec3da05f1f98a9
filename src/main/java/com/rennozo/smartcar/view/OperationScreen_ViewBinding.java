/*
 * Connects an OperationScreen instance to the views of an inflated layout, and later disconnects
 * it. The constructor finds each view id under source, checks that the view exists and has the
 * expected class, and stores it in the matching field of target. unbind sets those same fields to
 * null. Construction must come before unbind, and unbind works only once per binding object,
 * because a second call finds the target already cleared and throws. The field list in both
 * methods must stay in step with the layout ids and with the fields the screen declares.
 */
package com.rennozo.smartcar.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennozo.smartcar.R;

import pl.droidsonroids.gif.GifImageView;

public class OperationScreen_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null afterwards; unbind uses that null to
   * detect a repeated call.
   */
  private OperationScreen target;

  public OperationScreen_ViewBinding(OperationScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source, and
    // names the quoted field in the message. A layout missing any of these eighteen ids therefore
    // fails here rather than later with a null field. The two animation fields use GifImageView,
    // gearText is a TextView, and the other fifteen are ImageView.
    target.bgImgAnim1 = Utils.findRequiredViewAsType(source, R.id.bgImgAnim1, "field 'bgImgAnim1'", GifImageView.class);
    target.bgImgAnim2 = Utils.findRequiredViewAsType(source, R.id.bgImgAnim2, "field 'bgImgAnim2'", GifImageView.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", ImageView.class);
    target.backTouch = Utils.findRequiredViewAsType(source, R.id.backTouch, "field 'backTouch'", ImageView.class);
    target.jiaSuTouch = Utils.findRequiredViewAsType(source, R.id.jiaSuTouch, "field 'jiaSuTouch'", ImageView.class);
    target.jianSuTouch = Utils.findRequiredViewAsType(source, R.id.jianSuTouch, "field 'jianSuTouch'", ImageView.class);
    target.shaCheTouch = Utils.findRequiredViewAsType(source, R.id.shaCheTouch, "field 'shaCheTouch'", ImageView.class);
    target.muMaTouch = Utils.findRequiredViewAsType(source, R.id.muMaTouch, "field 'muMaTouch'", ImageView.class);
    target.gearImg1 = Utils.findRequiredViewAsType(source, R.id.gearImg1, "field 'gearImg1'", ImageView.class);
    target.gearImg2 = Utils.findRequiredViewAsType(source, R.id.gearImg2, "field 'gearImg2'", ImageView.class);
    target.gearImg3 = Utils.findRequiredViewAsType(source, R.id.gearImg3, "field 'gearImg3'", ImageView.class);
    target.gearImg4 = Utils.findRequiredViewAsType(source, R.id.gearImg4, "field 'gearImg4'", ImageView.class);
    target.gearImg5 = Utils.findRequiredViewAsType(source, R.id.gearImg5, "field 'gearImg5'", ImageView.class);
    target.musicTouch = Utils.findRequiredViewAsType(source, R.id.musicTouch, "field 'musicTouch'", ImageView.class);
    target.clickTouch = Utils.findRequiredViewAsType(source, R.id.clickTouch, "field 'clickTouch'", ImageView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", ImageView.class);
    target.wheelView2 = Utils.findRequiredViewAsType(source, R.id.wheelView2, "field 'wheelView2'", ImageView.class);
    target.gearText = Utils.findRequiredViewAsType(source, R.id.gearText, "field 'gearText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the views are nulled. A
    // second unbind call then hits the null check and throws IllegalStateException instead of
    // silently running again.
    OperationScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even while the screen object itself
    // lives on.
    target.bgImgAnim1 = null;
    target.bgImgAnim2 = null;
    target.bgImg = null;
    target.backTouch = null;
    target.jiaSuTouch = null;
    target.jianSuTouch = null;
    target.shaCheTouch = null;
    target.muMaTouch = null;
    target.gearImg1 = null;
    target.gearImg2 = null;
    target.gearImg3 = null;
    target.gearImg4 = null;
    target.gearImg5 = null;
    target.musicTouch = null;
    target.clickTouch = null;
    target.wheelView = null;
    target.wheelView2 = null;
    target.gearText = null;
  }
}
