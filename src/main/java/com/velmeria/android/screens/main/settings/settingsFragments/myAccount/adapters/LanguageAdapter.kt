/*
 * Lists languages, highlights the selected one and publishes a user's choice on
 * selectLanguageSubject. The selected row is tracked by previousSelectedItem, which is computed
 * from the isSelected flags at construction and again whenever updateLanguages swaps the list. A
 * tap clears the old flag, sets the new one, emits the chosen entry and redraws every row. Further
 * taps are then ignored for DELAY milliseconds.
 */
package com.velmeria.android.screens.main.settings.settingsFragments.myAccount.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.velmeria.android.R
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.load
import com.velmeria.android.utils.show

import io.reactivex.subjects.PublishSubject

class LanguageAdapter(private var context: Context, private var languages: List<LanguageSettings>) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * Must be assigned before any row is tapped, because the click listener calls onNext on it and
     * reading an unset lateinit throws.
     */
    lateinit var selectLanguageSubject: PublishSubject<LanguageSettings>
    private var allowSelectLanguage = true
    /**
     * Index of the row whose isSelected is true, or -1 when no row is selected.
     */
    var previousSelectedItem = -1

    init {
        assignSelectedLanguage()
    }

    companion object {
        /**
         * Two seconds, in milliseconds, during which taps are ignored after a selection.
         */
        const val DELAY = 2000L
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    fun getLanguageList(): List<LanguageSettings> {
        return languages
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageAdapter.ViewHolder {
        val View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_language, parent, false)
        return ViewHolder(View)
    }

    override fun onBindViewHolder(holder: LanguageAdapter.ViewHolder, position: Int) {
        holder.bind(languages[position], position)
    }

    fun updateLanguages(newLanguages: List<LanguageSettings>) {
        languages = newLanguages
        // Reset before the scan, so a new list with no selected entry ends at -1 instead of
        // keeping the old index.
        previousSelectedItem = -1
        assignSelectedLanguage()
        notifyDataSetChanged()
    }

    /**
     * If several entries are flagged, the last one wins: flags at indexes 1 and 3 leave
     * previousSelectedItem at 3.
     */
    private fun assignSelectedLanguage() {
        languages.forEachIndexed { index, language ->
            if (language.isSelected == true) {
                previousSelectedItem = index
            }
        }
    }

    interface LoaderController {
        fun showLoader()
        fun hideLoader()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener{
                if (allowSelectLanguage) {
                    // deselect the previously selected item, if any
                    if (previousSelectedItem != -1)
                        // Tapping the row that is already selected clears and then sets the same
                        // flag, and the entry is still emitted.
                        languages[previousSelectedItem].isSelected = false

                    languages[layoutPosition].isSelected = true
                    selectLanguageSubject.onNext(languages[layoutPosition])
                    previousSelectedItem = layoutPosition
                    notifyDataSetChanged()

                    // Taps are locked here. Handler() binds to the current thread's looper, which
                    // is the main thread inside a click listener, and the unlock runs there after
                    // DELAY.
                    allowSelectLanguage = false
                    Handler().postDelayed({
                        allowSelectLanguage = true
                    }, DELAY)
                }
            }
        }

        fun bind(item: LanguageSettings, position: Int) {
            itemView.findViewById<TextView>(R.id.tvLanguage).text = item.name


            // With no icon, the ImageView is cleared and any load still pending for it cancelled, so a
            // recycled row shows no earlier image.
            if (item.icon == null)
                Glide.with(itemView).clear(itemView.findViewById<ImageView>(R.id.ivLanguageIcon))
            item.icon?.let {
                itemView.findViewById<ImageView>(R.id.ivLanguageIcon).load(it)
            }

            // Both branches set the background and icon, so a recycled row never keeps the look of
            // its earlier item.
            if (item.isSelected) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                itemView.findViewById<ImageView>(R.id.ivSelectedStatus).show()
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                itemView.findViewById<ImageView>(R.id.ivSelectedStatus).hide()
            }

        }

    }
}
