/*
 * Writes a GrowthView and a GrowthPresenter into a GrowthFragment's fields. It works either
 * through injectMembers with stored providers, or through the static setters that the component
 * calls with values it already holds.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GrowthFragment_MembersInjector implements MembersInjector<GrowthFragment> {
  private final Provider<GrowthView> viewProvider;

  private final Provider<GrowthPresenter> presenterProvider;

  public GrowthFragment_MembersInjector(Provider<GrowthView> viewProvider,
      Provider<GrowthPresenter> presenterProvider) {
    this.viewProvider = viewProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GrowthFragment> create(Provider<GrowthView> viewProvider,
      Provider<GrowthPresenter> presenterProvider) {
    return new GrowthFragment_MembersInjector(viewProvider, presenterProvider);
  }

  // Each call resolves both providers again, so sharing instances depends on how those providers
  // cache.
  @Override
  public void injectMembers(GrowthFragment instance) {
    injectView(instance, viewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  // Writes the field directly, so the field must be visible within this package.
  public static void injectView(GrowthFragment instance, GrowthView view) {
    instance.view = view;
  }

  public static void injectPresenter(GrowthFragment instance, GrowthPresenter presenter) {
    instance.presenter = presenter;
  }
}
