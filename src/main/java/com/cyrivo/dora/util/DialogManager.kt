/*
 * Builds the privacy-consent flow as two chained modal dialogs. showPrivacyAuthDialog shows text
 * from string resources, with the privacy-policy and user-agreement phrases made tappable.
 * Agreeing calls agree. Refusing dismisses the dialog and opens showDisagreePrivacyDialog instead.
 * That second dialog uses the same span and view setup with different body text, and it ends with
 * agree or disagree. Both dialogs are non-cancelable, so every button path ends in exactly one of
 * the two callbacks.
 */
package com.cyrivo.dora.util

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.cyrivo.dora.R
import com.cyrivo.dora.framework.App
import com.cyrivo.dora.framework.PageForwarder
import java.util.regex.Matcher
import java.util.regex.Pattern

object DialogManager {

    /**
     * 显示隐私授权弹框的方法。
     *
     * 该方法用于弹出一个包含隐私政策和用户协议的对话框，让用户决定是否同意应用程序的隐私政策和用户协议。
     *
     * @param activity 当前操作的AppCompatActivity，用于显示对话框。
     * @param agree 用户同意应用程序的隐私政策和用户协议的回调函数。
     * @param disagree 用户不同意应用程序的隐私政策和用户协议的回调函数。
     */
    @JvmStatic
    fun showPrivacyAuthDialog(activity: AppCompatActivity, agree: () -> Unit, disagree: () -> Unit) {

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.privacy_auth_title)

        // Wrapping the text in a SpannableString lets spans be attached to character ranges. The
        // matchers below scan this same text, so their start and end offsets map directly to span
        // positions.
        val content = SpannableString(activity.getString(R.string.privacy_auth_content))

        // 正则表达式匹配隐私政策高亮文本
        val pPrivacyPolicyHighlight =
            Pattern.compile(activity.getString(R.string.privacy_auth_privacy_policy_highlight))
        // The highlight resource is compiled as a regular expression, not matched literally, so
        // metacharacters in it change what is highlighted. If the phrase does not occur, nothing
        // becomes tappable.
        val mPrivacyPolicy: Matcher = pPrivacyPolicyHighlight.matcher(content)
        // Each occurrence gets its own ClickableSpan. If the phrase appears twice, both places
        // open the page.
        while (mPrivacyPolicy.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text inserted at its
            // edges.
            content.setSpan(
                object : ClickableSpan() {
                    // Tapping does not dismiss the dialog. It opens the same title and address
                    // that AppletMenuHandler uses for its privacy-policy entry.
                    override fun onClick(widget: View) {
                        // 打开隐私政策页面
                        PageForwarder.goPrivacyWebActivity(
                            App.instance().applicationContext,
                            "隐私政策",
                            "https://docs.example/policy/new?id=53"
                        )
                    }
                },
                mPrivacyPolicy.start(),
                mPrivacyPolicy.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 正则表达式匹配用户协议高亮文本
        val pAgreementHighlight =
            Pattern.compile(activity.getString(R.string.privacy_auth_agreement_highlight))
        val mAgreement: Matcher = pAgreementHighlight.matcher(content)
        // Same as the loop above, for the user-agreement phrase, which opens the agreement page.
        while (mAgreement.find()) {
            content.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 打开用户协议页面
                        PageForwarder.goPrivacyWebActivity(
                            App.instance().applicationContext,
                            "用户服务协议",
                            "https://docs.example/policy/new?id=54"
                        )
                    }
                },
                mAgreement.start(),
                mAgreement.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 创建对话框内容View
        val contentView = TextView(activity).apply {
            // Without LinkMovementMethod the TextView does not route touches to the
            // ClickableSpans, and the links would do nothing.
            movementMethod = LinkMovementMethod.getInstance()
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Padding is given in dp and converted to pixels, in the order left, top, right,
            // bottom: 24, 8, 20, 8.
            setPadding(
                DeviceUtil.dip2px(activity.applicationContext, 24f),
                DeviceUtil.dip2px(activity.applicationContext, 8f),
                DeviceUtil.dip2px(activity.applicationContext, 20f),
                DeviceUtil.dip2px(activity.applicationContext, 8f)
            )
            text = content
        }

        builder.setView(contentView)
        // Non-cancelable, so back presses and outside touches cannot close the dialog without a
        // callback running.
        builder.setCancelable(false)
        // Refusing here does not call disagree. It dismisses this dialog and passes both callbacks
        // on to the second dialog, which decides the outcome.
        builder.setNegativeButton("不同意") { di, _ ->
            di.dismiss()
            showDisagreePrivacyDialog(activity, agree, disagree)
        }
        builder.setPositiveButton("同意") { di, _ ->
            di.dismiss()
            // Dismisses before invoking agree, so the dialog is already closing when the caller
            // continues.
            agree.invoke()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * 显示不同意隐私条款的对话框。
     *
     * @param activity 当前的 AppCompatActivity 实例，用于操作 UI 组件和处理用户交互。
     * @param agree 用户同意时的回调函数。
     * @param disagree 用户不同意时的回调函数。
     */
    private fun showDisagreePrivacyDialog(
        activity: AppCompatActivity, agree: () -> Unit, disagree: () -> Unit
    ) {
        // Mirrors the first dialog's highlighting and view setup with privacy_auth_disagree_tips
        // as the body. Changes to links or styling have to be made in both methods.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.privacy_auth_title)

        val content = SpannableString(activity.getString(R.string.privacy_auth_disagree_tips))

        // 正则表达式匹配隐私政策高亮文本
        val pPrivacyPolicyHighlight =
            Pattern.compile(activity.getString(R.string.privacy_auth_privacy_policy_highlight))
        val mPrivacyPolicy: Matcher = pPrivacyPolicyHighlight.matcher(content)
        while (mPrivacyPolicy.find()) {
            content.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 打开隐私政策页面
                        PageForwarder.goPrivacyWebActivity(
                            App.instance().applicationContext,
                            "隐私政策",
                            "https://docs.example/policy/new?id=53"
                        )
                    }
                },
                mPrivacyPolicy.start(),
                mPrivacyPolicy.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 正则表达式匹配用户协议高亮文本
        val pAgreementHighlight =
            Pattern.compile(activity.getString(R.string.privacy_auth_agreement_highlight))
        val mAgreement: Matcher = pAgreementHighlight.matcher(content)
        while (mAgreement.find()) {
            content.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 打开用户协议页面
                        PageForwarder.goPrivacyWebActivity(
                            App.instance().applicationContext,
                            "用户服务协议",
                            "https://docs.example/policy/new?id=54"
                        )
                    }
                },
                mAgreement.start(),
                mAgreement.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 创建对话框内容View
        val contentView = TextView(activity).apply {
            movementMethod = LinkMovementMethod.getInstance()
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(
                DeviceUtil.dip2px(activity.applicationContext, 24f),
                DeviceUtil.dip2px(activity.applicationContext, 8f),
                DeviceUtil.dip2px(activity.applicationContext, 20f),
                DeviceUtil.dip2px(activity.applicationContext, 8f)
            )
            text = content
        }

        builder.setView(contentView)
        builder.setCancelable(false)
        // There is no explicit dismiss here. A standard AlertDialog button click closes the
        // dialog, and disagree is the final outcome of the flow.
        builder.setNegativeButton("暂不使用") { _, _ ->
            disagree.invoke()
        }
        builder.setPositiveButton("同意并继续") { _, _ ->
            agree.invoke()
        }

        val dialog = builder.create()
        dialog.show()
        // getButton is only reliable once the dialog has been shown. Setting the red colour on the
        // positive button must therefore come after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
    }
}
