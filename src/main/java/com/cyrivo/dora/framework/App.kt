/*
 * Keeps the Application in a static for code without a Context; instance() throws until onCreate
 * runs.
 */
package com.cyrivo.dora.framework

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: App

        @JvmStatic
        fun instance(): App = app
    }
}
