/*
 * Reads country code tables from bundled JSON assets and turns each array element into a Country
 * built from its code, sc, pinyin and locale fields. loadCommonCountries returns its list straight
 * to the caller, while loadCountries publishes the full list through the countries LiveData for
 * observers. Both read the asset on the calling thread and need MainApplication to be available.
 */
package k.y.a.e.g.e.choosecountry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.info.Country

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

import org.json.JSONArray

class CountryViewModel : ViewModel() {
    companion object

    /**
     * 国家码列表
     */
    val countries = MutableLiveData<List<Country>>()

    fun loadCommonCountries(): List<Country> {
        val items = java.util.ArrayList<Country>()
        val inputStream: InputStream =
            MainApplication.getApplication().resources.assets.open("commoncountrycode.json")
        val inputStreamReader = InputStreamReader(inputStream)
        val reader = BufferedReader(inputStreamReader)
        val builder = StringBuilder()
        var line: String? = ""
        // Lines are joined without separators, which JSON tolerates because line breaks between
        // tokens are only whitespace.
        while (reader.readLine().also { line = it } != null) {
            builder.append(line)
        }
        // Closing the BufferedReader also closes the wrapped asset stream.
        reader.close()
        val str: String = builder.toString()
        // Nothing here catches errors: malformed JSON, a missing key or a non-numeric code makes
        // JSONArray, getString or getInt throw JSONException up to the caller.
        val jsonArray = JSONArray(str)
        val len = jsonArray.length()
        for (i in 0 until len) {
            val item = jsonArray.getJSONObject(i)
            val code = item.getInt("code")
            val sc = item.getString("sc")
            val pinyin = item.getString("pinyin")
            val locale = item.getString("locale")
            val country = Country(
                code,
                sc,
                pinyin,
                locale
            )
            items.add(country)
        }
        return items
    }

    fun loadCountries() {
        val items = java.util.ArrayList<Country>()
        val inputStream: InputStream =
            MainApplication.getApplication().resources.assets.open("countrycode.json")
        val inputStreamReader = InputStreamReader(inputStream)
        val reader = BufferedReader(inputStreamReader)
        val builder = StringBuilder()
        var line: String? = ""
        while (reader.readLine().also { line = it } != null) {
            builder.append(line)
        }
        reader.close()
        val str: String = builder.toString()
        val jsonArray = JSONArray(str)
        val len = jsonArray.length()
        for (i in 0 until len) {
            val item = jsonArray.getJSONObject(i)
            val code = item.getInt("code")
            val sc = item.getString("sc")
            val pinyin = item.getString("pinyin")
            val locale = item.getString("locale")
            val country = Country(
                code,
                sc,
                pinyin,
                locale
            )
            items.add(country)
        }
        countries.value = items
    }
}
