/*
 * Binds a list of CommentBean records into RecyclerView rows. Each row shows an optional deal
 * summary, then party A's identity, star rating, text, time and photo strip, and, when userIdB is
 * present, the same identity, rating and text block for party B. onCreateViewHolder inflates and
 * scales each row once, and onBindViewHolder rewrites every changing view through findViewById,
 * because holders are reused across positions. setCommentData swaps the backing list and
 * setCommentType switches the deal block; both call notifyDataSetChanged, so every visible row is
 * bound again. Tapping an identity either opens PersonageDataActivity or shows a LimitDialog,
 * depending on stored shop-limit, login and auth state, and tapping a photo opens
 * ImageScaleActivity at that photo's index.
 */
package com.norvetra.app.comment.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvetra.app.MyApplication
import com.norvetra.app.R
import com.norvetra.app.comment.bean.CommentBean
import com.norvetra.app.utils.AutoUtils
import com.norvetra.app.utils.GlideUtils
import com.norvetra.app.utils.Utils
import com.norvetra.app.norvetra.activity.ImageScaleActivity
import com.norvetra.app.norvetra.activity.PersonageDataActivity
import com.norvetra.app.norvetra.widget.LimitDialog

import java.io.Serializable
import java.util.ArrayList

/**
 * Keeps the caller's list by reference rather than copying it, so changing that list elsewhere
 * without a notify call leaves the RecyclerView out of step with its data.
 */
class GoodsCommentAdapter(
    context: Context,
    list: ArrayList<CommentBean>
) :
    RecyclerView.Adapter<GoodsCommentAdapter.ViewHolder>() {
    /**
     * Used to build the star and photo ImageViews, to convert dp with Utils.dp2px, and to start
     * activities and LimitDialogs from click listeners.
     */
    var mContext: Context

    private var mList: ArrayList<CommentBean>

    /**
     * One flag shared by all rows. It is false until setCommentType changes it, so the deal block
     * starts hidden.
     */
    private var mDealVisible = false

    /**
     * Taken from MyApplication when the adapter is built. Its userId decides whether anonymous
     * names are revealed, and its shop limit and login state gate the profile taps.
     */
    private val sharePreManager = MyApplication.sharePreManager


    /**
     * Holds no cached view references, so every bind looks each child view up again by id.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

    init {
        mContext = context
        mList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With a null root, the row's top-level layout_* attributes have no parent to resolve
        // against when it is inflated.
        val inflate = View.inflate(parent.context, R.layout.item_adapter_goods_comment, null)
        // Runs once per inflated row, before any bind; later binds only change text, images,
        // visibility and listeners.
        AutoUtils.auto(inflate)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position must lie in 0 until mList.size. That holds while the list is only replaced
        // through setCommentData, which notifies the RecyclerView.
        val commentBean: CommentBean = mList[position]
        val item = holder.itemView
        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state from its previous position.
        if (mDealVisible) {
            val viewDealTip =
                item.findViewById<RelativeLayout>(R.id.rl_comment_deal)
            viewDealTip.visibility = View.VISIBLE

            val tv_price = item.findViewById<TextView>(R.id.tv_price)
            // Example: dealPrice 12.5, unitName "kg" and dealCnt 3 give "¥12.5", "/kg" and "x3kg".
            tv_price.text = "¥" + commentBean.dealPrice
            val tv_unit = item.findViewById<TextView>(R.id.tv_unit)
            tv_unit.text = "/" + commentBean.unitName
            val tv_dealCnt = item.findViewById<TextView>(R.id.tv_dealCnt)
            tv_dealCnt.text = "x" + commentBean.dealCnt + commentBean.unitName
            val tvDealtype = item.findViewById<TextView>(R.id.tv_dealUnit)
            tvDealtype.text = commentBean.dealType
            val tvDealtime = item.findViewById<TextView>(R.id.tv_dealtime)
            tvDealtime.text = commentBean.dealTime
        } else {
            // Only the container is hidden; the price, unit, count, type and time views inside
            // keep their old text but are not visible.
            item.findViewById<RelativeLayout>(R.id.rl_comment_deal).visibility = View.GONE
        }

        //买家信息
        if (TextUtils.isEmpty(commentBean.isAnonA) || commentBean.isAnonA == "N" || sharePreManager.userId == commentBean.userIdA || sharePreManager.userId == commentBean.userIdB) {
            // Reached when isAnonA is empty or "N", or when the current user is either party of
            // the deal. Otherwise the else branch sets the fixed placeholder name and clears the
            // previous user's avatar, level, badges and taps.
            GlideUtils.loadPortraitCircleTransform(
                commentBean.portraitA,
                item.findViewById<ImageView>(R.id.img_avatar)
            )
            // Name, level and badges are written only in this reveal branch. The anonymous branch
            // resets each of them, so neither branch leaves the previous row's values in place.
            val tvName = item.findViewById<TextView>(R.id.tv_name)
            tvName.text = commentBean.nicknameA
            val tvLevel = item.findViewById<TextView>(R.id.tv_level)
            // Example: levelA 3 shows "Lv.3".
            tvLevel.text = "Lv." + commentBean.levelA
            // The personal badge shows only when isPersonalA is "Y" and isBusinessA is not "Y". If
            // both flags are "Y", tv_person is hidden and tv_merchants below is shown instead.
            if ("Y" == commentBean.isPersonalA) {
                if ("Y" == commentBean.isBusinessA) {
                    val tv_person = item.findViewById<TextView>(R.id.tv_person)
                    tv_person.visibility = View.GONE
                } else {
                    val tv_person = item.findViewById<TextView>(R.id.tv_person)
                    tv_person.visibility = View.VISIBLE
                }
            } else {
                item.findViewById<TextView>(R.id.tv_person).visibility = View.GONE
            }
            if ("Y" == commentBean.isBusinessA) {
                val tvMerchants = item.findViewById<TextView>(R.id.tv_merchants)
                tvMerchants.visibility = View.VISIBLE
            } else {
                item.findViewById<TextView>(R.id.tv_merchants).visibility = View.GONE
            }
            // Each badge flag must equal "Y" exactly; any other value, including null, hides the
            // badge.
            if ("Y" == commentBean.isYCWA) {
                val tv_yichen = item.findViewById<TextView>(R.id.tv_yichen)
                tv_yichen.visibility = View.VISIBLE
            } else {
                item.findViewById<TextView>(R.id.tv_yichen).visibility = View.GONE
            }
            if ("Y" == commentBean.isHDWA) {
                val tv_interactive = item.findViewById<TextView>(R.id.tv_interactive)
                tv_interactive.visibility = View.VISIBLE
            } else {
                item.findViewById<TextView>(R.id.tv_interactive).visibility = View.GONE
            }
            // Tap gate: if the shop limit is non-empty and not "N", the viewer must be logged in
            // and pass Utils.isAuthedOrPost, and otherwise gets a LimitDialog. An empty or "N"
            // limit opens the profile directly. The listener captures this bind's commentBean, and
            // the next bind replaces it.
            item.findViewById<ImageView>(R.id.img_avatar)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Example: limit "Y", logged in, isAuthedOrPost false shows the dialog;
                        // limit "N" opens userIdA's profile whether or not the viewer is logged
                        // in.
                        if (!TextUtils.isEmpty(sharePreManager.getShopLimit()) && "N" != sharePreManager?.getShopLimit()) {
                            if (sharePreManager.userIsLogin) {
                                if (!Utils.isAuthedOrPost()) {
                                    LimitDialog(mContext).Builder().show()
                                } else {
                                    val intent = Intent(mContext, PersonageDataActivity::class.java)
                                    // The profile to open is passed as userIdA under the key
                                    // "userId", the same key every profile listener in this
                                    // adapter uses.
                                    intent.putExtra("userId", commentBean.userIdA)
                                    mContext!!.startActivity(intent)
                                }
                            } else {
                                LimitDialog(mContext).Builder().show()
                            }
                        } else {
                            val intent = Intent(mContext, PersonageDataActivity::class.java)
                            intent.putExtra("userId", commentBean.userIdA)
                            mContext!!.startActivity(intent)
                        }
                    }
                })
            // The rl area repeats the avatar's gating exactly, so a change to one listener's rules
            // has to be copied to the other for both tap targets to behave the same.
            item.findViewById<RelativeLayout>(R.id.rl).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!TextUtils.isEmpty(sharePreManager.getShopLimit()) && "N" != sharePreManager.getShopLimit()) {
                        if (sharePreManager.userIsLogin) {
                            if (!Utils.isAuthedOrPost()) {
                                LimitDialog(mContext).Builder().show()
                            } else {
                                val intent = Intent(mContext, PersonageDataActivity::class.java)
                                intent.putExtra("userId", commentBean.userIdA)
                                mContext!!.startActivity(intent)
                            }
                        } else {
                            LimitDialog(mContext).Builder().show()
                        }
                    } else {
                        val intent = Intent(mContext, PersonageDataActivity::class.java)
                        intent.putExtra("userId", commentBean.userIdA)
                        mContext!!.startActivity(intent)
                    }
                }

            })
        } else {
            val tvName = item.findViewById<TextView>(R.id.tv_name)
            // A fixed placeholder string replaces nicknameA whenever party A is anonymous to this
            // viewer.
            tvName.text = "\u533f\u540d\u6210\u4ea4"
            GlideUtils.loadPortraitCircleTransform("", item.findViewById<ImageView>(R.id.img_avatar))
            item.findViewById<TextView>(R.id.tv_level).text = ""
            item.findViewById<TextView>(R.id.tv_person).visibility = View.GONE
            item.findViewById<TextView>(R.id.tv_merchants).visibility = View.GONE
            item.findViewById<TextView>(R.id.tv_yichen).visibility = View.GONE
            item.findViewById<TextView>(R.id.tv_interactive).visibility = View.GONE
            item.findViewById<ImageView>(R.id.img_avatar).setOnClickListener(null)
            item.findViewById<RelativeLayout>(R.id.rl).setOnClickListener(null)
        }

        //买家星图
        val tvStarlevel = item.findViewById<TextView>(R.id.tv_starlevel)
        // The rating text, stars, content and time that follow are filled for party A whether or
        // not the identity is hidden.
        tvStarlevel.text = commentBean.cdescA
        //买家星数
        val ll_user_appraise_goods_star =
            item.findViewById<LinearLayout>(R.id.ll_user_appraise_goods_star)
        // Clearing first is needed because a recycled row still holds the previous five stars;
        // without it, each bind would append five more.
        ll_user_appraise_goods_star.removeAllViews()
        // Always builds exactly five stars and fills those whose index is below scoreA. Example:
        // scoreA 3 fills indices 0, 1 and 2 and leaves 3 and 4 empty; 0 or less leaves all empty;
        // 5 or more fills all.
        for (i in 0..4) {
            val img_user = ImageView(mContext)
            // Each star is 12dp square with a 5dp left margin, so the first star is indented as
            // well.
            val layoutParams = LinearLayout.LayoutParams(
                Utils.dp2px(
                    mContext, 12f
                ), Utils.dp2px(mContext, 12f)
            )
            layoutParams.leftMargin = Utils.dp2px(
                mContext, 5f
            )
            img_user.layoutParams = layoutParams
            if (i < (commentBean.scoreA)) {
                img_user.setBackgroundResource(R.mipmap.icon_select_star)
            } else {
                img_user.setBackgroundResource(R.mipmap.icon_unselect_star)
            }
            (item.findViewById<LinearLayout>(R.id.ll_user_appraise_goods_star)).addView(
                img_user
            )
        }
        val tv_usera_content = item.findViewById<TextView>(R.id.tv_usera_content)
        // Leading and trailing whitespace is trimmed from the comment text; inner line breaks are
        // kept.
        tv_usera_content.text = commentBean.contentA.trim()
        val tv_usera_time = item.findViewById<TextView>(R.id.tv_usera_time)
        tv_usera_time.text = commentBean.commentTimeA
        //买家图片
        (item.findViewById<LinearLayout>(R.id.ll_usera_appraise_goods_pic_container)).removeAllViews()
        // A null or empty picUrlList hides the container. The thumbnails were already removed just
        // above, so a recycled row never shows the previous row's photos.
        if (commentBean.picUrlList != null && commentBean.picUrlList.size > 0) {
            val ll_usera_appraise_goods_pic_container =
                item.findViewById<LinearLayout>(R.id.ll_usera_appraise_goods_pic_container)
            ll_usera_appraise_goods_pic_container.visibility = View.VISIBLE
            // Adds one 60dp center-cropped thumbnail per URL, each with a 10dp left margin, and
            // passes morentupian to the loader as the placeholder resource.
            for (i in 0 until commentBean.picUrlList.size) {
                val img_user_pic = ImageView(mContext)
                val layoutParams = LinearLayout.LayoutParams(
                    Utils.dp2px(
                        mContext, 60f
                    ), Utils.dp2px(mContext, 60f)
                )
                layoutParams.leftMargin = Utils.dp2px(
                    mContext, 10f
                )
                img_user_pic.layoutParams = layoutParams
                img_user_pic.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideUtils.loadImage(
                    commentBean.picUrlList[i],
                    img_user_pic,
                    R.drawable.morentupian
                )
                (item.findViewById<LinearLayout>(R.id.ll_usera_appraise_goods_pic_container)).addView(
                    img_user_pic
                )
                // Sends the whole URL list as "bannerlist" and the tapped index as "currentItem".
                // Example: with three photos, tapping the second sends currentItem 1.
                img_user_pic.setOnClickListener {
                    val intent =
                        Intent(mContext, ImageScaleActivity::class.java)
                    // Lets startActivity work even when mContext is not an Activity, which Android
                    // requires for a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val bundle = Bundle()
                    bundle.putSerializable(
                        "bannerlist",
                        commentBean.picUrlList as Serializable
                    )
                    intent.putExtras(bundle)
                    // Each loop pass has its own i, so every thumbnail's listener keeps its own
                    // index.
                    intent.putExtra("currentItem", i)
                    mContext!!.startActivity(intent)
                }
            }
        } else {
            val ll_user_pic =
                item.findViewById<LinearLayout>(R.id.ll_usera_appraise_goods_pic_container)
            ll_user_pic.visibility = View.GONE
        }


        //卖家信息
        if (!TextUtils.isEmpty(commentBean.userIdB)) {
            // Party B's block and the view1 separator are shown only when userIdB is non-empty,
            // and both are toggled together.
            item.findViewById<RelativeLayout>(R.id.rl_userb).visibility = View.VISIBLE
            item.findViewById<View>(R.id.view1).visibility = View.VISIBLE
            // Uses the same reveal rule as party A, with isAnonB instead. Either party of the deal
            // always sees B's real identity.
            if (TextUtils.isEmpty(commentBean.isAnonB) || "N" == commentBean.isAnonB || sharePreManager.userId == commentBean.userIdA || sharePreManager.userId == commentBean.userIdB) {
                GlideUtils.loadPortraitCircleTransform(
                    commentBean.portraitB,
                    item.findViewById<ImageView>(R.id.img_userb_avatar)
                )
                val tv_userb_name = item.findViewById<TextView>(R.id.tv_userb_name)
                tv_userb_name.text = commentBean.nicknameB
                val tv_userb_level = item.findViewById<TextView>(R.id.tv_userb_level)
                // Example: levelB 2 shows "Lv.2".
                tv_userb_level.text = "Lv." + commentBean.levelB
                // Same badge rules as party A: a "Y" in isBusinessB hides the personal badge even
                // when isPersonalB is "Y".
                if ("Y" == commentBean.isPersonalB) {
                    if ("Y" == commentBean.isBusinessB) {
                        val tv_userb_person = item.findViewById<TextView>(R.id.tv_userb_person)
                        tv_userb_person.visibility = View.GONE
                    } else {
                        val tv_userb_person = item.findViewById<TextView>(R.id.tv_userb_person)
                        tv_userb_person.visibility = View.VISIBLE
                    }
                } else {
                    item.findViewById<TextView>(R.id.tv_userb_person).visibility = View.GONE
                }
                if ("Y" == commentBean.isBusinessB) {
                    val tv_userb_merchants = item.findViewById<TextView>(R.id.tv_userb_merchants)
                    tv_userb_merchants.visibility = View.VISIBLE
                } else {
                    item.findViewById<TextView>(R.id.tv_userb_merchants).visibility = View.GONE
                }
                if ("Y" == commentBean.isYCWB) {
                    val tv_userb_yichen = item.findViewById<TextView>(R.id.tv_userb_yichen)
                    tv_userb_yichen.visibility = View.VISIBLE
                } else {
                    item.findViewById<TextView>(R.id.tv_userb_yichen).visibility = View.GONE
                }
                if ("Y" == commentBean.isHDWB) {
                    val tv_userb_interactive =
                        item.findViewById<TextView>(R.id.tv_userb_interactive)
                    tv_userb_interactive.visibility = View.VISIBLE
                } else {
                    item.findViewById<TextView>(R.id.tv_userb_interactive).visibility = View.GONE
                }
                // Same shop-limit, login and auth gate as party A's listeners, but the profile
                // opened is userIdB.
                item.findViewById<ImageView>(R.id.img_userb_avatar)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!TextUtils.isEmpty(sharePreManager.getShopLimit()) && "N" != sharePreManager.getShopLimit()) {
                                if (sharePreManager.userIsLogin) {
                                    if (!Utils.isAuthedOrPost()) {
                                        LimitDialog(mContext).Builder().show()
                                    } else {
                                        val intent =
                                            Intent(mContext, PersonageDataActivity::class.java)
                                        intent.putExtra("userId", commentBean.userIdB)
                                        mContext!!.startActivity(intent)
                                    }
                                } else {
                                    LimitDialog(mContext).Builder().show()
                                }
                            } else {
                                val intent = Intent(mContext, PersonageDataActivity::class.java)
                                intent.putExtra("userId", commentBean.userIdB)
                                mContext!!.startActivity(intent)
                            }
                        }
                    })
                // The rl2 area repeats the avatar's gating for party B, so both tap targets must
                // be kept in step.
                item.findViewById<RelativeLayout>(R.id.rl2)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!TextUtils.isEmpty(sharePreManager.getShopLimit()) && "N" != sharePreManager.getShopLimit()) {
                                if (sharePreManager.userIsLogin) {
                                    if (!Utils.isAuthedOrPost()) {
                                        LimitDialog(mContext).Builder().show()
                                    } else {
                                        val intent =
                                            Intent(mContext, PersonageDataActivity::class.java)
                                        intent.putExtra("userId", commentBean.userIdB)
                                        mContext!!.startActivity(intent)
                                    }
                                } else {
                                    LimitDialog(mContext).Builder().show()
                                }
                            } else {
                                val intent = Intent(mContext, PersonageDataActivity::class.java)
                                intent.putExtra("userId", commentBean.userIdB)
                                mContext!!.startActivity(intent)
                            }
                        }

                    })
            } else {
                val tv_userb_name = item.findViewById<TextView>(R.id.tv_userb_name)
                // The same fixed placeholder string replaces nicknameB when party B is anonymous
                // to this viewer.
                tv_userb_name.text = "\u533f\u540d\u6210\u4ea4"
                GlideUtils.loadPortraitCircleTransform("", item.findViewById<ImageView>(R.id.img_userb_avatar))
                item.findViewById<TextView>(R.id.tv_userb_level).text = ""
                item.findViewById<TextView>(R.id.tv_userb_person).visibility = View.GONE
                item.findViewById<TextView>(R.id.tv_userb_merchants).visibility = View.GONE
                item.findViewById<TextView>(R.id.tv_userb_yichen).visibility = View.GONE
                item.findViewById<TextView>(R.id.tv_userb_interactive).visibility = View.GONE
                // Clearing both listeners stops a recycled row from opening the profile of the
                // previous row's party B.
                item.findViewById<ImageView>(R.id.img_userb_avatar).setOnClickListener(null)
                item.findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(null)
            }


            // B's rating text, content, time and stars are filled whether or not B's identity is
            // hidden.
            val tv_userb_starlevel = item.findViewById<TextView>(R.id.tv_userb_starlevel)
            tv_userb_starlevel.text = commentBean.cdescB
            //卖家评论
            val tv_userb_content = item.findViewById<TextView>(R.id.tv_userb_content)
            tv_userb_content.text = commentBean.contentB.trim()
            val tv_userb_time = item.findViewById<TextView>(R.id.tv_userb_time)
            tv_userb_time.text = commentBean.commentTimeB
            val ll_userb_appraise_goods_star =
                item.findViewById<LinearLayout>(R.id.ll_userb_appraise_goods_star)
            // Cleared for the same reason as party A's stars: recycled rows would otherwise add
            // five more stars on every bind.
            ll_userb_appraise_goods_star.removeAllViews()
            for (i in 0..4) {
                val img_user = ImageView(mContext)
                val layoutParams = LinearLayout.LayoutParams(
                    Utils.dp2px(
                        mContext, 12f
                    ), Utils.dp2px(mContext, 12f)
                )
                layoutParams.leftMargin = Utils.dp2px(
                    mContext, 5f
                )
                img_user.layoutParams = layoutParams
                // Same fill rule as party A. Example: scoreB 4 fills indices 0 to 3 and leaves
                // index 4 empty.
                if (i < (commentBean.scoreB)) {
                    img_user.setBackgroundResource(R.mipmap.icon_select_star)
                } else {
                    img_user.setBackgroundResource(R.mipmap.icon_unselect_star)
                }
                (item.findViewById<LinearLayout>(R.id.ll_userb_appraise_goods_star)).addView(
                    img_user
                )
            }
        } else {
            // Only the outer block and separator are hidden; B's inner views keep stale values
            // until a row with userIdB is bound into them.
            val rl_userb = item.findViewById<RelativeLayout>(R.id.rl_userb)
            rl_userb.visibility = View.GONE
            val view1 = item.findViewById<View>(R.id.view1)
            view1.visibility = View.GONE
        }
    }

    /**
     * Replaces the list reference and rebinds every visible row, with no per-item change
     * animation.
     */
    fun setCommentData(list: ArrayList<CommentBean>) {
        mList = list
        notifyDataSetChanged()
    }

    /**
     * Switches the deal block for all rows at once, because each bind reads mDealVisible.
     */
    fun setCommentType(isVisible: Boolean) {
        mDealVisible = isVisible
        notifyDataSetChanged()
    }
}
