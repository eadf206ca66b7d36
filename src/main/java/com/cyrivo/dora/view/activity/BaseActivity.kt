/*
 * Inflates the subclass's view binding in onCreate and sets it as the content view. It then calls
 * initArguments with the launch intent and after that initView, so extras are read before views
 * are set up.
 */
package com.cyrivo.dora.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * lateinit, so it can be used only after super.onCreate has run.
     */
    protected lateinit var viewBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = createViewBinding()
        setContentView(viewBinding.root)
        initArguments(intent, savedInstanceState)
        initView()
    }

    abstract fun createViewBinding(): VB

    protected open fun initArguments(intent: Intent, savedInstanceState: Bundle?) {

    }

    protected open fun initView(){

    }
}
