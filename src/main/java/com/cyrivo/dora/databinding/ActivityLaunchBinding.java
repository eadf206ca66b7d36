// Written by hand in the form that view binding generates from res/layout/activity_launch.xml.
package com.cyrivo.dora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyrivo.dora.R;

/**
 * Binding for the launch screen: it holds only its FrameLayout root and binds no child views.
 */
public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityLaunchBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must set the root as its content
    // view.
    View root = inflater.inflate(R.layout.activity_launch, null, false);
    // The cast throws ClassCastException unless the layout's root is a FrameLayout.
    return new ActivityLaunchBinding((FrameLayout) root);
  }
}
