/*
 * A class with no members, provided by BusinessModule and injected into BusinessFragment.
 */
package com.velmeria.android.screens.main.tabFragments.business

class BusinessPresenter
