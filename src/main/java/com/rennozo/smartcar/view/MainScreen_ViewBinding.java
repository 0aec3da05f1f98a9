/*
 * Connects MainScreen's view fields to the views in a layout and later releases them. The
 * constructor looks up each view by id under the source View and assigns it to the matching field
 * of the target with the expected type. unbind() works only once: it nulls every field and drops
 * the target, and a second call throws.
 */
package com.rennozo.smartcar.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennozo.smartcar.R;
import com.rennozo.smartcar.weight.BgView;

public class MainScreen_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the bindings as cleared.
   */
  private MainScreen target;

  public MainScreen_ViewBinding(MainScreen target, View source) {
    this.target = target;

    // The quoted field name is the text ButterKnife uses in its error message when the id is
    // missing or the view has another type.
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", BgView.class);
    target.aboutTouch = Utils.findRequiredViewAsType(source, R.id.aboutTouch, "field 'aboutTouch'", ImageView.class);
    target.scanTouch = Utils.findRequiredViewAsType(source, R.id.scanTouch, "field 'scanTouch'", ImageView.class);
    target.car1Bg = Utils.findRequiredViewAsType(source, R.id.car1Bg, "field 'car1Bg'", ImageView.class);
    target.car2Bg = Utils.findRequiredViewAsType(source, R.id.car2Bg, "field 'car2Bg'", ImageView.class);
    target.car3Bg = Utils.findRequiredViewAsType(source, R.id.car3Bg, "field 'car3Bg'", ImageView.class);
    target.carView = Utils.findRequiredViewAsType(source, R.id.carView, "field 'carView'", ImageView.class);
    target.kongZhiScreen = Utils.findRequiredViewAsType(source, R.id.kongZhiScreen, "field 'kongZhiScreen'", RelativeLayout.class);
    target.kongZhiScreenImg = Utils.findRequiredViewAsType(source, R.id.kongZhiScreenImg, "field 'kongZhiScreenImg'", ImageView.class);
    target.ganYingScreen = Utils.findRequiredViewAsType(source, R.id.ganYingScreen, "field 'ganYingScreen'", RelativeLayout.class);
    target.ganYingScreenImg = Utils.findRequiredViewAsType(source, R.id.ganYingScreenImg, "field 'ganYingScreenImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainScreen target = this.target;
    // Copying the target to a local and checking it makes a repeated unbind fail loudly instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the screen from holding references to views of a layout that has
    // been torn down.
    target.bgImg = null;
    target.aboutTouch = null;
    target.scanTouch = null;
    target.car1Bg = null;
    target.car2Bg = null;
    target.car3Bg = null;
    target.carView = null;
    target.kongZhiScreen = null;
    target.kongZhiScreenImg = null;
    target.ganYingScreen = null;
    target.ganYingScreenImg = null;
  }
}
