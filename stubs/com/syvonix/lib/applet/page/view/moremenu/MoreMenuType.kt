// Stand-in for the applet SDK's more-menu entry kinds.
package com.syvonix.lib.applet.page.view.moremenu

enum class MoreMenuType {
    COMMON
}
