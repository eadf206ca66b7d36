// Stand-in for the applet SDK's more-menu entry.
package com.syvonix.lib.applet.page.view.moremenu

class MoreMenuItem(val id: String, val title: String, val type: MoreMenuType)
