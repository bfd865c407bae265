// Stand-in for uCrop's crop screen: with no cropping UI here, it copies the input image to the
// output URI unchanged and returns it, or returns RESULT_ERROR with the failure.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Aspect-ratio and max-size extras are ignored here; uCrop applies them when cropping.
        val input: Uri? = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)
        val output: Uri? = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        try {
            contentResolver.openInputStream(input!!)!!.use { from ->
                // uCrop writes its result to the output URI's file path.
                java.io.File(output!!.path!!).outputStream().use { to -> from.copyTo(to) }
            }
            UCrop.resultOk(this, output)
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
