/*
 * Round avatar view that stacks a TextView holding the name's first character under an ImageView,
 * both filling the frame and clipped to an oval. load works out the initial and a fallback
 * drawable, then either sets the image directly or loads the resolved URL with Glide. When an
 * initial exists, a missing image leaves the ImageView empty so the letter shows through;
 * otherwise the fallback is used as both placeholder and error image.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.AvatarUrl
import io.openim.android.ouicore.utils.ImageLoadContextHelper

/**
 * Round avatar. A user without a usable picture shows the first character of the nickname;
 * official accounts, groups and users without a name show a placeholder drawable.
 */
class AvatarImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val roundImageView: ImageView = ImageView(context)
    private val nameView: TextView = TextView(context)

    /** Placeholder for users and groups when not 0; official accounts keep their own icon. */
    var resId: Int = 0

    init {
        nameView.gravity = Gravity.CENTER
        nameView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        nameView.setBackgroundColor(ContextCompat.getColor(context, R.color.brand_primary))
        nameView.visibility = View.GONE
        roundImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // nameView is added first, so it lies under the image.
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(roundImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The oval follows the view's current size, so a view that is not square gets an
                // ellipse.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without this, the outline would not clip the children to the oval.
        clipToOutline = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The letter is 40% of the height, for example 40 px text in a 100 px avatar.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.4f)
    }

    @JvmOverloads
    fun load(
        url: String?,
        isGroup: Boolean = false,
        nickName: String? = null,
        isGf: Boolean = false,
        id: String? = null,
    ) {
        // Groups and official accounts never get an initial.
        val initial = if (isGroup || isGf) null else firstChar(nickName)
        nameView.text = initial
        nameView.visibility = if (initial == null) View.GONE else View.VISIBLE
        // Order of precedence: official icon, then a non-zero resId, then the group default, then
        // the user placeholder. For example, a group with resId set shows resId.
        val fallback = when {
            isGf -> R.drawable.ic_avatar_official
            resId != 0 -> resId
            isGroup -> R.drawable.icon_group_default
            else -> R.drawable.ic_avatar_placeholder_user
        }
        // The text and its visibility have already been updated when this returns early.
        if (!ImageLoadContextHelper.canLoadIntoAfterAsync(this)) return
        val glide = Glide.with(roundImageView)
        val model = AvatarUrl.resolve(url)
        // A null model means no usable picture, so Glide is not used at all.
        if (model == null) {
            // Cancels any pending Glide request into this view, so it cannot later overwrite what
            // is set here.
            glide.clear(roundImageView)
            if (initial == null) roundImageView.setImageResource(fallback)
            else roundImageView.setImageDrawable(null)
            return
        }
        // With a name, a failed load leaves the image empty so the initial underneath shows.
        var request = glide.load(model)
        // Without a name, the fallback appears while loading and after a failed load.
        if (initial == null) request = request.placeholder(fallback).error(fallback)
        request.into(roundImageView)
    }

    private fun firstChar(name: String?): String? {
        val t = name?.trim().orEmpty()
        if (t.isEmpty()) return null
        // offsetByCodePoints takes the whole first code point, so a surrogate pair such as an
        // emoji is not split. For example, " alice " gives "A".
        return t.substring(0, t.offsetByCodePoints(0, 1)).uppercase()
    }
}
