/*
 * Shows a message built from a list of typed content blocks, turning mention blocks into tappable,
 * colored spans and other blocks into text with detected links. setMentionText is the entry point:
 * it formats each block in place and builds the full text. When read-more is on and the message is
 * longer than maxLength, it also builds a shortened text that ends in a read-more link. Tapping
 * that link calls setTotalText, which builds totalText once from the same block list, adding a
 * read-less link whose span puts truncatedText back. The constructor styles colors and background
 * from XML attributes and sets the text locale from a stored per-event language.
 */
package com.torritra.theme.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torritra.application.TorritraApplicationClass
import com.torritra.bdc2023.R
import com.torritra.hdscomponents.util.HDSThemeColorHelper
import com.torritra.models.dorteRex.MetaBlocksResponse

import app.common.ui.AppUtils
import app.common.ui.PreferenceStore
import app.common.ui.ShapeDrawables

import config.EnvironmentConfig

import java.util.Locale

class MentionTextView : AppCompatTextView {

    /**
     * Character limit for the shortened text and for the plain-text path through AppUtils; an XML
     * attribute can replace the default of 250.
     */
    private var maxLength: Int = 250
    /**
     * Set only from XML; the shortened read-more text is built only when this is true.
     */
    private var isReadMoreEnabled: Boolean = false
    lateinit var mentionsList: ArrayList<MetaBlocksResponse>
    /**
     * Full expanded text with a read-less link. setMentionText empties it, so setTotalText
     * rebuilds it on the next read-more tap, and later taps reuse it.
     */
    lateinit var totalText: SpannableStringBuilder
    /**
     * Shortened text ending in a read-more link; the read-less span and setReadLessText show it
     * again.
     */
    lateinit var truncatedText: SpannableStringBuilder
    var mentionClickListener: OnMentionClickListener? = null
    /**
     * Read by the spans each time they draw, so the value from the latest setMentionText call
     * decides their color.
     */
    var useTertiaryColor: Boolean = false

    constructor(context: Context) : this(
        context,
        null
    )

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Spans only receive taps when the view uses LinkMovementMethod.
        movementMethod = LinkMovementMethod.getInstance()

        // Attributes are read by index into this styleable, and the array is recycled once all are
        // read, so no read may follow recycle.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MentionTextView, defStyleAttr, 0)
        val backgroundColor = typeArray.getString(0)
        val textColor = typeArray.getString(8)
        val backgroundAlpha = typeArray.getInt(10, 0)
        val strokeColorAlpha = typeArray.getInt(1, 30)
        // Falls back to the current maxLength, 250, when the attribute is not set.
        maxLength = typeArray.getInt(3, maxLength)
        isReadMoreEnabled = typeArray.getBoolean(7, false)
        val radialGradient = typeArray.getString(11)
        val showGradient = typeArray.getBoolean(9, false)
        val defaultCornerRadius = resources.getDimension(R.dimen._500sdp)
        val cornerRadius =
            typeArray.getDimension(2, defaultCornerRadius)
        val enableStateColor =
            typeArray.getBoolean(15, false)
        val hideRadialGradient =
            typeArray.getBoolean(14, false)
        val strokeColor = typeArray.getString(12)
        val drawableTintColor = typeArray.getString(4)
        val linkColor = typeArray.getString(17)
        val selectedStateColor = typeArray.getString(13)
        val unselectedStateColor =
            typeArray.getString(16)
        setTag(
            R.id.TV_ENABLE_AUTO_LINK,
            typeArray.getBoolean(5, false)
        )
        typeArray.recycle()

        // Without a background, the view gets a plain color from backgroundColor, white by
        // default. With a shape, gradient or color drawable, the existing drawable is recolored to
        // the primary color; other drawable types are left as they are.
        if (background == null) {
            if (!backgroundColor.isNullOrEmpty()) {
                setBackgroundColor(
                    HDSThemeColorHelper.getShadeColorFromPref(
                        context, backgroundColor, defaultColor = "#FFFFFF"
                    )
                )
            }
        } else {
            val mPrimaryColor: Int = HDSThemeColorHelper.getColorFromPref(
                context,
                context.getString(R.string.PRIMARY_COLOR)
            )
            when (background) {
                is ShapeDrawable -> {
                    (background as ShapeDrawable).paint.color = mPrimaryColor
                }
                is GradientDrawable -> {
                    (background as GradientDrawable).setColor(mPrimaryColor)
                }
                is ColorDrawable -> {
                    (background as ColorDrawable).color = mPrimaryColor
                }
            }
        }
        // The hint takes a shade of the text color with value 60, and compound drawables are
        // tinted with drawableTintColor, falling back to the text color.
        if (!textColor.isNullOrEmpty()) {
            setTextColor(HDSThemeColorHelper.getColorFromPref(context, textColor))
            setHintTextColor(
                HDSThemeColorHelper.getShadeColorFromPref(
                    context, textColor, 60, "#000000"
                )
            )

            TextViewCompat.setCompoundDrawableTintList(
                this, ColorStateList.valueOf(
                    HDSThemeColorHelper.getColorFromPref(
                        context, if (!drawableTintColor.isNullOrEmpty()) drawableTintColor else textColor
                    )
                )
            )
        }
        if (!linkColor.isNullOrEmpty()) {
            setLinkTextColor(
                HDSThemeColorHelper.getColorFromPref(
                    context,
                    linkColor
                )
            )
        }
        // Runs after the plain text color, so a state color list replaces it; without both
        // selected and unselected keys the helper's default list is used.
        if (enableStateColor) {
            if (!selectedStateColor.isNullOrEmpty() && !unselectedStateColor.isNullOrEmpty()) {
                setTextColor(
                    HDSThemeColorHelper.getColorStateListForTabLayout(
                        context,
                        HDSThemeColorHelper.getColorFromPref(context, selectedStateColor),
                        HDSThemeColorHelper.getShadeColorFromPref(
                            context,
                            unselectedStateColor,
                            40,
                        )
                    )
                )
            } else {
                setTextColor(HDSThemeColorHelper.getColorStateListForTabLayout(context))
            }
        }
        // Replaces any background set above, using the background color or primary color with
        // backgroundAlpha, and a stroke from strokeColor or the primary font color.
        if (showGradient) {
            // Rounded background with a 1px stroke
            background = ShapeDrawables.rounded(
                HDSThemeColorHelper.getShadeColorFromPref(
                    context,
                    if (backgroundColor.isNullOrEmpty()) context.getString(R.string.PRIMARY_COLOR) else backgroundColor,
                    backgroundAlpha
                ),
                cornerRadius,
                1,
                HDSThemeColorHelper.getShadeColorFromPref(
                    context,
                    if (strokeColor.isNullOrEmpty()) context.getString(R.string.PRIMARY_FONT_COLOR) else strokeColor,
                    strokeColorAlpha
                ),
                0
            )
        }

        // Text locale follows the language stored for the current event
        val eventId = EnvironmentConfig.getEventId()
        // The language code falls back to EN both when the key is missing and when the store is
        // null.
        val languageCode =
            PreferenceStore.getInstance(TorritraApplicationClass.getAppContext())
                ?.getString("LOCALE_BY_EVENT_$eventId", "EN") ?: "EN"
        textLocale = Locale(languageCode)
        // Initializing the lateinit fields here keeps setReadLessText and setTotalText from
        // failing before the first setMentionText call.
        mentionsList = ArrayList()
        totalText = SpannableStringBuilder()
        truncatedText = SpannableStringBuilder()
    }

    fun setLinkColor(color: Int) {
        this.setLinkTextColor(color)

    }

    interface OnMentionClickListener {
        fun onMentionClick(segment: MentionSegment)
    }

    /**
     * Keeps the blocks in mentionsList, since the read-more span later rebuilds the full text from
     * it. With no blocks, the raw message goes through AppUtils with maxLength. Otherwise each
     * block is appended to urlCompleteText and, when read-more applies, to truncatedText, and one
     * of the two becomes the text.
     */
    fun setMentionText(
        mentionsResponse: ArrayList<MetaBlocksResponse>, message: String, useTertiaryColor: Boolean = false, formatContent: Boolean = true
    ) {
        this.useTertiaryColor = useTertiaryColor
        mentionsList.clear()
        mentionsList.addAll(mentionsResponse)
        if (mentionsResponse.isEmpty()) {
            AppUtils.setStringWithEndingText(
                context,
                message,
                this,
                maxLength,
                color = if (useTertiaryColor) HDSThemeColorHelper.getTertiaryColor(context) else null
            )
        } else {
            val lengthToShow = maxLength
            // Measured on the raw message, not on the built blocks: with maxLength 250, a
            // 300-character message turns read-more on and a 200-character one does not.
            val isAddReadMore = isReadMoreEnabled && message.length > lengthToShow

            val urlCompleteText = SpannableStringBuilder()
            truncatedText = SpannableStringBuilder()

            totalText = SpannableStringBuilder()

            // Added last, so the read-more link ends the shortened text.
            if (isAddReadMore) mentionsList.add(
                MetaBlocksResponse(
                    TextTypes.READ_MORE.name, context.getString(R.string.READ_MORE_WITH_DOT)
                )
            )

            for (i in mentionsList) {
                if (i.type == TextTypes.MENTION.name || i.type == TextTypes.READ_MORE.name || i.type == TextTypes.READ_LESS.name) {
                    val typeInt = when (i.type) {
                        TextTypes.MENTION.name -> 0
                        TextTypes.READ_MORE.name -> 1
                        TextTypes.READ_LESS.name -> 2
                        else -> 3
                    }
                    // start and end cover the content without the trailing space appended below;
                    // with 10 characters already built and content @Ann, the segment runs from 10
                    // to 14.
                    val start = urlCompleteText.length
                    val end = urlCompleteText.length + (i.content?.length ?: 0)
                    val segment = MentionSegment(
                        i.content ?: "",
                        start,
                        end,
                        typeInt,
                        i,
                        i.meta?.isDisable ?: false
                    )
                    urlCompleteText.append("${i.content} ")
                    val truncatedStart = truncatedText.length
                    // A mention is added to the shortened text only while that text is under the
                    // limit, so a mention can carry it past maxLength; the read-more entry is
                    // added regardless.
                    if (isAddReadMore) {
                        if (truncatedText.length < lengthToShow || i.type == TextTypes.READ_MORE.name) {
                            truncatedText.append("${i.content} ")

                        }
                    }

                    // The span reads mentionsList, truncatedText and the listener at tap time, so
                    // a later setMentionText call changes what an older span does.
                    val actionType = object : ClickableSpan() {

                        override fun onClick(view: View) {
                            when (typeInt) {
                                0 -> mentionClickListener?.onMentionClick(segment)
                                // Expands by building or reusing totalText, passing the shortened
                                // text for its read-less link.
                                1 -> setTotalText(mentionsList, truncatedText)
                                2 -> this@MentionTextView.text = truncatedText
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            if (segment.isDisabled) {
                                ds.color =
                                    HDSThemeColorHelper.getColorFromPref(context, context.getString(R.string.STATE_DISABLE_50))
                            } else {
                                if (this@MentionTextView.useTertiaryColor) {
                                    ds.color =
                                        HDSThemeColorHelper.getColorFromPref(context, context.getString(R.string.TERTIARY_FONT_COLOR))
                                } else ds.color =
                                    HDSThemeColorHelper.getColorFromPref(context, context.getString(R.string.ACCENT_COLOR))
                            }
                        }
                    }
                    // With read-more on, the full text gets no mention spans; the expanded view
                    // comes from setTotalText instead.
                    if (!isAddReadMore)
                        urlCompleteText.setSpan(
                            actionType,
                            segment.start,
                            segment.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    if (isAddReadMore) {
                        // The same check as for the append above, on the length before it.
                        if (truncatedStart < lengthToShow || i.type == TextTypes.READ_MORE.name) {
                            // The range ends at the current end and reaches back over the content
                            // plus its trailing space: 20 characters followed by @Bob and a space
                            // gives 20 to 25.
                            truncatedText.setSpan(
                                actionType,
                                truncatedText.length - (i.content?.let { it.length + 1 } ?: 0),
                                truncatedText.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                } else {
                    if (formatContent) {
                        // Drop line breaks from the content; BR and DIV blocks supply them instead
                        i.content =
                            if ((i.content ?: "").contains("\n")) (i.content ?: "").replace("\n", "")
                            else i.content ?: ""
                        // BR becomes a single line break, and DIV with content gets one in front.
                        // Any other type but TEXT with non-blank content is wrapped in tags named
                        // after its lower-cased type, so type X gives <x>content</x>. These edits
                        // change the block objects themselves, so setTotalText later appends the
                        // formatted content.
                        if (i.type == TextTypes.BR.name) {
                            i.content = "\n"
                        } else {
                            if (i.type == TextTypes.DIV.name && !i.content.isNullOrEmpty()) {
                                i.content = "\n${i.content}"
                            } else {
                                if (i.type != TextTypes.TEXT.name) {
                                    if ((i.content ?: "").trim().isNotEmpty()) {
                                        i.content =
                                            "<${i.type?.lowercase(Locale.ROOT)}>${i.content}</${
                                                i.type?.lowercase(Locale.ROOT)
                                            }>"
                                    }
                                }
                            }
                        }
                    }
                    // URL spans are found on the block alone, so their offsets are relative to
                    // i.content.
                    // They are moved to where the block starts in each builder.
                    val spannable = SpannableString(i.content)

                    Linkify.addLinks(spannable, Linkify.ALL)
                    val spansToRemove =
                        spannable.getSpans(0, spannable.length, URLSpan::class.java)

                    // Links the text already in the builder before this block is appended.
                    Linkify.addLinks(urlCompleteText, Linkify.ALL)
                    val urlOffset = urlCompleteText.length
                    urlCompleteText.append(i.content)

                    val truncatedOffset = truncatedText.length
                    if (isAddReadMore) {
                        Linkify.addLinks(truncatedText, Linkify.ALL)
                        // Blocks fill the shortened text up to maxLength. With maxLength 250 and
                        // 240 characters built, a 30-character block adds its first 10 characters
                        // and a 10-character block is added whole; once 250 is reached, nothing
                        // more is appended.
                        if (truncatedText.length < maxLength) {
                            when {
                                truncatedText.length + (i.content?.length ?: 0) < maxLength -> {
                                    truncatedText.append(i.content)
                                }

                                (maxLength - truncatedText.length) < (i.content?.length
                                    ?: 0) -> {
                                    truncatedText.append(i.content?.substring(0, maxLength - truncatedText.length))
                                }

                                else -> {
                                    truncatedText.append(i.content)
                                }
                            }
                        }
                    }

                    // Each link found on the block alone is placed at its offset in the full text
                    // and, with read-more, in the shortened text. A setSpan failure, such as a
                    // link running past a block cut short, is printed and reported to Crashlytics,
                    // and the loop goes on.
                    for (span in spansToRemove) {
                        try {
                            val start: Int = spannable.getSpanStart(span)
                            val end: Int = spannable.getSpanEnd(span)
                            urlCompleteText.setSpan(span, start + urlOffset, end + urlOffset, 0)
                            if (isAddReadMore) {
                                truncatedText.setSpan(span, start + truncatedOffset, end + truncatedOffset, 0)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }

                }
            }

            // trim returns a copy that keeps the spans but drops leading and trailing whitespace,
            // such as the space after the last link entry.
            if (isAddReadMore) text =
                truncatedText.trim() else text =
                urlCompleteText.trim()
        }
    }


    /**
     * Describes a tapped range: the block's text, its start and end in the text being built when
     * the segment was made, a type code (0 mention, 1 read-more, 2 read-less), the block itself
     * and its disabled flag.
     */
    class MentionSegment(
        val text: String, val start: Int, val end: Int,
        val type: Int, var response: MetaBlocksResponse,
        var isDisabled: Boolean = false
    )

    enum class TextTypes {
        MENTION, READ_MORE, READ_LESS, TEXT, BR, DIV
    }

    fun setOnMentionClickListener(listener: OnMentionClickListener) {
        mentionClickListener = listener
    }

    /**
     * Does nothing until a shortened text has been built.
     */
    fun setReadLessText() {
        if (truncatedText.isNotEmpty()) {
            this.text = truncatedText
        }
    }

    fun setDrawableTintColor(tintColor: Int) {
        TextViewCompat.setCompoundDrawableTintList(
            this, ColorStateList.valueOf(tintColor)
        )
    }

    /**
     * Reuses totalText once it is built. Otherwise it appends a read-less entry to the list it is
     * given, which is mentionsList when called from the read-more span, and builds the full text.
     * Mentions and read-less become MentionActionSpan ranges, the read-more entry is skipped, and
     * other blocks are appended with their links, as setMentionText already formatted them.
     */
    fun setTotalText(
            mentionsResponse: ArrayList<MetaBlocksResponse>,
            readMoreText: SpannableStringBuilder
    ) {
        if (this.totalText.isNotEmpty()) {
            this.text = this.totalText
        } else {
            mentionsResponse.add(
                    MetaBlocksResponse(
                            TextTypes.READ_LESS.name,
                            context.getString(R.string.READ_LESS)
                    )
            )
            for (i in mentionsResponse) {
                if (i.type == TextTypes.MENTION.name || i.type == TextTypes.READ_LESS.name) {
                    val typeInt =
                            when (i.type) {
                                TextTypes.MENTION.name -> 0
                                TextTypes.READ_MORE.name -> 1
                                TextTypes.READ_LESS.name -> 2
                                else -> 3
                            }
                    val start = this.totalText.length
                    val end = this.totalText.length + (i.content?.length ?: 0)
                    val segment =
                            MentionSegment(i.content
                                    ?: "", start, end, typeInt, i, i.meta?.isDisable ?: false)
                    // Trailing whitespace is trimmed and one space added, so each link is followed
                    // by exactly one space.
                    this.totalText.append("${i.content?.trimEnd()} ")

                    val actionType =
                            MentionActionSpan(
                                    typeInt, this, readMoreText, segment
                            )
                    // The range starts where the trimmed content begins and ends after the space.
                    // Hi and a space followed by @Ann gives Hi @Ann plus a space, length 8;
                    // trimEnd gives 7, minus 4, so the span runs from 3 to 8.
                    this.totalText.setSpan(
                            actionType,
                            this.totalText.trimEnd().length - (i.content?.trimEnd()?.length
                                    ?: 0),
                            this.totalText.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // Skipping the read-more entry keeps its link out of the expanded text.
                    if (i.type != TextTypes.READ_MORE.name) {
                        val spannable = SpannableString(i.content)
                        Linkify.addLinks(spannable, Linkify.ALL)
                        val spansToRemove =
                                spannable.getSpans(0, i.content?.length ?: 0, URLSpan::class.java)
                        // As in setMentionText, the text built so far is linked, then the block's
                        // own links are shifted by the offset where the block starts.
                        Linkify.addLinks(this.totalText, Linkify.ALL)
                        val offset = this.totalText.length
                        this.totalText.append(i.content)
                        for (span in spansToRemove) {
                            val start: Int = spannable.getSpanStart(span)
                            val end: Int = spannable.getSpanEnd(span)
                            this.totalText.setSpan(span, start + offset, end + offset, 0)
                        }
                    }
                }
            }
            this.text = this.totalText
        }
    }
}
