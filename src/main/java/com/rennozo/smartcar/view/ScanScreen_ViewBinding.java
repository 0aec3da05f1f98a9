/*
 * Attaches ScanScreen's five layout views to its fields and detaches them again. The constructor
 * looks up each id under source and throws if a view is missing or has the wrong class. unbind
 * clears the fields and throws if it is called a second time.
 */
package com.rennozo.smartcar.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennozo.smartcar.R;

public class ScanScreen_ViewBinding implements Unbinder {
  private ScanScreen target;

  public ScanScreen_ViewBinding(ScanScreen target, View source) {
    this.target = target;

    target.ourTouch = Utils.findRequiredViewAsType(source, R.id.ourTouch, "field 'ourTouch'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scanDevice = Utils.findRequiredViewAsType(source, R.id.scanDevice, "field 'scanDevice'", TextView.class);
    target.blueLin = Utils.findRequiredViewAsType(source, R.id.blueLin, "field 'blueLin'", LinearLayout.class);
    target.dingWeiLin = Utils.findRequiredViewAsType(source, R.id.dingWeiLin, "field 'dingWeiLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScanScreen target = this.target;
    // this.target is nulled right after this check, so only the first unbind call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ourTouch = null;
    target.recyclerView = null;
    target.scanDevice = null;
    target.blueLin = null;
    target.dingWeiLin = null;
  }
}
