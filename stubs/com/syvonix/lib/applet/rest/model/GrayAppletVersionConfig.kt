// Stand-in for the applet SDK's grey-release version rule; the app returns none.
package com.syvonix.lib.applet.rest.model

class GrayAppletVersionConfig
