/*
 * Binds the search-person layout to a SearchVM view model and exposes its six id'd views as final
 * fields. Every inflate and bind overload funnels into ViewDataBinding's inflateInternal or bind
 * with the activity_search_person layout id. When the caller gives no component, the overload
 * passes DataBindingUtil's default component. setSearchVM is left abstract for the object those
 * calls return, and getSearchVM only returns the mSearchVM field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telrotro.app.R;

import io.openim.android.ouicore.vm.SearchVM;
import io.openim.android.ouicore.widget.SearchView;

public abstract class ActivitySearchPersonBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final TextView notFind;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout sink;

  /**
   * Backing field of the SearchVM layout variable. getSearchVM returns it unchecked, so it is null
   * until something assigns it.
   */
  @Bindable
  protected SearchVM mSearchVM;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The view arguments
   * are stored exactly as given.
   */
  protected ActivitySearchPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, AppCompatImageView ivBack, TextView notFind, RecyclerView recyclerView,
      SearchView searchView, LinearLayout sink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.ivBack = ivBack;
    this.notFind = notFind;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.sink = sink;
  }

  public abstract void setSearchVM(@Nullable SearchVM searchVM);

  @Nullable
  public SearchVM getSearchVM() {
    return mSearchVM;
  }

  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so callers need not use the deprecated overload that
    // takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_search_person and binds it. The root is attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller must place getRoot itself.
    return ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, null, false, component);
  }

  @NonNull
  public static ActivitySearchPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchPersonBinding bind(@NonNull View view, @Nullable Object component) {
    // Matches the base bind against the activity_search_person layout id. The cast narrows its
    // general ViewDataBinding result to this type.
    return (ActivitySearchPersonBinding)bind(component, view, R.layout.activity_search_person);
  }
}
