// Written by hand in the form that view binding generates from res/layout/activity_privacy_web.xml.
package com.cyrivo.dora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.cyrivo.dora.R;

/**
 * Binding for the policy web page: a LinearLayout root with its progress bar, toolbar and web
 * view, each looked up once when inflated.
 */
public final class ActivityPrivacyWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final WebView webView;

  private ActivityPrivacyWebBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root's parent-dependent layout attributes
    // are not applied; the caller sets the root as its content view.
    View root = inflater.inflate(R.layout.activity_privacy_web, null, false);
    // Children are found by id under the root, in the order the constructor takes them; these are
    // also the ids the tests look up directly.
    return new ActivityPrivacyWebBinding((LinearLayout) root,
        root.findViewById(R.id.progress_bar), root.findViewById(R.id.tool_bar),
        root.findViewById(R.id.web_view));
  }
}
