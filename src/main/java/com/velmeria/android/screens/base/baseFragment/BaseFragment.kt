/*
 * Base fragment that builds its view and presenter in onCreate and then starts the presenter with
 * the saved state.
 */
package com.velmeria.android.screens.base.baseFragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velmeria.android.screens.base.baseActivity.BaseActivity

abstract class BaseFragment : Fragment() {

    lateinit var baseView: BaseFragmentView
    lateinit var basePresenter: BaseFragmentPresenter
    lateinit var mActivity: BaseActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mActivity is set only for BaseActivity hosts; with any other host it stays
        // uninitialized.
        if (context is BaseActivity) {
            mActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must assign baseView and basePresenter in these two calls, since
        // basePresenter.onCreate runs right after.
        initializeView()
        initializePresenter()
        basePresenter.onCreate(savedInstanceState)
    }

    abstract fun initializeView()

    abstract fun initializePresenter()

}
