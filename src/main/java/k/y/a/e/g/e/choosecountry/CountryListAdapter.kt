/*
 * Turns a flat list of pinyin-keyed entries into a sectioned RecyclerView list. buildList copies
 * the entries and adds one letter header per initial. It then sorts so entries starting with an
 * ASCII letter come first, and prepends a titled block of common countries. setEntities runs
 * buildList and refreshes the view. Headers become view type 0 and everything else type 1, and the
 * create and bind methods dispatch on that. Country-row clicks go to the listener from
 * setOnItemClickListener, and positionOfLetter finds a header's index.
 */
package k.y.a.e.g.e.choosecountry

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.info.Country
import com.galtefen.android.xike.model.info.LetterEntity
import com.galtefen.android.xike.model.info.PyEntity

import java.util.Locale

/**
 * 包含常用列表、国家列表
 */
class CountryListAdapter(entities: List<PyEntity>?) :
    RecyclerView.Adapter<ViewHolder>() {

    companion object

    /**
     * 所有项目
     */
    private val items: MutableList<PyEntity> = ArrayList()

    /**
     * 所有字母项目
     */
    private val letters: MutableSet<LetterEntity> = HashSet()

    private var listener: OnCountryClickListener? = null
    private val viewModel = CountryViewModel()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // 0 marks a letter header and 1 any other entry; onCreateViewHolder and onBindViewHolder
        // branch on the same split.
        return if (items[position] is LetterEntity) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 0) {
            createLetterHolder(parent)
        } else {
            createCountryHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity: PyEntity = items[position]
        if (entity is LetterEntity) {
            bindLetter(holder, entity)
        } else {
            bindCountry(holder, entity, position)
        }
    }

    fun bindLetter(holder: ViewHolder, entity: LetterEntity) {
        val lh = holder as LetterVH
        // The common-countries title is a LetterEntity too, so it is uppercased along with single
        // letters, e.g. "a" shows as "A".
        lh.letterView.text = entity.letter.uppercase(Locale.getDefault())
    }

    /**
     * 绑定国家(地区)码数据
     */
    @SuppressLint("SetTextI18n")
    fun bindCountry(holder: ViewHolder, entity: PyEntity, position: Int) {
        val ch = holder as CountryVH
        // Every non-header item must be a Country or this cast throws. The destructuring takes the
        // first two components, which the Country(code, sc, pinyin, locale) calls fill with the
        // numeric code and sc.
        val country = entity as Country
        val (code, name) = country
        ch.nameView.text = name
        ch.codeView.text = "+" + code
        holder.itemView.setOnClickListener {
            val item = items[position]
            listener?.onItemClick(item, position)
        }
    }

    fun createLetterHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.account_choose_country_letter_item, parent, false)
        return LetterVH(view)
    }

    fun createCountryHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.account_choose_country_country_item, parent, false)
        return CountryVH(view)
    }

    fun setOnItemClickListener(listener: OnCountryClickListener?) {
        this.listener = listener
    }

    fun interface OnCountryClickListener {
        fun onItemClick(entity: PyEntity, position: Int)
    }

    /**
     * This block sits below the items, letters and viewModel declarations, so it runs after they
     * are initialised; buildList needs all three.
     */
    init {
        if (entities != null) {
            setEntities(entities)
        }
    }


    fun addCommonCountries() {
        val commonCountries: List<Country> = viewModel.loadCommonCountries()
        if (commonCountries.isNotEmpty()) {
            val title = UtilResource.getString(R.string.account_choose_country_popular)

            // Countries go in first and the title second, both at index 0, so the title ends up
            // above them: [title, c1, c2, sorted items...]. Because they are added after sorting,
            // they stay out of the alphabetical order.
            items.addAll(0, commonCountries)
            items.add(0, LetterEntity(title))
        }
    }

    fun positionOfLetter(letter: String?): Int {
        // Throws on a null letter. Returns -1 when no equal header exists, equality being whatever
        // LetterEntity.equals decides.
        val letterEntity = LetterEntity(letter!!)
        val index = items.indexOf(letterEntity)
        return index
    }

    fun isLetter(code: Char): Boolean {
        // Only ASCII letters count, so an initial such as '#' or a digit is not a letter.
        return code in 'a'..('z') || code in 'A'..('Z')
    }


    fun buildList(list: List<PyEntity>) {
        UtilLog.d("CountryListAdapter", "handle data before:" + list)
        items.clear()
        items.addAll(list)
        letters.clear()
        for (entity in list) {
            val pinyin = entity.pinyin
            // Entries with empty pinyin get no header, and the initial keeps its case. The set
            // keeps one header per initial only as far as LetterEntity's equals and hashCode
            // match.
            if (!TextUtils.isEmpty(pinyin)) {
                val s = pinyin[0]
                val letter = s.toString()
                val data = LetterEntity(letter)
                letters.add(data)
            }
        }
        items.addAll(letters)
        items.sortWith { o1, o2 ->
            val pinyin1 = o1.pinyin.lowercase(Locale.getDefault())
            val pinyin2 = o2.pinyin.lowercase(Locale.getDefault())
            val a = pinyin1.getOrElse(0) { ' ' }
            val b = pinyin2.getOrElse(0) { ' ' }
            // Example: "ri" vs "#x" gives -1, since only the first starts with a letter. An empty
            // pinyin falls back to ' ', so it sorts with the non-letters, where a '#' header is
            // placed first.
            if (isLetter(a) && isLetter(b)) {
                // 为了忽略大小写，比较小写
                pinyin1.compareTo(pinyin2)
            } else if (isLetter(a) && !isLetter(b)) {
                -1
            } else if (!isLetter(a) && isLetter(b)) {
                1
            } else if (a == '#' && o1 is LetterEntity) {
                // 均非字母时，#字母项排在前面
                -1
            } else if (b == '#' && o2 is LetterEntity) {
                1
            } else {
                pinyin1.compareTo(pinyin2)
            }
        }
        // 在列表头添加常用国家列表
        addCommonCountries()
        UtilLog.d("CountryListAdapter", "handle data after:$list")
    }

    fun setEntities(entities: List<PyEntity>) {
        buildList(entities)
        // Repaints every row, since headers and positions may all have moved.
        notifyDataSetChanged()
    }


    /**
     * 字母项viewholder
     */
    class LetterVH(itemView: View) : ViewHolder(itemView) {
        val letterView: TextView = itemView.findViewById(R.id.tv_letter)
    }

    class CountryVH(itemView: View) : ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val codeView: TextView = itemView.findViewById(R.id.tv_country_code)
    }

}
