/*
 * Declares an empty ViewModel with no state or behavior.
 */
package app.cast.viewmodel

import androidx.lifecycle.ViewModel

class ItemViewModel : ViewModel() {
    companion object {
    }
}
