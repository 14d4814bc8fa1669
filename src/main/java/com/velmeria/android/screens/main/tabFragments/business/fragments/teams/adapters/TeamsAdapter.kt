/*
 * Drives a RecyclerView of team members: a header row (view type 0) followed by member cards,
 * where at most one card is expanded at a time and `expandedModel` records which one. Tapping a
 * card routes through `onCardClick`, which collapses or expands cards and sets `expandedModel`. If
 * that member has no entry in `cachedTeamMemberList`, it is emitted on `selectTeamMemberSubject`
 * for the receiver to handle. Once a caller stores the result with `addInCachedListIfNotExists`
 * and calls `updateItem`, the rebind fills the next-rank section from the cache. Phone taps open
 * the dialer, while mail and share taps emit `ShareDetails` on `shareSubject`.
 * `updateNewTeamMemberList` replaces the whole list and `updateTeamMemberList` appends to it, both
 * through DiffUtil.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.RankingRequirement
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.domain.TeamMemberHeader
import com.velmeria.android.data.domain.TeamMemberItem
import com.velmeria.android.data.domain.enums.ShareOption
import com.velmeria.android.data.domain.share.EmailDetails
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.share.SmsDetails
import com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.SeeGoalsProgressActivity
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.capitalizeWords
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.invisible
import com.velmeria.android.utils.scrollToPositionWithOffset
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.UnitUtils

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.adapter_header_team_list.view.*
import kotlinx.android.synthetic.main.adapter_team.view.*

class TeamsAdapter(
    private val context: Context,
    private val teamMembers: MutableList<TeamMemberItem>,
    private val recyclerView: RecyclerView,
    private val selectTeamMemberSubject: PublishSubject<TeamMember>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The single expanded card, or null when none is expanded. Matching against list items uses
    // equals, both through == and through indexOf.
    private var expandedModel: TeamMember? = null

    // Nullable, so while it is unset, mail and share taps build their `ShareDetails` but emit
    // nothing.
    var shareSubject: PublishSubject<ShareDetails>? = null

    // When false, `onCardClick` returns before changing any expansion state, so taps on cards do
    // nothing.
    var areItemsClickable: Boolean = true

    // Holds members whose detailed rank data has been supplied, keyed by `customerId`.
    // `setRankOfItem` reads next-rank data only from here, never from the bound item.
    private var cachedTeamMemberList: MutableList<TeamMember> = mutableListOf()

    public override fun getItemCount(): Int {
        return teamMembers.size
    }

    // `onCreateViewHolder` maps type 0 to the header layout and every other type to the member
    // card layout.
    override fun getItemViewType(position: Int): Int {
        return teamMembers[position].type
    }

    fun getList(): List<TeamMemberItem> {
        return teamMembers
    }

    fun getItem(position: Int): TeamMemberItem {
        return teamMembers[position]
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than 0 inflates a member card. `onBindViewHolder` binds only types 0
        // and 1, though, so a card of another type is created but left unbound.
        return when (viewType) {
            0 -> {
                val headerView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_header_team_list, parent, false)
                viewHolder = HeaderViewHolder(context, headerView)
                viewHolder
            }
            1 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_team, parent, false)
                viewHolder = ViewHolder(context, itemView)
                viewHolder
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_team, parent, false)
                viewHolder = ViewHolder(context, itemView)
                viewHolder
            }
        }
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            0 -> (holder as HeaderViewHolder).bind(position)
            1 -> {
                val viewHolder = holder as ViewHolder
                // A type-1 entry must be a `TeamMember` instance, otherwise this cast throws
                // ClassCastException.
                viewHolder.bind(getItem(position) as TeamMember, position)
            }
        }
    }

    // Toggles the card's `expandableView` between shown and hidden. Only an expansion that asks
    // for scrolling uses `expandAtPosition`: the scroll is posted COLLAPSE_DURATION (50 ms) later
    // and leaves SCROLL_OFFSET (50 dp, converted to px) above the card.
    private fun expandItem(holder: ViewHolder, isExpand: Boolean, expandAtPosition: Int, shouldScroll: Boolean) {
        if (isExpand && shouldScroll) {
            Handler().postDelayed({
                recyclerView.scrollToPositionWithOffset(expandAtPosition, UnitUtils.dip2px(context, SCROLL_OFFSET))
            }, COLLAPSE_DURATION)
        }
        val frameLayout = holder.itemView.findViewById<View>(R.id.expandableView) as FrameLayout
        if (isExpand) {
            frameLayout.show()
        } else {
            frameLayout.hide()
        }
    }

    // Appends the given members after the current items, with no header added and no duplicate
    // filtering. The diff must be calculated before `teamMembers` is cleared, because the callback
    // holds that same list as its old side. Dispatching comes last so that the adapter's counts
    // already match the new contents when RecyclerView applies the updates.
    fun updateTeamMemberList(paramTeamMemberList: List<TeamMember>) {
        val newDataList: MutableList<TeamMemberItem> = ArrayList<TeamMemberItem>(teamMembers)
        newDataList.addAll(paramTeamMemberList)
        val diffResult = DiffUtil.calculateDiff(TeamMembersDiffCallback(teamMembers, newDataList))
        teamMembers.clear()
        teamMembers.addAll(newDataList)
        diffResult.dispatchUpdatesTo(this)

    }

    // Replaces the whole list. The previously expanded row is notified first so that it later
    // rebinds collapsed, since `expandedModel` is already null by the time binding runs. A header
    // is prepended only for a non-empty input, so 3 members become 4 items with the header at
    // position 0, while an empty input leaves the list empty.
    fun updateNewTeamMemberList(paramTeamMemberList: List<TeamMember>) {
        expandedModel?.run  {
            teamMembers.indexOf(this).let {
                notifyItemChanged(it)
            }
        }
        expandedModel = null
        val newDataList: MutableList<TeamMemberItem> = mutableListOf()
        if (paramTeamMemberList.isNotEmpty()) {
            newDataList.add(TeamMemberHeader())
        }
        newDataList.addAll(paramTeamMemberList)
        val diffResult = DiffUtil.calculateDiff(TeamMembersDiffCallback(teamMembers, newDataList))
        teamMembers.clear()
        teamMembers.addAll(newDataList)
        diffResult.dispatchUpdatesTo(this)
    }

    // Full refresh with no diff. `expandedModel` and the cache are left as they are.
    fun clearList() {
        teamMembers.clear()
        notifyDataSetChanged()
    }

    // Each button asks its ancestors not to intercept the gesture, so an enclosing scrolling or
    // swiping container does not take the touch. Returning false lets the normal click handling
    // still run.
    fun initSocialMediaTouchButtons(itemView: View) {
        itemView.phoneTv.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        itemView.mailTv.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        itemView.shareTv.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
    }


    // Listeners are set again on every bind because holders are recycled, so each one captures the
    // item currently bound.
    fun initSocialMediaButtons(itemView: View, item: TeamMember) {
        itemView.phoneTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. A missing phone still opens the dialer, using "tel: ".
                val callIntent = Intent(Intent.ACTION_DIAL)
                if (item.phone.isNullOrEmpty()) {
                    callIntent.data = Uri.parse("tel: ")
                } else {
                    callIntent.data = Uri.parse("tel:" + item.phone)
                }
                context.startActivity(callIntent)
            }
        })

        itemView.mailTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null email becomes an empty address. The SMS part is always empty for both the
                // email and the general share options.
                val share = ShareDetails(ShareOption.EMAIL, SmsDetails(), EmailDetails(emailAddress =  item.email ?: ""))
                shareSubject?.onNext(share)
            }
        })
        itemView.shareTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val share = ShareDetails(ShareOption.GENERAL_SHARE, SmsDetails(), EmailDetails(emailAddress =  item.email ?: ""))
                shareSubject?.onNext(share)
            }
        })
    }

    // Deduplicates by `customerId`, so the first stored copy wins and later data for the same
    // member does not replace it.
    fun addInCachedListIfNotExists(teamMember: TeamMember) {
        if (!isTeamMemberCached(teamMember)) {
            cachedTeamMemberList.add(teamMember)
        }
    }

    fun isTeamMemberCached(member: TeamMember): Boolean {
        return cachedTeamMemberList.find { it.customerId == member.customerId } != null
    }

    // Finds the cached entry by `customerId`, not by equals, so a fresher list item still matches
    // its cached details.
    fun getCachedTeamMember(teamMember: TeamMember): TeamMember? {
        return cachedTeamMemberList.find { it.customerId == teamMember.customerId  }
    }


    // Rebinding the row whose item equals `teamMember` lets `setRankOfItem` pick up data newly
    // added to the cache.
    fun updateItem(teamMember: TeamMember) {
        notifyItemChanged(teamMembers.indexOf(teamMember))
    }


    inner class ViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

        private var expandableView: FrameLayout = itemView.expandableView

        /**
         * Captured once from the freshly inflated layout. Because `setValuesForItems` may shift
         * this margin by -40 dp on a recycled holder, this saved value is what restores it.
         */
        private val levelTopMargin: Int = (itemView.tvTeamMemberLevel.layoutParams as ConstraintLayout.LayoutParams).topMargin

        /**
         * Order matters here. Expansion state is applied first and the data next, and
         * `focusElement` runs after `populateCardWithData` because it overrides the visibility of
         * the code, extended code and level views that `setValuesForItems` just set.
         */
        fun bind(item: TeamMember, position: Int) {
            val model = getItem(position) as TeamMember
            if (model == expandedModel) {
                itemView.shadowContainer.show()
            } else {
                itemView.shadowContainer.hide()
            }
            expandItem(this, model == expandedModel, position, false)
            initializeClicks(model)
            updateCardStateAccordingWithItem(position, item)
            populateCardWithData(item, position)
            checkRankDescriptionType(item)
            enableDisableItemActiveStatus(item)
            focusElement(position, itemView)
            initSocialMediaTouchButtons(itemView)
            initSocialMediaButtons(itemView, item)
            openGoalsProgressActivity(itemView, item)
        }

        /**
         * Passes the member as a Parcelable under "key_goals_progress_client". The holder's
         * context must be an AppCompatActivity, or the cast throws.
         */
        private fun openGoalsProgressActivity(itemView: View, item: TeamMember) {
            itemView.findViewById<LinearLayout>(R.id.seeGoalsProgressBtn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val bundle = Bundle()
                    bundle.putParcelable("key_goals_progress_client", item)
                    SeeGoalsProgressActivity.start(context as AppCompatActivity, bundle)
                }
            })
        }

        private fun populateCardWithData(item: TeamMember, position: Int) {
            setValuesForItems(item)
            setRankOfItem(position)
        }

        private fun setValuesForItems(item: TeamMember) {
            // Null numeric values are formatted as 0.0 rather than left blank.
            val personalRetailValue = Utils.getCustomFormatted(item.personalRetailValue?.toDouble() ?: 0.0)
            val prvGoal = Utils.getCustomFormatted(item.prvGoal?.toDouble() ?: 0.0)
            val totalGroupRetailValue = Utils.getCustomFormatted(item.totalGroupRetailValue?.toDouble() ?: 0.0)
            val tgrvGoal :String? = Utils.getCustomFormatted(item.tgrvGoal?.toDouble() ?: 0.0)
            itemView.tvRankAbv.text = item.shortRankDescription
            itemView.tvTeamMemberName.text = item.fullName?.capitalizeWords()
            itemView.tvTeamMemberPrv.text = ("${item.currencySymbol}$personalRetailValue")
            itemView.tvPaidAsRankDescription.text = item.rank?.descriptionCurrent
            itemView.tvNewBgValue.text = ("${item.newBg}/${item.recruitmentGoal}")
            // Renders as currency symbol, value, slash, currency symbol, goal. For example, with
            // symbol "$" the PRV line reads "$" + formatted PRV + "/$" + formatted goal.
            itemView.tvPrvValue.text = ("${item.currencySymbol}$personalRetailValue/${item.currencySymbol}$prvGoal")
            itemView.tvTgrvValue.text = ("${item.currencySymbol}$totalGroupRetailValue/${item.currencySymbol}$tgrvGoal")
            // A non-empty short status shows the status views and restores the layout's original
            // level margin. An empty or null status hides them and pulls the level label up by 40
            // dp to close the gap. Visibility of the extended code is left to `focusElement` in
            // the non-empty case.
            if (item.shortStatus?.length ?: 0 > 0) {
                itemView.tvTeamMemberCodeLong.text = item.shortStatus
                itemView.tvTeamMemberCode.text = item.shortStatus
                itemView.tvTeamMemberExtendedCode.text = item.longStatus
                itemView.tvTeamMemberCodeLong.visibility = View.VISIBLE
                itemView.tvTeamMemberCode.visibility = View.VISIBLE
                itemView.tvTeamMemberImageLong.visibility = View.VISIBLE
                val levelParams = itemView.tvTeamMemberLevel.layoutParams as ConstraintLayout.LayoutParams
                levelParams.topMargin = levelTopMargin
                itemView.tvTeamMemberLevel.layoutParams = levelParams
            } else {
                itemView.tvTeamMemberExtendedCode.visibility = View.GONE
                itemView.tvTeamMemberCodeLong.visibility = View.GONE
                itemView.tvTeamMemberImageLong.visibility = View.GONE
                itemView.tvTeamMemberCode.visibility = View.GONE
                var params = itemView.tvTeamMemberLevel.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = Utils.convertDpToPx(context, -40)
                itemView.tvTeamMemberLevel.layoutParams = params
            }
            itemView.tvTeamMemberLevel.text = ("${context.getString(R.string.sort_by_level)} ${item.level}")
            checkTextTitles()
        }

        /**
         * Appends a colon to each label only if it has none, so repeated binds stay idempotent.
         * For example, "Label" becomes "Label:" on the first bind and is unchanged after that.
         */
        private fun checkTextTitles() {
            if (!itemView.tvPrvText.text.contains(":")) {
                itemView.tvPrvText.text = ((itemView.tvPrvText.text.toString() + ":"))
            }
            if (!itemView.tgrvText.text.contains(":")) {
                itemView.tgrvText.text = ((itemView.tgrvText.text.toString() + ":"))
            }
        }

        /**
         * Next-rank views are touched only when a cached entry exists for this member; otherwise
         * they are left untouched. A null score shows as "0%", and 75 shows as "75%". Null
         * requirements clear the nested list.
         */
        private fun setRankOfItem(position: Int) {
            if(getItem(position) is TeamMember) {
                val item = getItem(position) as TeamMember
                if (getCachedTeamMember(getItem(position) as TeamMember) != null) {
                    itemView.tvNextRankDescription.text = getCachedTeamMember(item)?.rank?.descriptionNext
                    itemView.tvNextRankPercentageProgress.text = "${getCachedTeamMember(item)?.rank?.scoreNext ?: 0}%"
                    if (getCachedTeamMember(item)?.rank?.requirementsNext != null) {
                        val rankingList = getCachedTeamMember(item)?.rank?.requirementsNext
                        if (rankingList != null) {
                            initNextRankRequirements(getCachedTeamMember(item)?.rank?.requirementsNext)
                        }
                    } else {
                        initNextRankRequirements(null)
                    }
                }
            }
        }

        /**
         * Shows the loading placeholder over the details. `expandedTv` is made invisible rather
         * than gone, so it keeps its space in the layout.
         */
        fun displayShimmer() {
            itemView.shimmerTeamMemberDetailsViewContainer.show()
            itemView.shimmerTeamMemberDetailsViewContainer.startShimmer()
            itemView.expandedTv.invisible()
        }

        fun hideShimmer() {
            itemView.shimmerTeamMemberDetailsViewContainer.hide()
            itemView.expandedTv.show()
        }

        private fun enableDisableItemActiveStatus(item: TeamMember) {
            if (item.isActive) {
                itemView.ivIsActive.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
                itemView.txtIsActive.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
            } else {
                itemView.ivIsActive.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_discard_cross))
                itemView.txtIsActive.setTextColor(ContextCompat.getColor(context, R.color.gray_date_text_type_color))
            }
        }

        /**
         * The last row gets 10 dp of bottom padding on its expandable area, and every other row
         * gets 30 dp.
         */
        private fun updateCardStateAccordingWithItem(position: Int, item: TeamMember) {
            itemView.materialCardView.cardElevation = (position + 100).toFloat()
            itemView.materialCardView.elevation = 30F
            itemView.materialCardView.translationZ = 30F
            itemView.materialCardView.clipToOutline = true // Ensure content inside the card is clipped according to the corner radius
            if (position == teamMembers.size - 1) {
                expandableView.setPadding(expandableView.paddingLeft, expandableView.paddingTop, expandableView.paddingRight, UnitUtils.dip2px(context, 10.0F))
            } else {
                expandableView.setPadding(expandableView.paddingLeft, expandableView.paddingTop, expandableView.paddingRight, UnitUtils.dip2px(context, 30.0F))
            }
        }

        /**
         * Members whose short rank is "OP" or "C" have no paid-as, next-rank, achievement,
         * requirement or divider sections. Every other rank shows all five.
         */
        private fun checkRankDescriptionType(item: TeamMember) {
            if (item.shortRankDescription == ON_PAUSE_MEMBER_VALUE || item.shortRankDescription == CURRENT_MEMBER_VALUE) {
                itemView.paidAsView.visibility = View.GONE
                itemView.newxtRankView.visibility = View.GONE
                itemView.achievementView.visibility = View.GONE
                itemView.rvNextRankRequirements.visibility = View.GONE
                itemView.divider_2.visibility = View.GONE
            } else {
                itemView.paidAsView.visibility = View.VISIBLE
                itemView.newxtRankView.visibility = View.VISIBLE
                itemView.achievementView.visibility = View.VISIBLE
                itemView.rvNextRankRequirements.visibility = View.VISIBLE
                itemView.divider_2.visibility = View.VISIBLE
            }
        }

        /**
         * `adapterPosition` is read at click time rather than at bind time, so the position stays
         * correct after items are inserted or removed. `model` is the item captured at bind.
         */
        private fun initializeClicks(model: TeamMember) {
            itemView.materialCardView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    onCardClick(adapterPosition, model)
                }
            })
            itemView.expandableView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    onCardClick(adapterPosition, model)
                }

            })
        }

        /**
         * There are three cases. With nothing expanded, this card expands. A tap on the expanded
         * card collapses it and clears `expandedModel`. A tap on a different card expands this one
         * and collapses the old card if its holder is on screen; if it is off screen, only
         * `expandedModel` moves and the old card rebinds collapsed later. For example, with A
         * expanded at 2 and a tap on B at 5, B expands, the list scrolls to 5 after 50 ms, A is
         * collapsed and restyled, and `expandedModel` becomes B.
         */
        internal fun onCardClick(position: Int, model: TeamMember?) {
            // The item is taken by layout position, while `position` (the adapter position) drives
            // the scroll and the cache lookup.
            val clickedItem = teamMembers[getLayoutPosition()] as TeamMember

            if (!areItemsClickable) {
                return
            }

            if(expandedModel == null) {
                itemView.shadowContainer.show()
                expandItem(this, true, position, true)
                expandedModel = clickedItem
            } else {
                val isSameItemClicked = expandedModel == clickedItem
                if (isSameItemClicked) {
                    itemView.shadowContainer.hide()
                    expandItem(this, false, position, false)
                    expandedModel = null
                } else {
                    itemView.shadowContainer.show()
                    expandItem(this, true, position, true)
                    expandedModel?.run {
                        val index = teamMembers.indexOf(this)
                        var viewHolder = recyclerView.findViewHolderForAdapterPosition(index)
                        if (viewHolder is ViewHolder) {
                            expandItem(viewHolder as ViewHolder, false, position, false)
                            expandedModel = clickedItem
                            focusElement(index, viewHolder.itemView)
                            viewHolder.itemView.shadowContainer.hide()
                        } else {
                            expandedModel = clickedItem
                        }
                    }
                }
            }

            // Runs only when a card ended up expanded. An uncached member is emitted so its
            // details can be supplied, and a cached one fills the card straight away.
            expandedModel?.run {
                if (!isTeamMemberCached(this)) {
                    selectTeamMemberSubject.onNext(this)
                } else {
                    val teamMember = getItem(position) as TeamMember
                    getCachedTeamMember(teamMember)?.run {
                        populateCardWithData(this, position)
                    }
                }
            }
            focusElement(position, itemView)
        }

        /**
         * Styles a card as focused when its item equals `expandedModel` and as plain otherwise. A
         * focused name may wrap to 4 lines with no ellipsis, while a plain one is cut to 2 lines
         * with an ellipsis.
         */
        private fun focusElement(index: Int, itemView: View) {
            val item = getItem(index)
            if(item is TeamMember) {
                if (item == expandedModel) {
                    itemView.tvRankAbv.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.tvTeamMemberName.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.tvTeamMemberPrv.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.tvTeamMemberName.ellipsize = null
                    itemView.tvTeamMemberName.maxLines = 4
                    // Line count is known only after layout, hence the post. Four lines push the
                    // extended code down 30 dp and one line pulls it up 30 dp; two or three lines
                    // leave its margin as it was.
                    itemView.tvTeamMemberName.post(Runnable {
                        if (itemView.tvTeamMemberName.lineCount == 4) {
                            val params = itemView.tvTeamMemberExtendedCode.layoutParams as ConstraintLayout.LayoutParams
                            params.topMargin = Utils.convertDpToPx(context, 30)
                            itemView.tvTeamMemberExtendedCode.layoutParams = params
                        }
                        if (itemView.tvTeamMemberName.lineCount == 1) {
                            val params = itemView.tvTeamMemberExtendedCode.layoutParams as ConstraintLayout.LayoutParams
                            params.topMargin = Utils.convertDpToPx(context, -30)
                            itemView.tvTeamMemberExtendedCode.layoutParams = params
                        }
                    })

                    itemView.tvTeamMemberCode.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.tvTeamMemberExtendedCode.visibility = View.VISIBLE
                    itemView.tvTeamMemberLevel.visibility = View.VISIBLE
                    itemView.tvTeamMemberCode.visibility = View.GONE
                } else {
                    itemView.tvRankAbv.setTextColor(ContextCompat.getColor(context, R.color.blue_fade))
                    itemView.tvTeamMemberName.setTextColor(ContextCompat.getColor(context, R.color.black_primary))
                    itemView.tvTeamMemberName.maxLines = 2
                    itemView.tvTeamMemberName.ellipsize = TextUtils.TruncateAt.END
                    itemView.tvTeamMemberPrv.setTextColor(ContextCompat.getColor(context, R.color.black_primary))
                    itemView.tvTeamMemberCode.setTextColor(ContextCompat.getColor(context, R.color.black_primary))
                    itemView.tvTeamMemberExtendedCode.visibility = View.GONE
                    itemView.tvTeamMemberLevel.visibility = View.GONE
                    // The short code returns only when a status exists, matching the rule in
                    // `setValuesForItems`.
                    if (item.shortStatus?.length ?: 0 > 0) {
                        itemView.tvTeamMemberCode.visibility = View.VISIBLE
                    }
                }
            }
        }
        /**
         * Null requirements set a null adapter, so the nested list shows no rows. A new
         * LayoutManager is attached on every call.
         */
        private fun initNextRankRequirements(rankRequirements: List<List<RankingRequirement>>?) {
            var nextRankAdapter: TeamMemberRankingSeparatedAdapter? = null
            if (rankRequirements != null) {
                nextRankAdapter = TeamMemberRankingSeparatedAdapter(context, rankRequirements)
            }
            itemView.rvNextRankRequirements.layoutManager = LinearLayoutManager(context)
            itemView.rvNextRankRequirements.adapter = nextRankAdapter
        }
    }

     inner class HeaderViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // A list of at most one item holds no member below the header, so the header is
            // hidden.
            if(teamMembers.size <= 1) {
                itemView.hide()
            } else {
                itemView.show()
            }
            // The header at the top is drawn flat. In any other position its card is raised by 30.
            if (position == 0) {
                itemView.elevation = 0F
            } else {
                itemView.teamMemberHeaderCardView.elevation = 30F
                itemView.teamMemberHeaderCardView.translationZ = 30F
            }
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Intentionally empty: the header consumes its own clicks
                }

            })
        }
    }

    companion object {
        /**
         * Compared against `shortRankDescription` in `checkRankDescriptionType`. COLLAPSE_DURATION
         * is in milliseconds and SCROLL_OFFSET is in dp, both used by `expandItem`.
         */
        const val ON_PAUSE_MEMBER_VALUE: String = "OP"
        const val CURRENT_MEMBER_VALUE: String = "C"
        const val EXPAND_DURATION: Int = 500
        const val COLLAPSE_DURATION: Long = 50
        const val SCROLL_OFFSET: Float = 50.0F
    }
}
