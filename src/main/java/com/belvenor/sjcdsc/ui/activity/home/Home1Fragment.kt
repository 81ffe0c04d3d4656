/*
 * Builds the home tab: it loads the user's profile and, for signed-in users, a list of notices and
 * a channel flag, then sends each tile and icon tap to the matching screen. `initData` runs
 * `start` (profile) and `initText` (notices), and `onResume` runs `getChannel` each time the
 * fragment returns to the foreground. All three post a JSON body holding `SaveUtil.token` through
 * `OkHttpUtils.postJson` and parse the reply with Gson. `getChannel` writes `SaveUtil.examine`,
 * which the top banner's click handler reads later. Because the flag is only updated when a reply
 * arrives, a tap made before that reply sees the earlier value.
 */
package com.belvenor.sjcdsc.ui.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.belvenor.sjcdsc.R
import com.belvenor.sjcdsc.base.BaseFragment
import com.belvenor.sjcdsc.bean.ChannelBean
import com.belvenor.sjcdsc.bean.ScrollBean
import com.belvenor.sjcdsc.bean.UserDetailBean
import com.belvenor.sjcdsc.constant.ApiConfig
import com.belvenor.sjcdsc.ui.activity.VipActivity
import com.belvenor.sjcdsc.ui.activity.file.DocumentActivity
import com.belvenor.sjcdsc.ui.activity.file.PhotoActivity
import com.belvenor.sjcdsc.ui.activity.file.SoundActivity
import com.belvenor.sjcdsc.ui.activity.file.VideoActivity
import com.belvenor.sjcdsc.ui.activity.login.LoginActivity
import com.belvenor.sjcdsc.utils.APKVersionCodeUtils
import com.belvenor.sjcdsc.utils.AppGlobals
import com.belvenor.sjcdsc.utils.Logger
import com.belvenor.sjcdsc.utils.OkHttpUtils
import com.belvenor.sjcdsc.utils.SaveUtil
import com.belvenor.sjcdsc.utils.click
import com.belvenor.sjcdsc.utils.isNotNull
import com.google.gson.Gson
import com.paradoxie.autoscrolltextview.VerticalTextview
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class Home1Fragment : BaseFragment() {


    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    /**
     * Set to the profile's avatar by `start`'s success callback. It stays "" until that reply
     * arrives, and also when the reply has no data.
     */
    var imgStr: String = ""
    /**
     * Calling `getChannel` here rather than once in `initData` refreshes `SaveUtil.examine` on
     * every resume, including returns from the screens opened below.
     */
    override fun onResume() {
        super.onResume()
        getChannel()
    }


    /**
     * Holds the notices fed to the vertical text view. `initText` appends to it in reply order and
     * never clears it.
     */
    var textList = arrayListOf<String>()

    /**
     * The two requests are asynchronous, so their replies may arrive in either order, and neither
     * reply depends on the other.
     */
    override fun initData() {
        start()
        initText()
    }

    private fun initText() {
        // Without a token no request is sent, and the notice view keeps its layout defaults and
        // never starts scrolling.
        if (isNotNull(SaveUtil.token)) {

            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)

            OkHttpUtils.getInstance().postJson(
                ApiConfig.scrollBar,
                jsonObject.toString(),
                object : OkHttpUtils.HttpCallBack {
                    override fun onError(meg: String?) {
                        Logger.d("test", "用户信息 meg:$meg")
                    }

                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "用户信息 data:$data")
                        val scrollBean =
                            Gson().fromJson<ScrollBean>(data.toString(), ScrollBean::class.java)
                        // A reply without data returns here, before the view is touched, so a
                        // failed or empty load leaves the notice area as it is.
                        val list = scrollBean.data ?: return

                        // For example, data ["a", "b"] adds "a" then "b", so the scroll order
                        // follows the server's order.
                        for (index in list.indices) {
                            textList.add(list[index])
                        }

                        // The notice view is set up only after data arrives: text list first, then
                        // style and timings, and autoscroll last. A view destroyed meanwhile is skipped.
                        if (view == null) return
                        requireView().findViewById<VerticalTextview>(R.id.noticeTV)
                            .setTextList(textList)
                        requireView().findViewById<VerticalTextview>(R.id.noticeTV)
                            .setText(
                                12f,
                                2,
                                ContextCompat.getColor(requireActivity(), R.color.tx_color)
                            )
                        requireView().findViewById<VerticalTextview>(R.id.noticeTV)
                            .setTextStillTime(5000)
                        requireView().findViewById<VerticalTextview>(R.id.noticeTV).setAnimTime(300)
                        requireView().findViewById<VerticalTextview>(R.id.noticeTV)
                            .startAutoScroll()
                    }
                })

        }
    }

    /**
     * Every tile handler sends a "home_click" event to Umeng with a "name" entry, then starts the
     * target screen. The three icon handlers instead check for a token first and send logged-out
     * users to `LoginActivity`.
     */
    override fun initView() {

        // The first two tiles run identical handlers with the same event labels and both open
        // `EngineerH5Activity`.
        requireView().findViewById<LinearLayout>(R.id.home_bt1).click {
            val map = java.util.HashMap<String, String>()
            map["name"] = "微信删除"
            MobclickAgent.onEvent(activity, "home_click", map)
            AppGlobals.setStatistics("engineer", "微信删除")
            val intent = Intent(activity, EngineerH5Activity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.home_bt2).click {
            val map = java.util.HashMap<String, String>()
            map["name"] = "微信删除"
            MobclickAgent.onEvent(activity, "home_click", map)
            AppGlobals.setStatistics("engineer", "微信删除")
            val intent = Intent(activity, EngineerH5Activity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.home_bt3).click {
            AppGlobals.setStatistics("video", "QQ视频")
            val map = java.util.HashMap<String, String>()
            map["name"] = "QQ视频"
            MobclickAgent.onEvent(activity, "home_click", map)
            val intent = Intent(activity, VideoActivity::class.java)
            // The "file" extra is the only difference between this tile and the next, which passes
            // "video" to the same `VideoActivity`.
            intent.putExtra("file", "qqvideo")
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.home_bt4).click {
            AppGlobals.setStatistics("video", "其他视频")
            val map = java.util.HashMap<String, String>()
            map["name"] = "所有视频"
            MobclickAgent.onEvent(activity, "home_click", map)
            val intent = Intent(activity, VideoActivity::class.java)
            intent.putExtra("file", "video")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.home_bt5).click {
            AppGlobals.setStatistics("file", "QQ文件")
            val map = java.util.HashMap<String, String>()
            map["name"] = "QQ文件"
            MobclickAgent.onEvent(activity, "home_click", map)
            val intent = Intent(activity, DocumentActivity::class.java)
            // `DocumentActivity` is also opened by `home_wx1` with "allFile", so this extra
            // decides which documents the screen is for.
            intent.putExtra("file", "qqFile")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.home_bt6).click {
            AppGlobals.setStatistics("file", "所有图片")
            val map = java.util.HashMap<String, String>()
            map["name"] = "所有图片"
            MobclickAgent.onEvent(activity, "home_click", map)
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra("file", "img")
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.home_wx1).click {
            AppGlobals.setStatistics("file", "所有文件")
            val map = java.util.HashMap<String, String>()
            map["name"] = "所有文件"
            MobclickAgent.onEvent(activity, "home_click", map)
            val intent = Intent(activity, DocumentActivity::class.java)
            intent.putExtra("file", "allFile")
            startActivity(intent)
        }
        requireView().findViewById<LinearLayout>(R.id.home_wx2).click {
            val map = java.util.HashMap<String, String>()
            map["name"] = "语音删除"
            MobclickAgent.onEvent(activity, "home_click", map)
            AppGlobals.setStatistics("engineer", "语音删除")
            val intent = Intent(activity, SoundActivity::class.java)
            intent.putExtra("file", "sound")
            startActivity(intent)
        }


        // Three outcomes: no token opens login; a token with `SaveUtil.examine` true logs the
        // event and opens `BanerActivity`; a token with `examine` false makes the tap do nothing
        // at all.
        requireView().findViewById<ImageView>(R.id.home_top).click {
            if (isNotNull(SaveUtil.token)) {
                if (SaveUtil.examine) {
                    val map = java.util.HashMap<String, String>()
                    map["name"] = "baner"
                    MobclickAgent.onEvent(activity, "home_click", map)
                    AppGlobals.setStatistics("engineer", "baner")
                    val intent = Intent(activity, BanerActivity::class.java)
                    startActivity(intent)
                }

            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        //去会员
        requireView().findViewById<ImageView>(R.id.go_vip).click {
            // Unlike the banner, this does not check `SaveUtil.examine`, so any signed-in user can
            // reach `VipActivity`.
            if (isNotNull(SaveUtil.token)) {
                val map = java.util.HashMap<String, String>()
                map["name"] = "会员"
                MobclickAgent.onEvent(activity, "home_click", map)
                startActivity(Intent(activity, VipActivity::class.java))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        // Follows the same token check as the VIP icon but opens `InformationActivity`, and it
        // records only the Umeng event, with no `AppGlobals` statistic.
        requireView().findViewById<ImageView>(R.id.set_up).click {
            if (isNotNull(SaveUtil.token)) {
                val map = java.util.HashMap<String, String>()
                map["name"] = "设置"
                MobclickAgent.onEvent(activity, "home_click", map)
                startActivity(Intent(activity, InformationActivity::class.java))
            } else {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

    }

    /**
     * 获取是否审核
     */
    private fun getChannel() {
        // With no token the request is skipped, so `SaveUtil.examine` is never refreshed while the
        // user is logged out.
        if (isNotNull(SaveUtil.token)) {

            val jsonObject = JSONObject()
            jsonObject.put("token", SaveUtil.token)
            // The body carries the token, this fixed app id and the build flavor code returned by
            // `APKVersionCodeUtils.getFlavor()`.
            jsonObject.put("app_id", 373)
            jsonObject.put("code", APKVersionCodeUtils.getFlavor())
            // A copy of the body is logged with the token removed, while the request itself still
            // sends it.
            Logger.d("test", "判断会员+++++ json:${JSONObject(jsonObject.toString()).apply { remove("token") }}")

            OkHttpUtils.getInstance().postJson(
                ApiConfig.requestChannel,
                jsonObject.toString(),
                object : OkHttpUtils.HttpCallBack {
                    // Failures are ignored with no logging, unlike the other two requests.
                    override fun onError(meg: String?) {
                    }

                    override fun onSuccess(data: JSONObject) {
                        Logger.d("test", "判断会员+++++ data:$data")
                        val channelBean =
                            Gson().fromJson<ChannelBean>(data.toString(), ChannelBean::class.java)
                        // `data` is a list, which `isNullOrEmpty` guards against before indexing,
                        // so an empty array cannot throw on `list[0]`.
                        val list = channelBean.data
                        if (!list.isNullOrEmpty()) {
                            // Only the first entry's isAudit is read. When data is null or empty,
                            // or the request fails, SaveUtil.examine keeps its previous value.
                            SaveUtil.examine = list[0].isAudit
                        }
                    }
                })

        }
    }

    /**
     * 获取头像
     */
    override fun start() {
        // Unlike `initText` and `getChannel`, this posts even when no token is stored, so the
        // server also receives requests with an empty or missing token.
        val jsonObject = JSONObject()
        jsonObject.put("token", SaveUtil.token)
        Logger.d("test", "用户详情 json:${JSONObject(jsonObject.toString()).apply { remove("token") }}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserDetail, jsonObject.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onError(meg: String?) {
                    Logger.d("test", "用户详情 meg:$meg")
                }

                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val userDetailBean =
                        Gson().fromJson<UserDetailBean>(data.toString(), UserDetailBean::class.java)
                    // When the reply has no data the callback returns early and `imgStr` keeps its
                    // prior value.
                    val user = userDetailBean.data ?: return
                    imgStr = user.avatar

                }
            })
    }


    /**
     * Supplies the layout that `initView` searches; every id looked up there must exist in
     * `layout_home_1`, or the lookup fails when the view is built.
     */
    override fun layoutId(): Int = R.layout.layout_home_1

}
