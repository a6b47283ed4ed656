package com.rentatix.rentatix2.addaura;

import android.view.View;

final class AddOverlayClickListener
  implements View.OnClickListener
{
  final OverlayGridAdapter adapter;
  
  AddOverlayClickListener(OverlayGridAdapter paramOverlayGridAdapter)
  {
    this.adapter = paramOverlayGridAdapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The add cell opens the activity's dialog 1003.
    this.adapter.activity.showDialog(1003);
  }
}
